/*
 * Lists another user's favorited stories vertically and opens the story detail screen on tap.
 * Items come from the parent's fetch, filtered to the "story" type. processData fills
 * storyAdapter, replacing the list on page 1 and appending on later pages. The click handler reads
 * the same storyAdapter instance to map a tapped position back to its favorite.
 */
package com.zalnoza.module.profile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zalnoza.custom.recyclerview.RefreshRecyclerView;
import com.zalnoza.helper.recyclerview.decoration.SpaceItemDecoration;
import com.zalnoza.manager.recyclerview.PreCachingLayoutManager;
import com.zalnoza.module.adapter.BaseRecyclerAdapter;
import com.zalnoza.module.profile.adapter.ProfileFavoriteStoryAdapter;
import com.zalnoza.module.story.activity.DetailActivity;
import com.zalnoza.usertools.common.to.FavoriteJsonTO;
import com.zalnoza.util.NetworkUtil;

import java.util.List;

/**
 * Description: 作者故事收藏fragment
 */
public class OtherFavoritesStoryFragment extends OtherFavoritesWorksFragment {


    private ProfileFavoriteStoryAdapter storyAdapter;


    public OtherFavoritesStoryFragment() {
    }

    @Override
    protected void setRefreshRecyclerView(RefreshRecyclerView recyclerView) {
        // Same spacing, view cache size and disabled nested scrolling as the blog favorites list.
        recyclerView.addItemDecoration(new SpaceItemDecoration(10, 5));
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Uses a PreCachingLayoutManager typed as a LinearLayoutManager, so the vertical
        // orientation can still be set on it.
        LinearLayoutManager layoutManager = new PreCachingLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    protected BaseRecyclerAdapter<FavoriteJsonTO> getAdapter() {

        // Stored so processData and onViewItemClick reach the adapter that getAdapter handed out.
        storyAdapter = new ProfileFavoriteStoryAdapter(getActivity());

        return storyAdapter;
    }

    boolean loaded = false;

    @Override
    protected String retrieveUrl() {

        return null;
    }

    @Override
    protected int processData(FavoriteJsonTO result) {
        // -1 for a null or empty result. Otherwise page 1 replaces the items and later pages
        // append. For example, 6 stories on page 1 replace everything and return 6.
        int totalCount = -1;
        if (result != null) {
            if (result.getChild() != null && result.getChild().size() > 0) {
                totalCount = result.getChild().size();
                if(page == 1 ){
                    storyAdapter.setItems((List)result.getChild());
                }else{
                    storyAdapter.addData((List) result.getChild());
                }

            }
        }

        return totalCount;
    }

    @Override
    public String getWorksType() {
        // Must match the "story" branch in OtherFavoritesFilterCallback, or no list is delivered.
        return "story";
    }


    @Override
    public void onViewItemClick(RecyclerView.ViewHolder holder, int position) {
        // Without a network connection the tap does nothing.
        boolean hasNetwork = NetworkUtil.isNetworkAvailable(getActivity());
        if (hasNetwork) {

            List<FavoriteJsonTO> list = storyAdapter.getData();

            // Positions outside the adapter's current data are skipped.
            if (list != null && list.size() > 0 && position > -1 && position < list.size()) {
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                Bundle bundle = new Bundle();
                FavoriteJsonTO info = list.get(position);
                // Only the resource id travels to DetailActivity. It is launched with
                // startActivity and no request code, so returning does not reload the list, unlike
                // the blog favorites.
                bundle.putSerializable("bookId", info.getResourceId());//儲存ID
                intent.putExtras(bundle);
                startActivity(intent);
            }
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


}
