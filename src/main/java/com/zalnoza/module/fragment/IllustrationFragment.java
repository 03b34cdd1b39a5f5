/*
 * Shows illustration works from the network in a grid. prepareData requests the current page for
 * the saved tag from FamesApi, using the subclass's URL, and processData replaces the adapter data
 * on page 1 and appends it on later pages. Tapping an item either opens an external link for
 * "applovin" items or opens WorksDetailActivity with request code 1001. The onActivityResult
 * handler for 1001 scrolls back to the item, may load the next page, and merges cached like and
 * reply counts into the list.
 */
package com.zalnoza.module.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.MyLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.zalnoza.custom.recyclerview.RefreshRecyclerView;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.helper.SelectionCache;
import com.zalnoza.helper.recyclerview.decoration.SpaceItemDecoration;
import com.zalnoza.module.adapter.BaseRecyclerAdapter;
import com.zalnoza.module.adapter.WorksIllustrationAdapter;
import com.zalnoza.module.works.activity.WorksDetailActivity;
import com.zalnoza.module.works.cache.WorksCache;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.community.FamesApi;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;

import java.util.List;

public abstract class IllustrationFragment extends
        BaseWorksFragment<FamesWorkJsonTO> {

    boolean isScrolling = false;

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new MyLayoutManager(2, 1);
    }

    /**
     * Keeps the concrete adapter type; it is the same instance that getAdapter returns to the base
     * class.
     */
    WorksIllustrationAdapter illustrationAdapter;

    @Override
    protected BaseRecyclerAdapter<FamesWorkJsonTO> getAdapter() {
        illustrationAdapter = new WorksIllustrationAdapter(getActivity());
        return illustrationAdapter;
    }

    @Override
    protected void setRefreshRecyclerView(final RefreshRecyclerView recyclerView) {

        recyclerView.addItemDecoration(new SpaceItemDecoration(10, 5));
        recyclerView.setItemViewCacheSize(8);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new IllustrationScrollListener(this));
    }

    @Override
    protected void prepareData(ResultCallback<FamesWorkJsonTO> callback) {
        FamesApi.getInstance().loadWorksByTag(getActivity(), retrieveUrl(),
                page, tag, callback);
    }

    @Override
    protected ResultCallback getCallback() {
        return new IllustrationDataCallback(this);
    }

    @Override
    protected int processData(FamesWorkJsonTO t) {
        // For example, page 3 with 20 items calls addData and returns 20; an empty result leaves
        // the adapter unchanged and returns -1.
        if (t != null && t.getChild() != null && t.getChild().size() > 0) {
            if (page == 1)
                adapter.setData(t.getChild());
            else
                adapter.addData(t.getChild());
            return t.getChild().size();
        }
        return -1;
    }

    @Override
    public String getWorksType() {
        return "illus";
    }

    @Override
    public void onViewItemClick(RecyclerView.ViewHolder viewHolder, final int position) {
        final List<FamesWorkJsonTO> worksList = adapter.getData();
        // Needs a valid position and at least 2000 ms since the shared static
        // ClickGuard.lastClickTime; a second tap 1500 ms later is ignored.
        if (worksList != null && worksList.size() > 0 && position > -1
                && position < worksList.size() && System.currentTimeMillis() - ClickGuard.lastClickTime > 2000) {
            ClickGuard.lastClickTime = System.currentTimeMillis();
            FamesWorkJsonTO workModel = worksList.get(position);
            // The type check ignores case.
            if ("applovin".equalsIgnoreCase(workModel.getType())) {
                AppLovinSdkUtils.openUrl(getActivity(), workModel.getAitReplyId(), AppLovinSdk.getInstance(getActivity()));
            } else {
                Intent intent = new Intent(getActivity(), WorksDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("famesWorkJson", worksList.get(position));
                // The adapter's list is published through the static WorksCache.works for the
                // detail screen.
                WorksCache.works = adapter.getData();
                bundle.putInt("position", position);
                bundle.putBoolean("isReplyEnter", false);
                //是否编辑过
                bundle.putBoolean("isEditWorks", isEditWorks());
                bundle.putInt("workType", 0);
                intent.putExtras(bundle);
                // Request code 1001 is the one handled in onActivityResult.
                startActivityForResult(intent, 1001);
            }
        }
    }

    /**
     * Subclasses override this to report whether the works were edited.
     */
    public boolean isEditWorks() {
        return false;
    }

    /**
     * Restores the scroll position and applies cached like and reply counts
     * after returning from the detail screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                try {
                    List<FamesWorkJsonTO> list = adapter.getData();
                    // A null data intent throws inside the try, and the rest of this case is
                    // skipped.
                    int position = data.getIntExtra("position", -1);
                    if (position > -1 && position < list.size()) {
                        // With 10 items and position 9, it scrolls to 8, and because 9 >= 9 the
                        // next page is requested.
                        if (position == list.size() - 1 && list.size() > 1) {
                            layoutManager.scrollToPosition(position - 1);
                        } else {
                            layoutManager.scrollToPosition(position);
                        }
                    }
                    if (position >= list.size() - 1) {
                        page++;
                        retrieveData();
                    }

                    // reply list refresh.
                    // only like or reply refrash
                    for (Integer key : SelectionCache.LikeReplyCache.keySet()) {
                        Integer[] likeReplies = SelectionCache.LikeReplyCache.get(key);
                        if (likeReplies == null || likeReplies.length < 2) {
                            continue;
                        }
                        if (key > -1 && key < list.size()) {
                            FamesWorkJsonTO work = list.get(key);
                            if (likeReplies[0] > work.getLikeCount()) {
                                work.setLikeCount(likeReplies[0]);
                            }
                            if (likeReplies[1] > work.getReplyCount()) {
                                work.setReplyCount(likeReplies[1]);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    SelectionCache.LikeReplyCache.clear();
                } catch (Exception e) {
                }
                break;
        }
    }
}
