/*
 * Shows the signed-in user's favorites of one works type, read from the local FavoriteDAO with the
 * newest first. prepareData queries the rows, wraps them as children of a new FavoriteInfoEntity
 * and passes it to notifyDataChange. processData then puts those children into the adapter.
 * showRecycler routes clicks and long presses back to the fragment, and subclasses implement
 * onViewItemLongClick.
 */
package com.zalnoza.module.profile.fragment;

import android.support.v7.widget.RecyclerView;

import com.zalnoza.custom.recyclerview.manager.RecyclerMode;
import com.zalnoza.custom.recyclerview.manager.RecyclerViewManager;
import com.zalnoza.module.fragment.BaseWorksFragment;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.usertools.common.dao.FavoriteDAO;
import com.zalnoza.usertools.common.entity.FavoriteInfoEntity;

import java.util.List;

/**
 * <p>
 * Description: [我收藏的圖片/條漫/故事]
 */
public abstract class FavoritesWorksFragment extends BaseWorksFragment<FavoriteInfoEntity> {

	public FavoritesWorksFragment() {
	}

	@Override
	protected String retrieveUrl() {
		return null;
	}


	protected abstract void onViewItemLongClick(RecyclerView.ViewHolder holder, int position);

	@Override
	public void prepareData(ResultCallback<FavoriteInfoEntity> callback) {

		FavoriteDAO dao = new FavoriteDAO(getActivity());

		// When there are no current account params, nothing is queried or delivered. The callback
		// argument is not used on either path.
		if (UserAccountService.getInstance().getCurrentParams(getActivity()) != null) {
			// Selects rows whose TYPE equals getWorksType(), ordered by UPDATED_DT descending, so
			// the most recently updated favorite comes first.
			List<FavoriteInfoEntity> list = dao.find(null, "TYPE=? ", new String[] { getWorksType() }, null, null, "UPDATED_DT desc", null);

			FavoriteInfoEntity ent = new FavoriteInfoEntity();

			ent.setChild(list);

			notifyDataChange(ent);

			refreshing = true;
		}

	}

	@Override
	public void refresh() {
	}

	@Override
	protected int processData(FavoriteInfoEntity result) {
		// -1 means nothing was shown. A null result, a null child list or an empty list all return
		// -1 and leave the adapter untouched. Three rows return 3.
		int totalCount = -1;
		if (result != null) {
			if (result.getChild() != null && result.getChild().size() > 0) {
				totalCount = result.getChild().size();
				// The whole list replaces the adapter's items, whatever the current page is.
				adapter.setItems((List) result.getChild());
			}
		}

		return totalCount;
	}

	@Override
	protected void showRecycler() {
		// Uses RecyclerMode.NONE and wires both the click and long-click listeners, each holding
		// this fragment.
		RecyclerViewManager.with(adapter, layoutManager).setMode(RecyclerMode.NONE).setOnItemClickListener(new FavoritesClickListener(this)).setOnItemLongClickListener(new FavoritesLongClickListener(this)).into(recyclerView, getActivity());
	}

	@Override
	protected Boolean isShowTag() {
		return false;
	}
}
