/*
 * Routes list actions from the community adapter and its dialogs to the owning fragment: opening
 * login, topic details or a category list, toggling likes, showing the report bottom sheet, and
 * removing or reloading rows. It reads and writes the fragment's package-visible fields (adapter,
 * param, bottomView, page) directly, so it can only act once onCreateView has built the adapter. A
 * like toggle changes the topic and its views first, then hands a LikeCallback or UnlikeCallback
 * to CommunityManager; that callback later confirms or rolls back the change on the main thread.
 */
package com.zalnoza.module.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnoza.custom.CustomBottomView;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.community.activity.CategoryCommunityActivity;
import com.zalnoza.module.community.activity.CommunityDetailActivity;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.PraiseAnimator;

class CommunityActionListener extends ActionHandler {

    final CommunityBaseFragment fragment;

    CommunityActionListener(CommunityBaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The params depend on the code: an Integer position for 0x01, 0x03EA, 0x03EB and 0x044D; a
     * group key String for 0x02; position, ImageView and TextView for 0x03EA; nothing for 0x044E.
     * Unknown codes do nothing.
     */
    @Override
    public void onAction(int actionCode, Object... params) {
        switch (actionCode) {
            case 0x00: {    // 跳到登陆页面
                // The like cache is cleared, then login opens with request 203, so
                // onActivityResult reloads after sign-in.
                CommunityManager.getInstance().clearLikeCache();
                Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
                fragment.startActivityForResult(intent, 203);
                break;
            }
            case 0x01: {    // 跳到Topic详情页
                // A static timestamp is shared by both navigation branches. If the last accepted
                // click was at 10000 ms, a click at 11500 is dropped (1500 is not over 2000),
                // while one at 12001 opens the screen and becomes the new mark.
                if ((System.currentTimeMillis() - ClickGuard.lastClickTime) > 2000) {
                    ClickGuard.lastClickTime = System.currentTimeMillis();
                    int index = (int) params[0];
                    CommunityJsonTO to = fragment.adapter.getItems().get(index);
                    // The user params are captured before leaving, so onActivityResult can tell
                    // whether a login happened while the detail screen was open.
                    fragment.param = UserAccountService.getInstance().getCurrentParams(fragment.getActivity());
                    Intent intent = new Intent(fragment.getActivity(), CommunityDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("community", to);
                    bundle.putInt("position", index);
                    bundle.putString("communityGroupBy", fragment.communityGroupBy);
                    intent.putExtras(bundle);
                    // Request code 1 makes onActivityResult apply edits, like, reply, follow and
                    // block changes to the item at the returned position.
                    fragment.startActivityForResult(intent, 1);
                }
                break;
            }
            case 0x02: {    // 点击主题进入
                if ((System.currentTimeMillis() - ClickGuard.lastClickTime) > 2000) {
                    ClickGuard.lastClickTime = System.currentTimeMillis();
                    String groupBy = (String) params[0];
                    Intent intent = new Intent(fragment.getActivity(), CategoryCommunityActivity.class);
                    // The category screen always gets the literal mode "group"; the tapped key
                    // goes in groupKey.
                    intent.putExtra("communityGroupBy", "group");
                    intent.putExtra("groupKey", groupBy);
                    fragment.startActivity(intent);
                }
                break;
            }
            case 0x03EA: {  // 点击"Like"点赞或取消
                int index = (int) params[0];
                ImageView img = (ImageView) params[1];
                TextView tv = (TextView) params[2];
                final CommunityJsonTO topic = fragment.adapter.getItems().get(index);
                // When offline nothing is toggled: only the click status goes back to 0 and the
                // list is redrawn.
                if (!NetworkUtil.isNetworkAvailable(fragment.context)) {
                    topic.setClickStatus(0);
                    fragment.adapter.notifyDataSetChanged();
                    return;
                }
                // The toggle is optimistic, so the model and views change before the request. For
                // example, a count of 5 shows 6 at once, and LikeCallback takes it back to 5 if
                // the request fails or the response has status "0".
                if (topic.getParseok() == 0) { // 没点赞则点赞
                    topic.setParseok(1);
                    int likeCount = Integer.valueOf(topic.getLikeCount()) + 1;
                    topic.setLikeCount(likeCount);
                    PraiseAnimator.showPraised(img, tv, likeCount, 99999);
                    CommunityManager.getInstance().addLike(fragment.getActivity(), topic.getTopicId(), fragment.language, new LikeCallback(this, topic, img, tv));
                    // 已点赞则取消点赞
                } else {
                    topic.setParseok(0);
                    int likeCount = Integer.valueOf(topic.getLikeCount()) - 1;
                    topic.setLikeCount(likeCount);
                    PraiseAnimator.showPraiseState(img, tv, likeCount, 99999, 0);
                    // UnlikeCallback restores the like and the old count if the request fails or
                    // the response has status "0".
                    CommunityManager.getInstance().removeLike(fragment.getActivity(), topic.getTopicId(), fragment.language, new UnlikeCallback(this, topic, img, tv));
                }
                break;
            }
            case 0x03EB: {  // 点击“...”弹出popWIndow
                int index = (int) params[0];
                // A new sheet is stored on the fragment so ReportActionListener can dismiss it;
                // its listener keeps the position being acted on.
                fragment.bottomView = new CustomBottomView(fragment.getActivity(), "2", new ReportActionListener(this, index));
                fragment.bottomView.show();
                break;
            }
            case 0x044D: {  // 点击“shield”删除本地Topic
                int index = (int) params[0];
                // Posting to the UI thread keeps the adapter change on the main thread, whichever
                // thread invoked the action.
                fragment.getActivity().runOnUiThread(new RemoveItemRunnable(this, index));
                break;
            }
            case 0x044E: {  // 点击“shield”刷新列表
                // Paging goes back to 1, so retrieveData asks for the first page again.
                fragment.page = 1;
                fragment.retrieveData();
                break;
            }
        }
    }

}
