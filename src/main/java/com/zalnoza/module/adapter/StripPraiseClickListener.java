/*
 * Handles a tap on a row's like button optimistically. After a two-second click guard, a login
 * check and a network check, it raises the work's like count by one, updates and animates the row,
 * sends the like request and asks the adapter to rebind the row. If the request fails,
 * PraiseCallback undoes the change through this listener's work and holder fields.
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

class StripPraiseClickListener implements View.OnClickListener {
    final WorksStripAdapter adapter;
    final FamesWorkJsonTO work;
    /**
     * Kept beside the work so the rollback in PraiseCallback can reach this row's count view.
     */
    final RecyclerView.ViewHolder holder;
    final int position;

    StripPraiseClickListener(WorksStripAdapter adapter, FamesWorkJsonTO w,
                         RecyclerView.ViewHolder h, int p) {
        this.adapter = adapter;
        this.work = w;
        this.holder = h;
        this.position = p;
    }

    @Override
    public void onClick(View v) {
        if ((System.currentTimeMillis() - ClickGuard.lastClickTime) > 2000) {
            // The guard window starts before the checks below, so a tap rejected by the login or
            // network check still blocks taps for two seconds.
            ClickGuard.lastClickTime = System.currentTimeMillis();

            // With no current account parameters, the adapter's action handler (if set) receives
            // code 3001 and nothing else happens.
            if (UserAccountService.getInstance().getCurrentParams(adapter.context) == null) {
                if (adapter.actionHandler != null) {
                    adapter.actionHandler.onAction(3001);
                }
                return;
            }

            if (!NetworkUtil.isNetworkAvailable(this.adapter.context)) {
                ToastUtil.showToast(this.adapter.context,
                        this.adapter.context.getString(R.string.network_unavailabe));
                return;
            }
            // Increase for display
            int newCount = Integer.valueOf(work.getLikeCount().intValue()).intValue() + 1;
            // Example: a count of 12 becomes 13 in the model and on screen before the server
            // answers.
            work.setLikeCount(newCount);
            ((WorksStripAdapter.WorkViewHolder) holder).praiseCount.setText(StringUtil.formatCount(Integer.valueOf(newCount)));

            // Issue animation
            PraiseAnimator.showPraised(((WorksStripAdapter.WorkViewHolder) holder).praiseImage,
                    ((WorksStripAdapter.WorkViewHolder) holder).praiseCount,
                    newCount,
                    99999);

            // Issue update request
            FamesApi.getInstance().likeWork(this.adapter.context, work.getWorkId(),
                    new PraiseCallback(this));

            // Rebinding sets the row's count text again from the updated model and re-evaluates
            // the liked state.
            this.adapter.notifyItemChanged(position);
        }
    }
}
