/*
 * Carries out the actions that the profile blog list adapter sends as numeric codes. The codes
 * cover opening login, a post's detail or a category, liking a post, removing a row and reloading
 * from page 1. The navigation and like codes share ClickGuard's two-second window, and an ignored
 * tap leaves the stored time unchanged. The detail and login screens are opened for a result:
 * request code 1 for detail and 203 for login.
 */
package com.zalnoza.module.main.fragment.fragment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.community.activity.CategoryCommunityActivity;
import com.zalnoza.module.community.activity.CommunityDetailActivity;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.util.PraiseAnimator;

class AdapterActionListener extends ActionHandler {
    final ProfileBlogFragment fragment;

    AdapterActionListener(ProfileBlogFragment profileBlogFragment) {
        this.fragment = profileBlogFragment;
    }

    @Override
    public void onAction(int action, Object... params) {
        switch (action) {
            // Code 0 clears the cached likes before opening login. The login result comes
            // back under request code 203.
            case 0:
                CommunityManager.getInstance().clearLikeCache();
                Intent intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
                this.fragment.startActivityForResult(intent, 203);
                return;
            case 1:
                // A tap within two seconds of the last accepted one does nothing.
                if (System.currentTimeMillis() - ClickGuard.lastClickTime > 2000) {
                    ClickGuard.lastClickTime = System.currentTimeMillis();
                    // params[0] is the row's index in the adapter list. It is also sent as
                    // "position" so the returned result can be matched to the row.
                    int index = ((Integer) params[0]).intValue();
                    CommunityJsonTO communityJsonTO = this.fragment.adapter.getItems().get(index);
                    intent = new Intent(this.fragment.getActivity(), CommunityDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("community", communityJsonTO);
                    b.putInt("position", index);
                    // isReplyEnter marks this as an entry from the reply action rather than from a
                    // plain row tap.
                    b.putBoolean("isReplyEnter", true);
                    intent.putExtras(b);
                    this.fragment.startActivityForResult(intent, 1);
                    return;
                }
                return;
            case 2:
                if (System.currentTimeMillis() - ClickGuard.lastClickTime > 2000) {
                    ClickGuard.lastClickTime = System.currentTimeMillis();
                    String category = (String) params[0];
                    Intent intent2 = new Intent(this.fragment.getActivity(), CategoryCommunityActivity.class);
                    // The category screen is opened grouped by "group", with the tapped category
                    // string as the key.
                    intent2.putExtra("communityGroupBy", "group");
                    intent2.putExtra("groupKey", category);
                    this.fragment.startActivity(intent2);
                    return;
                }
                return;
            case 1002:
                if (System.currentTimeMillis() - ClickGuard.lastClickTime > 2000) {
                    // The tap is consumed here, even when the post turns out to be already liked.
                    ClickGuard.lastClickTime = System.currentTimeMillis();
                    int position = ((Integer) params[0]).intValue();
                    ImageView img = (ImageView) params[1];
                    TextView like = (TextView) params[2];
                    CommunityJsonTO dto = this.fragment.adapter.getItems().get(position);
                    // Only a post whose parseok is 0 (not liked) can be liked. A second tap on a
                    // liked post changes nothing.
                    if (dto.getParseok() == 0) {
                        dto.setParseok(1);
                        // The count is raised and shown before the server replies, so a count of
                        // 12 shows as 13 at once.
                        int likeCount = Integer.valueOf(dto.getLikeCount()).intValue() + 1;
                        dto.setLikeCount(likeCount);
                        PraiseAnimator.showPraised(img, like, likeCount, 99999);
                        // The server reply for this item is handled by LikeResultCallback.
                        CommunityManager.getInstance().addLike(this.fragment.getActivity(), dto.getTopicId(), this.fragment.language, new LikeResultCallback(this, dto));
                        return;
                    }
                    return;
                }
                return;
            case 1101:
                // The row is removed on the main thread, whichever thread sent code 1101.
                this.fragment.getActivity().runOnUiThread(new RemoveItemRunnable(this, ((Integer) params[0]).intValue()));
                return;
            case 1102:
                // page is reset to 1 before retrieveData, so the reload starts again from the
                // first page.
                this.fragment.page = 1;
                this.fragment.retrieveData();
                return;
            // Unknown codes are ignored.
            default:
                return;
        }
    }
}
