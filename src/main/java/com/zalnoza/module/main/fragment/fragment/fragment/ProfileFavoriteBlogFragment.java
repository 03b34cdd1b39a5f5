/*
 * Lists the user's favorited community posts through the FavoritesWorksFragment base, supplying a
 * vertical pre-caching layout, a FavoritesAdapter and the list's decoration and scroll listener. A
 * tap opens the community detail screen with a post that carries only the favorite's resource id.
 * A long press offers a delete dialog handled by FavoriteBlogDeleteClickListener. Returning from
 * the detail screen with request 1001 calls prepareData(null) to reload the favorites, whatever
 * the result code.
 */
package com.zalnoza.module.main.fragment.fragment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalnoza.custom.recyclerview.RefreshRecyclerView;
import com.zalnoza.dialog.ListChooseDialog;
import com.zalnoza.helper.recyclerview.decoration.SpaceItemDecoration;
import com.zalnoza.manager.recyclerview.PreCachingLayoutManager;
import com.zalnoza.module.adapter.BaseRecyclerAdapter;
import com.zalnoza.module.community.activity.CommunityDetailActivity;
import com.zalnoza.module.profile.adapter.FavoritesAdapter;
import com.zalnoza.module.profile.fragment.FavoritesWorksFragment;
import com.zalnoza.usertools.common.entity.FavoriteInfoEntity;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.util.NetworkUtil;

import java.util.List;

public class ProfileFavoriteBlogFragment extends FavoritesWorksFragment {

    private FavoritesAdapter blogAdapter;
    boolean loadingPaused = false;

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Assigned to a LinearLayoutManager variable, so PreCachingLayoutManager must be a
        // subclass of it.
        LinearLayoutManager layoutManager = new PreCachingLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    protected BaseRecyclerAdapter<FavoriteInfoEntity> getAdapter() {
        // A new adapter is made on each call and kept in blogAdapter, so the click handlers read the
        // same items that are shown.
        blogAdapter = new FavoritesAdapter(getActivity());
        return blogAdapter;
    }

    @Override
    protected void setRefreshRecyclerView(RefreshRecyclerView recyclerView) {
        // setItemViewCacheSize(10) keeps up to ten off-screen rows ready for reuse without
        // rebinding, and nested scrolling is turned off for this list.
        recyclerView.addItemDecoration(new SpaceItemDecoration(10, 5));
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new FavoriteBlogScrollListener(this));
    }

    @Override
    protected String retrieveUrl() {
        return null;
    }

    @Override
    public String getWorksType() {
        // This subclass answers "community" where ProfileFavoriteStoryFragment answers "story" for
        // the same base call.
        return "community";
    }

    @Override
    public void onViewItemClick(RecyclerView.ViewHolder holder, int position) {
        // Taps are ignored while offline, with no feedback shown.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            return;
        }
        List<FavoriteInfoEntity> entities = blogAdapter.getData();
        // Rejects null or empty data and any position outside 0 to size-1, e.g. position 5 when
        // there are 5 entries.
        if (entities != null && entities.size() > 0 && position > -1 && position < entities.size()) {
            Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
            Bundle bundle = new Bundle();
            FavoriteInfoEntity favorites = entities.get(position);
            // Only the topic id is filled in. The group-by comes from the favorite's category
            // rather than the fixed "community" that BlogItemClickListener sends.
            CommunityJsonTO community = new CommunityJsonTO();
            community.setTopicId(favorites.getResourceId());
            bundle.putSerializable("community", community);
            bundle.putString("communityGroupBy", favorites.getCategory());
            bundle.putBoolean("isReplyEnter", true);

            intent.putExtras(bundle);
            // Request code 1001 is matched in onActivityResult to reload the list on return.
            startActivityForResult(intent, 1001);
        }
    }

    @Override
    protected void onViewItemLongClick(RecyclerView.ViewHolder holder, int position) {
        // Long press works even offline; FavoriteBlogDeleteClickListener receives both the favorite
        // and the dialog.
        List<FavoriteInfoEntity> entities = blogAdapter.getData();
        if (entities != null && entities.size() > 0 && position > -1 && position < entities.size()) {
            FavoriteInfoEntity favorites = entities.get(position);
            // The dialog's delete view is shown only for this long press; its listener gets the
            // favorite and this dialog.
            ListChooseDialog dialog = new ListChooseDialog(getActivity(), favorites.getTitle());
            dialog.deleteView.setOnClickListener(new FavoriteBlogDeleteClickListener(this, favorites, dialog));
            dialog.deleteView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Boolean isShowTag() {
        return false;
    }

    @Override
    protected Boolean isSetTopMargin() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                // Runs for every result code, including a cancelled return, so the list is
                // reloaded each time the detail screen closes.
                prepareData(null);
                break;
        }
    }
}
