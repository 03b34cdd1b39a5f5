package com.zalnoza.module.profile.adapter;

import android.view.View;

import com.zalnoza.custom.CustomBottomView;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.usertools.community.FollowManager;

/**
 * Follow button tap for one row. If not signed in it sends 1201. If the user is not followed it
 * follows at once; if followed it asks for confirmation first. Every tap ends with 1203.
 */
class FollowClickListener implements View.OnClickListener {

    final FollowAdapter adapter;
    final int position;
    final FollowAdapter.FollowViewHolder holder;

    FollowClickListener(FollowAdapter adapter, int position, FollowAdapter.FollowViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (UserAccountService.getInstance().getCurrentParams(adapter.context) == null) {
            adapter.callback.onAction(1201);

        } else {
            // A user counts as followed when status or isFollower is "1", the same test getView
            // uses.
            if ((!"1".equals(adapter.users.get(position).getStatus())
                    && !"1".equals(adapter.users.get(position).getIsFollower()))) {
                // not followed yet, send a follow request
                holder.loadingBar.setVisibility(View.VISIBLE);
                holder.followButton.setVisibility(View.GONE);
                // The result arrives in FollowRequestCallback, which hides the bar and shows the
                // button again.
                FollowManager.getInstance().follow(
                        adapter.context, adapter.users.get(position).getEmail(),
                        new FollowRequestCallback(this));
            } else {
                // if click too frequently in 1 second, don't show
                // dialog
                if (System.currentTimeMillis() - adapter.lastClickTime > 1000) {
                    // show the dialog, unfollow on confirm
                    new CustomBottomView(adapter.context, "1", new FollowDialogListener(this)).show();

                    // Stamped only when a dialog opens, so further taps within 1000 ms of it open
                    // nothing.
                    adapter.lastClickTime = System.currentTimeMillis();
                }
            }
        }

        adapter.callback.onAction(1203);
    }
}
