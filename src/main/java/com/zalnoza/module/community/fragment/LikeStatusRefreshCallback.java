/*
 * After login, re-marks each loaded topic as liked or not from the locally stored liked topic ids
 * and redraws the list. The response object itself is never read, and a failure changes nothing.
 */
package com.zalnoza.module.community.fragment;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.community.CommunityManager;

import java.util.List;

class LikeStatusRefreshCallback implements ResultCallback {

    private final CommunityBaseFragment fragment;

    LikeStatusRefreshCallback(CommunityBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void notifyData(Object data) {
        CommunityJsonTO result = (CommunityJsonTO) data;
        refreshLikeStatus(result);
    }

    @Override
    public void onRequestFailed(Exception e) {

    }

    /**
     * Every item is cleared first, so a topic missing from the stored ids loses any earlier liked
     * mark.
     */
    public void refreshLikeStatus(CommunityJsonTO result) {
        List<String> topicIds = CommunityManager.getInstance().getLikedTopicIds(fragment.getActivity());
        for (CommunityJsonTO item : fragment.adapter.getItems()) {
            item.setParseok(0);
            if (topicIds.contains(item.getTopicId())) // 刷新点赞数据
                item.setParseok(1);
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
