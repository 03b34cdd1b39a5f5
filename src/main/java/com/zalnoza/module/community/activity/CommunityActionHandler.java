/*
 * Dispatches row events from the community search screen by numeric event id: liking or unliking a
 * topic, opening its detail, showing the report menu, removing a row, reloading the list, sending
 * the user to log in and opening a group's topics. Each case reads its arguments from the data
 * varargs by position and casts them, so callers must pass exactly the types expected. The like
 * case changes the row before the server answers and gives CommunityManager a LikeCallback or
 * UnlikeCallback that may undo it. The navigation cases share ClickGuard.lastClickTime to drop
 * taps within two seconds of the previous one.
 */
package com.zalnoza.module.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnoza.custom.CustomBottomView;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.PraiseAnimator;

class CommunityActionHandler extends ActionHandler {

    final CommunitySerchActivity activity;

    CommunityActionHandler(CommunitySerchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int eventId, Object... data) {
        switch (eventId) {
            // data holds the row index, the like icon and the like count view, in that order. When
            // offline nothing is sent; only the row's click status is reset and the list redrawn.
            case 1002: {// like
                int i = (Integer) data[0];
                ImageView likeView = (ImageView) data[1];
                TextView likeCountView = (TextView) data[2];
                CommunityJsonTO communityData = activity.adapter.getItems().get(i);
                if (!NetworkUtil.isNetworkAvailable(activity.context)) {
                    communityData.setClickStatus(0);
                    activity.adapter.notifyDataSetChanged();
                } else {
                    // The counter changes before the server answers: a count of 7 shows 8 at once,
                    // and LikeFailureRunnable or LikeResponseRunnable moves it back to 7 if the
                    // like is not accepted.
                    if (communityData.getParseok() == 0) {//未点赞
                        communityData.setParseok(1);
                        int count = Integer.valueOf(communityData.getLikeCount()) + 1;
                        communityData.setLikeCount(count);
                        PraiseAnimator.showPraised(likeView, likeCountView, count, 99999);
                        CommunityManager.getInstance().addLike(activity, communityData.getTopicId(), activity.language, new LikeCallback(this, communityData, likeView, likeCountView));
                    } else {
                        communityData.setParseok(0);
                        int count = Integer.valueOf(communityData.getLikeCount()) - 1;
                        communityData.setLikeCount(count);
                        PraiseAnimator.showPraiseState(likeView, likeCountView, count, 99999, 0);
                        CommunityManager.getInstance().removeLike(activity, communityData.getTopicId(), activity.language, new UnlikeCallback(this, communityData, likeView, likeCountView));
                    }
                }
            }
            break;
            case 1: {// goto the detail page
                // The guard is a static shared with CommunityItemClickListener, so a tap here
                // within 2000 ms of any guarded tap elsewhere is dropped.
                if ((System.currentTimeMillis() - ClickGuard.lastClickTime) > 2000) {
                    ClickGuard.lastClickTime = System.currentTimeMillis();
                    int position = (Integer) data[0];
                    CommunityJsonTO community = activity.adapter.getItems().get(position);
                    Intent intent = new Intent(activity, CommunityDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("community", community);
                    bundle.putInt("position", position);
                    bundle.putString("communityGroupBy", "community");
                    intent.putExtras(bundle);
                    // Request code 1 marks the result as coming from the detail screen, and the
                    // bundle carries the row position.
                    activity.startActivityForResult(intent, 1);
                }
            }
            break;
            case 1003: {// more clicked...listener
                // data[0] is the row index; ReportMenuHandler keeps it to look up the topic when a
                // menu item is picked. The new bottom view replaces the activity's previous one,
                // and ReportMenuHandler dismisses it through the activity.
                int tempialCount = (Integer) data[0];
                activity.bottomView = new CustomBottomView(activity,
                        "2", new ReportMenuHandler(this, tempialCount));
                activity.bottomView.show();
            }
            break;
            case 1101: {//delete a community topic
                int i = (Integer) data[0];
                // Posting to the UI thread keeps the adapter change on the thread that draws the
                // list.
                activity.runOnUiThread(new RemoveItemRunnable(this, i));
            }
            break;
            case 1102: {//refresh the list
                // Resetting to page 1 makes CommunityListCallback replace the rows rather than
                // append to them.
                activity.page = 1;
                activity.retrieveData();
            }
            break;
            case 0: {// to relogin
                // Clears the like cache before sending the user to log in; the result returns
                // with request code 203.
                CommunityManager.getInstance().clearLikeCache();
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivityForResult(intent, 203);
            }
            break;
            case 2: { // goto community by group
                if ((System.currentTimeMillis() - ClickGuard.lastClickTime) > 2000) {
                    ClickGuard.lastClickTime = System.currentTimeMillis();
                    // data[0] is the group name; it is sent as groupKey together with the mode
                    // "group", which opens the category screen in group mode for that key.
                    String groupName = (String) data[0];
                    Intent intent = new Intent(activity, CategoryCommunityActivity.class);
                    intent.putExtra("communityGroupBy", "group");
                    intent.putExtra("groupKey", groupName);
                    activity.startActivity(intent);
                }
                break;
            }
        }
    }
}
