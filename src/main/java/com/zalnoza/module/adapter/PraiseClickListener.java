/*
 * Handles a tap on a row's like control in WorksIllustrationAdapter, after the 2000 ms guard
 * shared through ClickGuard. When UserAccountService has no current params, it sends action code
 * 3001 to the adapter's handler if one is set. With no network it shows a toast. Otherwise it
 * raises the like count at once, shows and animates it, sends the like request and rebinds the
 * row, and LikeRequestCallback lowers the count again if the request fails.
 */
package com.zalnoza.module.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalnoza.R;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.usertools.community.FamesApi;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.PraiseAnimator;
import com.zalnoza.util.StringUtil;
import com.zalnoza.util.ToastUtil;

class PraiseClickListener implements View.OnClickListener {
    final WorksIllustrationAdapter adapter;
    final FamesWorkJsonTO item;
    final RecyclerView.ViewHolder holder;
    final int position;

    PraiseClickListener(WorksIllustrationAdapter adapter, FamesWorkJsonTO item, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The timestamp is set before any branch, so even a tap that only reaches the 3001 action
        // or the toast starts a new 2000 ms wait.
        if ((System.currentTimeMillis() - ClickGuard.lastClickTime) > 2000) {
            ClickGuard.lastClickTime = System.currentTimeMillis();

            if (UserAccountService.getInstance().getCurrentParams(adapter.context) == null) {
                if (adapter.actionHandler != null) {
                    adapter.actionHandler.onAction(3001);
                }
            } else {
                if (!NetworkUtil.isNetworkAvailable(adapter.context)) {
                    ToastUtil.showToast(adapter.context,
                            adapter.context.getString(R.string.network_unavailabe));
                } else {


                    // Example: 41 becomes 42 in the item and on screen before the server answers.
                    int temp = Integer.valueOf(item.getLikeCount()).intValue() + 1;
                    item.setLikeCount(temp);
                    ((WorksIllustrationAdapter.IllustrationViewHolder) holder).praiseNumsText.setText(StringUtil.formatCount(temp));
                    PraiseAnimator.showPraised(((WorksIllustrationAdapter.IllustrationViewHolder) holder).praiseImage, ((WorksIllustrationAdapter.IllustrationViewHolder) holder).praiseNumsText, temp, 99999);
                    FamesApi.getInstance().likeWork(adapter.context, item.getWorkId(), new LikeRequestCallback(this));
                    adapter.notifyItemChanged(position);


                }
            }
        }
    }
}
