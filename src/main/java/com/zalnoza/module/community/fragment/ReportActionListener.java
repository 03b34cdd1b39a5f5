/*
 * Handles choices from a topic's bottom sheet for the row at a fixed position. With no logged-in
 * user, any choice dismisses the sheet and opens login with request 203, which reloads the list on
 * return. With a user, 0x3E9 opens the report screen. 0x3EA and 0x3EB open a report dialog with
 * mode 1 or 2, but on the user's own topic they only close the sheet.
 */
package com.zalnoza.module.community.fragment;

import android.content.Intent;

import com.zalnoza.custom.CustomReportView;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.works.activity.ReportActivity;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.usertools.community.UserAccountService;

class ReportActionListener extends ActionHandler {

    private final CommunityActionListener outer;

    private final int position;

    ReportActionListener(CommunityActionListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onAction(int actionCode, Object... params) {
        ParamTO param = UserAccountService.getInstance().getCurrentParams(outer.fragment.context);
        if (param == null) {  // 未登录则跳到登录页
            outer.fragment.bottomView.dismiss();
            Intent intent = new Intent(outer.fragment.context, LoginActivity.class);
            outer.fragment.startActivityForResult(intent, 203);
        } else {
            // The position was fixed when the sheet opened, but the row is looked up now, so the
            // same item must still sit at that index.
            CommunityJsonTO topic = outer.fragment.adapter.getItems().get(position);
            switch (actionCode) {
                case 0x3E9:
                    Intent intent1 = new Intent(outer.fragment.context, ReportActivity.class);
                    intent1.putExtra("type", "CU");
                    intent1.putExtra("author", topic.getEmail());
                    intent1.putExtra("contentId", topic.getTopicId());
                    // It is started from the context and not for a result, so returning from it
                    // does not pass through onActivityResult.
                    outer.fragment.context.startActivity(intent1);
                    break;
                case 0x3EA:
                    if (topic.getEmail().equals(param.getEmail())) { // 自己帖子
                        outer.fragment.bottomView.dismiss();
                    } else {
                        CustomReportView.showReportDialog(outer.fragment.context, "CU", topic.getTopicId(),
                                topic.getEmail(), 1, position, outer.fragment.bottomView, outer.fragment.actionListener);
                    }
                    break;
                case 0x3EB:
                    if (topic.getEmail().equals(param.getEmail())) { // 自己帖子
                        outer.fragment.bottomView.dismiss();
                    } else {
                        CustomReportView.showReportDialog(outer.fragment.context, "CU", topic.getTopicId(),
                                topic.getEmail(), 2, position, outer.fragment.bottomView, outer.fragment.actionListener);
                    }
                    break;
            }
        }
    }

}
