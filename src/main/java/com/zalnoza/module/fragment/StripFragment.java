/*
 * Abstract works-list fragment for the strip type, showing items in a vertical list with dividers.
 * prepareData asks FamesApi for a page by URL, page number and tag; StripDataCallback may append a
 * sponsored entry before calling the fragment's notifyDataChange, and processData then replaces
 * the adapter's data on page 1 or appends it on later pages. Item clicks either open the sponsored
 * link or start WorksDetailActivity with request code 1001. On return for that code,
 * onActivityResult scrolls back, may fetch the next page, and merges like and reply counts cached
 * by the detail screen.
 */
package com.zalnoza.module.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.zalnoza.custom.recyclerview.RefreshRecyclerView;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.helper.SelectionCache;
import com.zalnoza.helper.recyclerview.decoration.DividerItemDecoration;
import com.zalnoza.manager.recyclerview.PreCachingLayoutManager;
import com.zalnoza.module.adapter.BaseRecyclerAdapter;
import com.zalnoza.module.adapter.WorksStripAdapter;
import com.zalnoza.module.works.activity.WorksDetailActivity;
import com.zalnoza.module.works.cache.WorksCache;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.community.FamesApi;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;

import java.util.List;

public abstract class StripFragment extends BaseWorksFragment<FamesWorkJsonTO> {
    /**
     * Shared with StripScrollListener: true from the first non-idle scroll state until the next
     * idle state, so image loading is paused and resumed once per scroll.
     */
    boolean isScrolling = false;
    @Override
    protected ResultCallback getCallback() {
        return new StripDataCallback(this);
    }

    @Override
    protected int processData(FamesWorkJsonTO data) {
        // Returns -1 for null data, a null child list or an empty list, otherwise the number of
        // items received, e.g. 20 items gives 20.
        int count = -1;
        if (data != null) {
            if (data != null && data.getChild() != null && data.getChild().size() > 0) {
                count = data.getChild().size();
                // Page 1 replaces the adapter's list, so a refresh drops the old items; later
                // pages append after them.
                if (page == 1) {
                    adapter.setData(data.getChild());
                } else {
                    // Append the returned data to the data set
                    adapter.addData(data.getChild());
                }
            }
        }
        return count;
    }

    @Override
    protected void prepareData(ResultCallback<FamesWorkJsonTO> callback) {
        // The page and tag are read from the fragment when this runs, so callers must set them
        // before retrieveData.
        FamesApi.getInstance().loadWorksByTag(getActivity(), this.retrieveUrl(), this.page, this.tag, callback);
    }

    @Override
    public String getWorksType() {
        return "strip";
    }

    @Override
    public void onViewItemClick(RecyclerView.ViewHolder holder, int position) {
        List<FamesWorkJsonTO> worksList = adapter.getData();
        if (worksList != null && worksList.size() > 0) {
            if (position > -1 && position < worksList.size()) {
                long cTime = System.currentTimeMillis();
                // ClickGuard.lastClickTime is static, so the guard spans every screen that uses
                // it; with an accepted click at 10000 ms, a click at 11500 is dropped and one at
                // 12001 is accepted. Only accepted clicks move the timestamp.
                if (cTime - ClickGuard.lastClickTime > 2000) {
                    ClickGuard.lastClickTime = cTime;
                    FamesWorkJsonTO workJsonTO = worksList.get(position);

                    // Sponsored entries carry the type "applovin" and their click URL in
                    // aitReplyId, so they open through AppLovinSdkUtils rather than the detail
                    // screen.
                    if ("applovin".equalsIgnoreCase(workJsonTO.getType())) {
                        AppLovinSdkUtils.openUrl(this.getActivity(), workJsonTO.getAitReplyId(), AppLovinSdk.getInstance(this.getActivity()));
                    } else {
                        Intent intent = new Intent(getActivity(), WorksDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("famesWorkJson", workJsonTO);
                        // The whole list goes to WorksCache and the position goes in the bundle,
                        // so the detail screen receives both the tapped item and the list it came
                        // from.
                        WorksCache.works = adapter.getData();
                        bundle.putInt("position", position);
                        bundle.putBoolean("isReplyEnter", false);
                        bundle.putBoolean("isEditWorks", isEditWorks());
                        bundle.putInt("workType", 1);
                        intent.putExtras(bundle);
                        this.startActivityForResult(intent, 1001);
                    }

                }
            }
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // PreCachingLayoutManager set to vertical, giving one column of strip items.
        LinearLayoutManager layoutManager = new PreCachingLayoutManager(this.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    protected BaseRecyclerAdapter<FamesWorkJsonTO> getAdapter() {
        return new WorksStripAdapter(getActivity(), getActivity());
    }

    @Override
    protected void setRefreshRecyclerView (RefreshRecyclerView rv) {
        // Adds the item dividers and the scroll listener that pauses image loading while the list
        // moves.
        rv.addItemDecoration(new DividerItemDecoration(10));
        rv.addOnScrollListener(new StripScrollListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch(requestCode) {
            case 1001:
                // Any exception here ends the block silently, skipping the remaining steps,
                // including the cache clear.
                try {
                    List<FamesWorkJsonTO> worksList = adapter.getData();
                    // The detail screen reports its last position, with -1 when none is given;
                    // only an in-range position is scrolled to.
                    int position = intent.getIntExtra("position", -1);
                    if (position > -1 && position < worksList.size()) {
                        layoutManager.scrollToPosition(position);
                    }

                    // A position at or past the last item fetches the next page, e.g. with 20
                    // items a returned position of 19 increments page and calls retrieveData.
                    if (position >= worksList.size() - 1) {
                        this.page++;
                        retrieveData();
                    }

                    // Cached updates are keyed by list position; counts are only raised, never
                    // lowered, e.g. a cached 5 likes over 3 becomes 5, while a cached 2 leaves 3.
                    for (Integer pos : SelectionCache.likeReplyUpdates.keySet()) {
                        Integer[] likeReply = SelectionCache.likeReplyUpdates.get(pos);
                        if (likeReply != null || likeReply.length < 2) {
                            if (pos > -1 && pos < worksList.size()) {
                                FamesWorkJsonTO wl = worksList.get(pos);
                                if (likeReply[0] > wl.getLikeCount()) {
                                    wl.setLikeCount(likeReply[0]);
                                }

                                if (likeReply[1] > wl.getReplyCount()) {
                                    wl.setReplyCount(likeReply[1]);
                                }
                            }
                        }
                    }
                    // Notify Adapter
                    adapter.notifyDataSetChanged();
                    // Cleared after merging so the same updates are not applied again on a later
                    // return.
                    SelectionCache.likeReplyUpdates.clear();

                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
    }

    /**
     * Passed to the detail screen as isEditWorks; this class always sends false unless a subclass
     * overrides it.
     */
    public boolean isEditWorks() {
        return false;
    }
}
