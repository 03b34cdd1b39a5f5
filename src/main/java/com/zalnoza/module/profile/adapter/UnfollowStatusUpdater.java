/*
 * Runs on the main thread after an unfollow request returns. A result of "1" sets both follow
 * flags of the row's user to "0" and gives the button the follow style. Any other result leaves
 * data and view unchanged and shows a network toast.
 */
package com.zalnoza.module.profile.adapter;

import com.zalnoza.R;
import com.zalnoza.util.ToastUtil;

class UnfollowStatusUpdater implements Runnable {

    private String result;
    private UnfollowRequestCallback callback;

    UnfollowStatusUpdater(UnfollowRequestCallback callback, String result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        if ("1".equals(result)) {
            // set the button to follow
            callback.dialogListener.clickListener.adapter.users.get(callback.dialogListener.clickListener.position).setStatus("0");
            callback.dialogListener.clickListener.adapter.users.get(callback.dialogListener.clickListener.position).setIsFollower("0");

            callback.dialogListener.clickListener.holder.followButton
                    .setBackgroundResource(R.drawable.shape_follow_org_tra);
            callback.dialogListener.clickListener.holder.followButton.setText(R.string.follow);
            callback.dialogListener.clickListener.holder.followButton.setTextColor(callback.dialogListener.clickListener.adapter.context.getResources()
                    .getColor(R.color.blue_400));
            // In the "following" list with scope "me", the unfollowed user is removed and the list
            // refreshed, so the next bind replaces the styling set above. If that empties the
            // list, the adapter callback gets action 1204 with the removed position.
            if ("following"
                    .equals(callback.dialogListener.clickListener.adapter.listType)
                    && "me"
                    .equals(callback.dialogListener.clickListener.adapter.scope)) {
                // remove from array
                callback.dialogListener.clickListener.adapter.users.remove(callback.dialogListener.clickListener.position);
                callback.dialogListener.clickListener.adapter.notifyDataSetChanged();
                if (callback.dialogListener.clickListener.adapter.users.isEmpty()) {
                    callback.dialogListener.clickListener.adapter.callback.onAction(1204, callback.dialogListener.clickListener.position);
                }
            }

        } else {
            ToastUtil.showShortToast(callback.dialogListener.clickListener.adapter.context, R.string.network_unavailabe);
        }
    }
}
