/*
 * Receives a like result and either applies it with likeSet or, while the detail view has not
 * loaded, stores it in pendingLikeData; a failed request is ignored.
 */
package com.zalnoza.module.community.activity;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;

class CommunityDetailCallback2 implements ResultCallback {
    final CommunityDetailActivity activity;

    CommunityDetailCallback2(CommunityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void notifyData(Object data) {
        CommunityJsonTO to = (CommunityJsonTO) data;
        handleLikeResult(to);
    }

    @Override
    public void onRequestFailed(Exception exception) {
    }

    public void handleLikeResult(CommunityJsonTO results) {
        // Only one pending result is held: a second result arriving before the details load
        // overwrites the first.
        if (!activity.detailsLoaded) {
            activity.pendingLikeData = results;
        } else {
            activity.likeSet(results);
        }
    }
}
