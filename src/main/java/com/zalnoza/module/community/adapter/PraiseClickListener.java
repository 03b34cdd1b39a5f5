/*
 * Handles taps on a post's praise area, debounced through a click time kept in ClickGuard. A tap
 * more than two seconds after the last accepted one records the new time. It then sends action 0
 * when UserAccountService has no current params. Otherwise, for a post whose click status is still
 * 0, it marks the post 1 and sends action 1002 with the position and the holder's praise views.
 */
package com.zalnoza.module.community.adapter;

import android.view.View;

import com.zalnoza.helper.ClickGuard;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.community.UserAccountService;

class PraiseClickListener implements View.OnClickListener {
    final CommunityAdapter2 adapter;
    final int position;
    final CommunityAdapter2.CommunityViewHolder holder;

    PraiseClickListener(CommunityAdapter2 adapter, int position, CommunityAdapter2.CommunityViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // For example, after an accepted tap at 10000 ms, a tap at 11500 is ignored and one at
        // 12001 is accepted; the time is shared by every praise listener, not kept per post.
        if (System.currentTimeMillis() - ClickGuard.lastClickTime > 2000L) {
            ClickGuard.lastClickTime = System.currentTimeMillis();
            CommunityJsonTO data = adapter.items.get(position);
            if (UserAccountService.getInstance().getCurrentParams(adapter.context) == null) {
                adapter.actionListener.onAction(0);
            } else if (data.getClickStatus() == 0) {
                data.setClickStatus(1);
               adapter. actionListener.onAction(1002, position, holder.praiseIcon, holder.praiseCountText);
            }
        }
    }
}
