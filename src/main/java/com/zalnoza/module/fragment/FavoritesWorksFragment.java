/*
 * Lists favorites stored on the device instead of fetching them over the network. prepareData
 * queries FavoriteDAO for rows whose TYPE equals getWorksType(), newest UPDATED_DT first, wraps
 * them in one FavoriteInfoEntity and passes it to notifyDataChange. processData then replaces the
 * adapter data whole. Pull-to-refresh and load-more are disabled, and the tag header is never
 * shown.
 */
package com.zalnoza.module.fragment;

import android.support.v7.widget.RecyclerView;

import com.zalnoza.custom.recyclerview.manager.RecyclerMode;
import com.zalnoza.custom.recyclerview.manager.RecyclerViewManager;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.dao.FavoriteDAO;
import com.zalnoza.usertools.common.entity.FavoriteInfoEntity;
import com.zalnoza.usertools.community.UserAccountService;

import java.util.List;

public abstract class FavoritesWorksFragment extends
        BaseWorksFragment<FavoriteInfoEntity> {

    /**
     * 查询数据库并显示数据
     */
    @Override
    public void prepareData(ResultCallback<FavoriteInfoEntity> callback) {
        FavoriteDAO favoDAO = new FavoriteDAO(getActivity());
        // The query runs only when the account service returns current params; otherwise no result
        // is delivered.
        if (UserAccountService.getInstance().getCurrentParams(getActivity()) != null) {
            List<FavoriteInfoEntity> favor_list = favoDAO.find(null,
                    "TYPE=? ",
                    new String[]{getWorksType()}, null, null,
                    "UPDATED_DT desc", null);
            FavoriteInfoEntity favoriteInfoEntity = new FavoriteInfoEntity();
            favoriteInfoEntity.setChild(favor_list);
            notifyDataChange(favoriteInfoEntity);
            refreshing = true;
        }
    }

    @Override
    protected String retrieveUrl() {
        return null;
    }

    @Override
    protected int processData(FavoriteInfoEntity t) {
        // There is no paging here, so the list is always replaced rather than appended; it returns
        // the row count, or -1 when there are no rows.
        if (t != null && t.getChild() != null && t.getChild().size() > 0) {
            adapter.setData(t.getChild());
            return t.getChild().size();
        }
        return -1;
    }

    /**
     * 本地获取数据判断无刷新操作
     */
    @Override
    public void refresh() {
    }

    /**
     * RecyclerView item long click
     */
    protected abstract void onViewItemLongClick(RecyclerView.ViewHolder holder, int position);

    /**
     * RecyclerViewManager-> RecyclerView add item click listener
     */
    @Override
    protected void showRecycler() {
        // Overriding showRecycler drops the tag header and the refresh listener and adds a
        // long-click listener.
        RecyclerViewManager.with(adapter, layoutManager)
                .setMode(RecyclerMode.NONE)
                .setOnItemClickListener(new FavoritesItemClickListener(this))
                .setOnItemLongClickListener(new FavoritesItemLongClickListener(this)).into(recyclerView, getActivity());
    }

    @Override
    protected Boolean isShowTag() {
        return false;
    }
}
