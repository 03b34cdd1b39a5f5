/*
 * Applies a profile result to ProfileFragment, or reports a failure, in two modes chosen by the
 * fragment's refreshing flag. A pull-to-refresh just stops the spinner, while a first load posts
 * state 3 or 2 to stateHandler. On success it fills the follower and following texts and sets up
 * the pager according to the image count.
 */
package com.zalnoza.module.main.fragment;

import android.os.Message;

import com.zalnoza.R;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.UserCenterJsonTO;
import com.zalnoza.util.StringUtil;
import com.zalnoza.util.ToastUtil;

class ProfileDataCallback implements ResultCallback {

    final ProfileFragment profileFragment;

    ProfileDataCallback(ProfileFragment theProfileFragment) {
        profileFragment = theProfileFragment;
    }

    @Override
    public void notifyData(Object object) {
        UserCenterJsonTO userCenterJsonTO = (UserCenterJsonTO) object;
        updateProfile(userCenterJsonTO);
    }

    public void updateProfile(UserCenterJsonTO userCenterJsonTO) {
        // refreshing is cleared here so the next load without pull-to-refresh reports through
        // stateHandler again.
        if (profileFragment.refreshing) {
            profileFragment.refreshLayout.setRefreshing(false);
            profileFragment.refreshing = false;
        } else {
            Message loadingMessage = new Message();
            loadingMessage.what = 3;
            profileFragment.stateHandler.sendMessage(loadingMessage);
        }

        Integer follower_count = userCenterJsonTO.getFollowerCount();
        profileFragment.followersText.setText(StringUtil.formatCount(follower_count));

        Integer following_count = userCenterJsonTO.getFollowingCount();
        profileFragment.followingText.setText(StringUtil.formatCount(following_count));

        // The null check keeps the unboxing from throwing; a null count and a zero count both lead
        // to setupViewPager(false).
        if ((userCenterJsonTO.getImageCount() != null)
                && (userCenterJsonTO.getImageCount() > 0)) {
            // 请求到数据，那么加载
            profileFragment.setupViewPager(true);
        } else {
            profileFragment.setupViewPager(false);
        }
    }

    @Override
    public void onRequestFailed(Exception e) {
        // During pull-to-refresh a failure keeps the shown content and only toasts; otherwise
        // state 2 is posted.
        if (profileFragment.refreshing) {
            profileFragment.refreshLayout.setRefreshing(false);
            profileFragment.refreshing = false;
            ToastUtil.showToast(profileFragment.getActivity(), profileFragment.getString(R.string.network_unavailabe));
        } else {
            Message loadingMessage = new Message();
            loadingMessage.what = 2;
            profileFragment.stateHandler.sendMessage(loadingMessage);
        }
    }

}
