/*
 * Handles actions from the work share panel. A signed-in user gets the report screen for the work
 * and anyone else gets the login screen. actionId and params are never read, so every action takes
 * this path.
 */
package com.zalnoza.module.works.activity;

import android.content.Intent;

import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.usertools.community.UserAccountService;

class SharePanelCallback extends ActionHandler {
    final ShareClickListener parent;
    SharePanelCallback(ShareClickListener p){
        parent=p;
    }
    @Override
    public void onAction(int actionId, Object... param) {
        if (UserAccountService.getInstance().getCurrentParams(parent.parent.outer.appContext) != null) {
            Intent intent=new Intent(parent.parent.outer.appContext, ReportActivity.class);
            intent.putExtra("type","WO");
            intent.putExtra("author",parent.work.getEmail());
            intent.putExtra("contentId",parent.work.getWorkId());
            parent.parent.outer.appContext.startActivity(intent);
            // Dismisses through outer.sharePanel, which ShareClickListener sets before showing the
            // panel.
            parent.parent.outer.sharePanel.dismiss();
        } else {
            parent.parent.outer.sharePanel.dismiss();
            Intent intent = new Intent(parent.parent.outer.appContext, LoginActivity.class);
            parent.parent.outer.appContext.startActivity(intent);
        }
    }
}
