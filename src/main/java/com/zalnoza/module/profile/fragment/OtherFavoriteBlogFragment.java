/*
 * Shows another user's favorited community posts as a vertical list and opens the post detail when
 * one is tapped. Items arrive through the parent's prepareData, already filtered to the
 * "community" type. processData then replaces the adapter contents on page 1 and appends on later
 * pages. The adapter built in getAdapter is kept in blogAdapter, so processData and the click
 * handler work on the same list. Returning from the detail screen with request code 1001 fetches
 * the favorites again.
 */
package com.zalnoza.module.profile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zalnoza.custom.recyclerview.RefreshRecyclerView;
import com.zalnoza.helper.recyclerview.decoration.SpaceItemDecoration;
import com.zalnoza.module.adapter.BaseRecyclerAdapter;
import com.zalnoza.module.community.activity.CommunityDetailActivity;
import com.zalnoza.module.profile.adapter.ProfileFavoriteBlogAdapter;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.common.to.FavoriteJsonTO;
import com.zalnoza.util.NetworkUtil;

import java.util.List;

public class OtherFavoriteBlogFragment extends OtherFavoritesWorksFragment {


    private ProfileFavoriteBlogAdapter blogAdapter;

    public OtherFavoriteBlogFragment() {
    }

    @Override
    protected void setRefreshRecyclerView(RefreshRecyclerView recyclerView) {
        // Adds spacing through SpaceItemDecoration(10, 5), caches up to 10 offscreen item views,
        // and turns off nested scrolling for this list.
        recyclerView.addItemDecoration(new SpaceItemDecoration(10, 5));
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setNestedScrollingEnabled(false);
    }

    boolean loaded = false;

    @Override
    protected String retrieveUrl() {

        return null;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    protected BaseRecyclerAdapter<FavoriteJsonTO> getAdapter() {

        // Kept in a field because processData fills this instance and onViewItemClick reads
        // positions back from it.
        blogAdapter = new ProfileFavoriteBlogAdapter(getActivity());

        return blogAdapter;
    }

    @Override
    protected int processData(FavoriteJsonTO result) {
        // -1 when nothing came back. Otherwise page 1 replaces the list and any other page
        // appends. For example, 4 posts on page 2 are added after the existing rows and 4 is
        // returned.
        int totalCount = -1;
        if (result != null) {
            if (result.getChild() != null && result.getChild().size() > 0) {
                totalCount = result.getChild().size();
                if(page == 1 ){
                    blogAdapter.setItems((List)result.getChild());
                }else{
                    blogAdapter.addData((List)result.getChild());
                }

            }
        }

        return totalCount;
    }

    @Override
    public String getWorksType() {
        // Must equal the type string OtherFavoritesFilterCallback compares children against, or no
        // list is delivered to this fragment.
        return "community";
    }


    @Override
    public void onViewItemClick(RecyclerView.ViewHolder holder, int position) {
        // Without a network connection the tap is ignored and nothing opens.
        boolean hasNetwork = NetworkUtil.isNetworkAvailable(getActivity());
        if (hasNetwork) {

            List<FavoriteJsonTO> list = blogAdapter.getData();

            // The bounds check skips a position that falls outside the adapter's current data.
            if (list != null && list.size() > 0 && position > -1 && position < list.size()) {
                Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
                Bundle bundle = new Bundle();

                FavoriteJsonTO  informWork = list.get(position);
                // Only the favorite's resource id is copied, as the topic id of a new
                // CommunityJsonTO; its other fields stay unset.
                CommunityJsonTO to  = new CommunityJsonTO();
                to.setTopicId(informWork.getResourceId());

                bundle.putSerializable("community", to);
                // The favorite's adventure value travels alongside under "communityGroupBy", and
                // "isReplyEnter" is set to true.
                bundle.putString("communityGroupBy",informWork.getAdventure());
                bundle.putBoolean("isReplyEnter",true);
                intent.putExtras(bundle);

                // 開啟子Activity
                this.startActivityForResult(intent, 1001);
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

    @Override
    public void onActivityResult(int requestCode,int resoultCode, Intent data){
        super.onActivityResult(requestCode, resoultCode, data);
        // Code 1001 matches the detail launch. Passing null is harmless because the parent's
        // prepareData ignores its callback argument.
        switch (requestCode) {
            case 1001:
                prepareData(null);
                break;
        }
    }

}
