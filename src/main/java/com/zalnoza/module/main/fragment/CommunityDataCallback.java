/*
 * Turns a community group result into rows for the owning CommunityFragment and reports the
 * outcome through the fragment's stateHandler. notifyData casts the result and hands it to
 * populateGroups. populateGroups rebuilds the shared items list, attaches a formatted count to
 * each row, refreshes the adapter and posts a state message. A failed request posts state 2, the
 * same state an empty group list produces. Every step writes fields of the fragment given to the
 * constructor, so its items, adapter, stateHandler and language must be ready before a result
 * arrives.
 */
package com.zalnoza.module.main.fragment;

import android.os.Message;

import com.zalnoza.module.community.to.ProfileInfo;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityGroupJsonTO;
import com.zalnoza.usertools.community.CommunityManager;

class CommunityDataCallback implements ResultCallback {

    final CommunityFragment communityFragment;

    CommunityDataCallback(CommunityFragment theCommunityFragment) {
        communityFragment = theCommunityFragment;
    }

    @Override
    public void notifyData(Object object) {
        // A result of any other type throws ClassCastException here.
        CommunityGroupJsonTO communityGroupJsonTO = (CommunityGroupJsonTO) object;
        populateGroups(communityGroupJsonTO);
    }

    public void populateGroups(CommunityGroupJsonTO communityGroupJsonTO) {
        // Fields are reused: userName = group id, location = icon, avatarUrl = title, createdDate
        // = description. Existing rows are cleared before the new ones are appended.
        communityFragment.items.clear();
        for (CommunityGroupJsonTO group : communityGroupJsonTO.getChild()) {
            ProfileInfo info = new ProfileInfo();
            info.setUserName(group.getGroupId());
            info.setLocation(group.getGroupIco());
            info.setAvatarUrl(group.getGroupTitle());
            info.setCreatedDate(group.getGroupDes());
            communityFragment.items.add(info);
        }

        // Counts are fetched only after the rows exist, because they are keyed by group id, which
        // each row holds in userName.
        communityFragment.groupCounts = CommunityManager.getInstance().getGroupCounts(communityFragment.getActivity(), communityFragment.language);

        for (ProfileInfo info : communityFragment.items) {
            String content = communityFragment.groupCounts.get(info.getUserName());
            info.setContent(communityFragment.countFormat(content));
        }

        if (communityFragment.items.size() > 0) {
            communityFragment.adapter.setGroups(communityFragment.items);
            communityFragment.adapter.notifyDataSetChanged();
            Message loadingMessage = new Message();
            loadingMessage.what = 3;// 数据加载正常
            communityFragment.stateHandler.sendMessage(loadingMessage);
        } else {
            Message loadingMessage = new Message();
            loadingMessage.what = 2;
            communityFragment.stateHandler.sendMessage(loadingMessage);
        }
    }

    @Override
    public void onRequestFailed(Exception e) {
        Message loadingMessage = new Message();
        loadingMessage.what = 2;
        communityFragment.stateHandler.sendMessage(loadingMessage);
    }
}
