/*
 * Marks which topics on the search screen the user has liked, using the liked-topic id list that
 * CommunityManager keeps. The whole adapter list is updated in place and then redrawn.
 */
package com.zalnoza.module.community.activity;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.community.CommunityManager;

import java.util.List;

class LikedTopicsUpdateCallback implements ResultCallback {

    final CommunitySerchActivity outer;

    LikedTopicsUpdateCallback(CommunitySerchActivity activity) {
        this.outer = activity;
    }

    @Override
    public void notifyData(Object data) {
        // Only the adapter's own items are updated. The returned data is cast and passed on.
        markLikedTopics((CommunityJsonTO) data);
    }

    @Override
    public void onRequestFailed(Exception e) {
    }

    public void markLikedTopics(CommunityJsonTO communityResult) {
        List<String> likedTopicIds = CommunityManager.getInstance().getLikedTopicIds(outer);
        List<CommunityJsonTO> topics = outer.adapter.getItems();

        for (CommunityJsonTO topic : topics) {
            // Each flag is cleared first, so a topic that is no longer in the liked list loses its
            // mark rather than keeping an old 1.
            topic.setParseok(0);

            if (likedTopicIds.contains(topic.getTopicId())) {
                topic.setParseok(1);
            }
        }

        outer.adapter.notifyDataSetChanged();
    }
}
