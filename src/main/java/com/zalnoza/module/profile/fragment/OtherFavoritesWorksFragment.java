/*
 * Base for fragments showing another user's favorites. prepareData reads the "email" extra from
 * the hosting activity's intent and asks UserHomeService for that user's favorite list.
 * OtherFavoritesFilterCallback then narrows the list to getWorksType before calling
 * notifyDataChange.
 */
package com.zalnoza.module.profile.fragment;

import com.zalnoza.custom.recyclerview.manager.RecyclerMode;
import com.zalnoza.custom.recyclerview.manager.RecyclerViewManager;
import com.zalnoza.module.fragment.BaseWorksFragment;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.community.UserHomeService;
import com.zalnoza.usertools.common.to.FavoriteJsonTO;

public abstract class OtherFavoritesWorksFragment extends BaseWorksFragment<FavoriteJsonTO>{


    public OtherFavoritesWorksFragment() {
    }

    @Override
    protected String retrieveUrl() {
        return null;
    }


    @Override
    public void prepareData(ResultCallback<FavoriteJsonTO> callback) {
        // The callback parameter is ignored. A missing extra yields a null email, which is passed
        // to the service as is.
        String email = getActivity().getIntent().getStringExtra("email");
        UserHomeService.getInstance().getFavoriteList(getActivity(), email, new OtherFavoritesFilterCallback(OtherFavoritesWorksFragment.this));
    }

    @Override
    protected void showRecycler() {
        // Uses RecyclerMode.NONE with a click listener only; no long-click listener is set, unlike
        // FavoritesWorksFragment.
        RecyclerViewManager.with(adapter, layoutManager).setMode(RecyclerMode.NONE).setOnItemClickListener(new OtherFavoritesClickListener(this)).into(recyclerView, getActivity());
    }

    @Override
    protected Boolean isShowTag() {
        return false;
    }


}
