/*
 * Fills OtherUserHomeActivity with another user's profile: avatar, background, name, counts,
 * profile details, image pager and follow state. Before any view work it signals the activity's
 * pageMessageHandler, with what 3 on success and 2 on failure. It registers AppBarOffsetListener
 * last, because that listener reads activity fields set here, such as followState.
 */
package com.zalnoza.module.profile.activity;

import android.os.Message;
import android.view.View;

import com.zalnoza.R;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.UserCenterJsonTO;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.util.StringUtil;

class UserHomeInfoCallback implements ResultCallback {

    final OtherUserHomeActivity activity;

    UserHomeInfoCallback(OtherUserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void notifyData(Object result) {
        UserCenterJsonTO userInfo = (UserCenterJsonTO) result;
        handleUserInfo(userInfo);
    }

    @Override
    public void onRequestFailed(Exception e) {
        Message message2 = new Message();
        message2.what = 2;
        activity.pageMessageHandler.sendMessage(message2);
    }

    public void handleUserInfo(UserCenterJsonTO userInfo) {

        Message message2 = new Message();
        message2.what = 3;
        activity.pageMessageHandler.sendMessage(message2);

        // The fetched userInfo is stored on the activity before any views are filled.
        activity.userInfo = userInfo;

        ImageLoadHelper.getInstance().displayImageWithPlaceholder(userInfo.getImageUrl(), activity.profileImage, R.drawable.avatar);

        ImageLoadHelper.getInstance().displayImageWithPlaceholder(userInfo.getBackgroud(), activity.profileBackground, R.drawable.user_home_bg);

        // A null or empty name hides the label, but the toolbar title further down is still given
        // the name, null included.
        if (!"".equals(userInfo.getUserName()) && userInfo.getUserName() != null) {
            activity.nameText.setText(userInfo.getUserName());
        } else {
            activity.nameText.setVisibility(View.GONE);
        }

        Integer follower = userInfo.getFollowerCount();

        activity.followersText.setText(StringUtil.formatCount(follower));

        Integer following = userInfo.getFollowingCount();

        activity.followingText.setText(StringUtil.formatCount(following));

        String gender = userInfo.getGender();

        String age = userInfo.getAge();

        String location = userInfo.getLocation();

        String intro = userInfo.getIntroduction();

        activity.setProfileInfo(gender, age, location, intro);

        // The pager is set up with true only when the image count is non-null and above zero.
        if (userInfo.getImageCount() != null && userInfo.getImageCount() > 0) {
            activity.setupViewPager(true);
        } else {
            activity.setupViewPager(false);
        }
        activity.toolbarTitle.setText(userInfo.getUserName());

        // A missing following status is treated as 0, which AppBarOffsetListener shows with the
        // follow text.
        if (userInfo.getFollowingStatus() != null) {
            activity.followState = userInfo.getFollowingStatus();
        } else {
            activity.followState = 0;
        }

        activity.appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));
    }
}
