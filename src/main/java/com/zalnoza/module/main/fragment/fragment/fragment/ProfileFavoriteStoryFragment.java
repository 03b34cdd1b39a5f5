/*
 * Lists the user's favorited stories through the FavoritesWorksFragment base, with a vertical
 * pre-caching layout and a WorksStoryAdapter. A tap opens the story detail screen with the
 * favorite's resource id under "bookId". A long press shows a dialog whose delete view calls
 * FavoriteStoryDeleteClickListener. Coming back with request 1001 reloads the favorites through
 * prepareData(null), whatever the result code.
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
import com.zalnoza.module.profile.adapter.WorksStoryAdapter;
import com.zalnoza.module.profile.fragment.FavoritesWorksFragment;
import com.zalnoza.module.story.activity.DetailActivity;
import com.zalnoza.usertools.common.entity.FavoriteInfoEntity;
import com.zalnoza.util.NetworkUtil;

import java.util.List;

public class ProfileFavoriteStoryFragment extends FavoritesWorksFragment {

    private WorksStoryAdapter storyAdapter;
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
        // A new adapter is made on each call and kept in storyAdapter, so the click handlers read the
        // same items that are shown.
        storyAdapter = new WorksStoryAdapter(getActivity());
        return storyAdapter;
    }

    @Override
    protected void setRefreshRecyclerView(RefreshRecyclerView recyclerView) {
        // Same decoration, view cache of ten rows and nested-scrolling setting as the favorite
        // blog list; only the scroll listener differs.
        recyclerView.addItemDecoration(new SpaceItemDecoration(10, 5));
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new FavoriteStoryScrollListener(this));
    }

    @Override
    protected String retrieveUrl() {
        return null;
    }

    @Override
    public String getWorksType() {
        // Returns "story" to the base class, where the blog favorites list returns "community".
        return "story";
    }

    @Override
    public void onViewItemClick(RecyclerView.ViewHolder holder, int position) {
        // Offline taps do nothing and show nothing.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            return;
        }
        List<FavoriteInfoEntity> entities = storyAdapter.getData();
        // Accepts only positions from 0 to size-1, e.g. 0 to 2 for three favorites.
        if (entities != null && entities.size() > 0 && position > -1 && position < entities.size()) {
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            FavoriteInfoEntity favorites = entities.get(position);
            Bundle bundle = new Bundle();
            // Only the resource id is passed; no category or title goes with it, unlike the blog
            // favorites tap.
            bundle.putSerializable("bookId", favorites.getResourceId());
            intent.putExtras(bundle);
            // Request 1001 is what onActivityResult below matches to reload.
            startActivityForResult(intent, 1001);
        }
    }

    @Override
    protected void onViewItemLongClick(RecyclerView.ViewHolder holder, int position) {
        // Long press works even offline; FavoriteStoryDeleteClickListener receives both the favorite
        // and the dialog.
        List<FavoriteInfoEntity> entities = storyAdapter.getData();
        if (entities != null && entities.size() > 0 && position > -1 && position < entities.size()) {
            FavoriteInfoEntity favorites = entities.get(position);
            // Built with the favorite's title; the delete view is made visible only after its
            // click listener is set.
            ListChooseDialog dialog = new ListChooseDialog(getActivity(), favorites.getTitle());
            dialog.deleteView.setOnClickListener(new FavoriteStoryDeleteClickListener(this, favorites, dialog));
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
                // Reload runs for every result code, including a cancelled return.
                prepareData(null);
                break;
        }
    }
}
