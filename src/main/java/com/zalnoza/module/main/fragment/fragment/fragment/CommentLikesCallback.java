/*
 * Updates the liked mark on every post in the profile blog list from CommunityManager's
 * liked-topic ids, then redraws the list. A failed request leaves the marks unchanged.
 */
package com.zalnoza.module.main.fragment.fragment.fragment;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.community.CommunityManager;

import java.util.List;

class CommentLikesCallback implements ResultCallback {
    final ProfileBlogFragment fragment;

    CommentLikesCallback(ProfileBlogFragment profileBlogFragment) {
        this.fragment = profileBlogFragment;
    }

    @Override
    public void notifyData(Object data) {
        refreshParseStatus((CommunityJsonTO) data);
    }

    @Override
    public void onRequestFailed(Exception error) {
    }

    public void refreshParseStatus(CommunityJsonTO dto) {
        List<String> likeIds = CommunityManager.getInstance().getLikedTopicIds(this.fragment.getActivity());
        for (CommunityJsonTO communityJsonTO : this.fragment.adapter.getItems()) {
            // Clearing each flag before the check means posts that were unliked elsewhere lose
            // their mark, while posts whose ids are in the list are set to 1.
            communityJsonTO.setParseok(0);
            if (likeIds.contains(communityJsonTO.getTopicId())) {
                communityJsonTO.setParseok(1);
            }
        }
        this.fragment.adapter.notifyDataSetChanged();
    }
}
