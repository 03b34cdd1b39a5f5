/*
 * Handles choices from the bottom menu opened for one row of the search list. A user without
 * stored account params is sent to the login screen instead. Otherwise, event 1001 opens the
 * report screen for the topic. Events 1002 and 1003 open the report dialog with mode 1 or 2,
 * unless the topic is the user's own, in which case the menu just closes. The row position given
 * at construction is only read when a choice arrives, so it must still point to the same topic.
 */
package com.zalnoza.module.community.activity;

import android.content.Intent;

import com.zalnoza.custom.CustomReportView;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.works.activity.ReportActivity;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.usertools.community.UserAccountService;

class ReportMenuHandler extends ActionHandler {

    final CommunityActionHandler outer;
    final int position;

    ReportMenuHandler(CommunityActionHandler communityActionHandler, int position) {
        this.outer = communityActionHandler;
        this.position = position;
    }

    @Override
    public void onAction(int eventId, Object... data) {
        // Checked on every choice, so a user logged out while the menu is open is still sent to
        // login.
        ParamTO loginToken = UserAccountService.getInstance().getCurrentParams(outer.activity.context);
        if (loginToken == null) {
            outer.activity.bottomView.dismiss();
            Intent intent = new Intent(outer.activity.context, LoginActivity.class);
            // Request code 203 is the same one that CommunityActionHandler's relogin case uses.
            outer.activity.startActivityForResult(intent, 203);
        } else {
            CommunityJsonTO currentTopic = outer.activity.adapter.getItems().get(position);

            switch (eventId) {
                case 1001: {
                    // Unlike the dialog cases, this starts the screen from the context and leaves
                    // the bottom view open.
                    Intent intent = new Intent(outer.activity.context, ReportActivity.class);
                    intent.putExtra("type", "CU");
                    intent.putExtra("author", currentTopic.getEmail());
                    intent.putExtra("contentId", currentTopic.getTopicId());
                    outer.activity.context.startActivity(intent);
                }
                break;
                case 1002: {
                    // The email comparison is the only ownership test: for the user's own topic,
                    // the menu closes without a dialog.
                    if (currentTopic.getEmail().equals(loginToken.getEmail())) {
                        outer.activity.bottomView.dismiss();
                    } else {
                        // Mode 1 here and mode 2 under event 1003 are the only difference between
                        // the two dialog calls.
                        CustomReportView.showReportDialog(outer.activity.context, "CU", currentTopic.getTopicId(),
                                currentTopic.getEmail(), 1, position, outer.activity.bottomView,
                                outer.activity.adapterListener);
                    }
                }
                break;
                case 1003: {
                    if (currentTopic.getEmail().equals(loginToken.getEmail())) {
                        outer.activity.bottomView.dismiss();
                    } else {
                        CustomReportView.showReportDialog(outer.activity.context, "CU", currentTopic.getTopicId(),
                                currentTopic.getEmail(), 2, position, outer.activity.bottomView,
                                outer.activity.adapterListener);
                    }
                }
                break;
            }
        }
    }
}
