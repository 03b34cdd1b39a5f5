/*
 * Receives the answer to a topic-list request for the community search screen and merges it into
 * the adapter. On success it marks each topic liked or not from the locally stored liked ids, may
 * append one sponsored row on even pages, fills in the current user's email, and then either
 * replaces the list (page 1) or appends to it. On failure, or when a later page comes back empty,
 * it steps the page counter back so the next load-more asks for the same page again. Both paths
 * clear the loading and refreshing flags and send a status message to the activity's handler.
 */
package com.zalnoza.module.community.activity;

import android.os.Message;
import android.view.View;

import com.zalnoza.module.to.ApplovinTO;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.AdvertManager;

import java.util.List;

class CommunityListCallback implements ResultCallback {

    final CommunitySerchActivity outer;

    CommunityListCallback(CommunitySerchActivity activity) {
        this.outer = activity;
    }

    @Override
    public void notifyData(Object data) {
        handleResponse((CommunityJsonTO) data);
    }

    @Override
    public void onRequestFailed(Exception e) {
        // Undoes the increment made by LoadMoreListener. Page 1 is never lowered, so a failed
        // refresh stays on page 1.
        if (outer.page > 1) {
            outer.page--;
        }
        if (outer.refreshing) {
            outer.recyclerView.setRefreshing(false);
            outer.refreshing = false;
        }
        outer.loading = false;

        // This runs even when refreshing was false, so the indicator stops however the load was
        // started.
        outer.recyclerView.setRefreshing(false);
        outer.recyclerView.onRefreshCompleted();
        Message msg = new Message();
        msg.what = 2;
        outer.handler.sendMessage(msg);
    }


    public void handleResponse(CommunityJsonTO communityResult) {
        // The page as asked for: the step back below must not make an empty later page replace the list.
        boolean firstPage = outer.page == 1;
        // An empty or missing result for page 3 sets page back to 2, so the next scroll requests
        // page 3 again.
        if ((communityResult == null
                || communityResult.getChild() == null
                || communityResult.getChild().size() == 0)
                && outer.page > 1) {
            outer.page--;
        }
        outer.loading = false;
        outer.recyclerView.setVisibility(View.VISIBLE);

        Message msg = new Message();
        outer.recyclerView.onRefreshCompleted();
        // An empty but non-null list still takes this branch: on the first page it replaces the
        // adapter's items with the empty list, and on a later page it appends nothing.
        if (communityResult != null && communityResult.getChild() != null) {
            // handle data
            msg.what = 3;
            outer.handler.sendMessage(msg);
            List<CommunityJsonTO> topics = communityResult.getChild();


            // No step back happens when topics is non-empty, so this checks the requested page.
            // Pages 2, 4, 6 and so on get one sponsored row at the end when AdvertManager returns
            // an ad.
            if (outer.page % 2 == 0 && !topics.isEmpty()) {
                ApplovinTO tag = AdvertManager.getApplovinAd41(outer);
                if (tag !=null) {
                    // The ad travels as a topic whose created date is "Sponsored";
                    // CommunityItemClickListener checks that value to open the ad link instead of
                    // a detail screen.
                    CommunityJsonTO ttt = new CommunityJsonTO();
                    ttt.setUserName(tag.userName);
                    ttt.setContent(tag.content);
                    ttt.setCreatedDt("Sponsored");
                    ttt.setUserPhotoUrl(tag.userPhotoUrl);
                    ttt.setYoutubeThumbnailUrl(tag.youtubeThumbnailUrl);
                    ttt.setYoutubeUrl(tag.youtubeUrl);
                    topics.add(ttt);
                }
            }

            List<String> likedTopicIds = CommunityManager.getInstance().getLikedTopicIds(outer);
            // Every topic is first reset to unliked, so the flag comes only from the liked ids
            // returned by CommunityManager.
            for (CommunityJsonTO topic : topics) {
                topic.setParseok(0);

                if (likedTopicIds.contains(topic.getTopicId())) {
                    topic.setParseok(1);
                }
            }

            // The email is looked up only while the adapter has none. A null account leaves it
            // empty, and the next response tries again.
            if (outer.adapter.getCurrentUserEmail() == null || "".equals(outer.adapter.getCurrentUserEmail())) {
                ParamTO userParam = UserAccountService.getInstance().getCurrentParams(outer);

                if (userParam != null) {
                    outer.adapter.setCurrentUserEmail(userParam.getEmail());
                }
            }

            if (firstPage) {
                outer.adapter.setItems(topics);
                outer.adapter.notifyDataSetChanged();
            } else {
                outer.adapter.addItems(topics);
            }
        } else {
            if (outer.adapter.getItems().size() == 0) {
                msg.what = 1;
                outer.handler.sendMessage(msg);
            }
        }

        // On page 1 the indicator is stopped whether or not a pull started it.
        if (outer.page == 1) {
            outer.recyclerView.setRefreshing(false);
        }

        if (outer.refreshing) {
            outer.recyclerView.setRefreshing(false);
            outer.refreshing = false;
        }
    }
}
