/*
 * Rebinds a page when the user asks to show its replies again. It shows the create-image bar,
 * hides the network prompt, and picks which work to bind.
 */
package com.zalnoza.module.works.activity;

import android.view.View;

class ShowReplyClickListener implements View.OnClickListener {
    final WorksDetailActivity.WorksPagerAdapter owner;
    final WorksDetailActivity.WorksPagerAdapter.PageViewHolder holder;
    final int position;

    ShowReplyClickListener(WorksDetailActivity.WorksPagerAdapter worksPagerAdapter, WorksDetailActivity.WorksPagerAdapter.PageViewHolder pageViewHolder, int position2) {
        owner = worksPagerAdapter;
        holder = pageViewHolder;
        position = position2;
    }

    @Override
    public void onClick(View v) {
        holder.createImageBar.setVisibility(View.VISIBLE);
        holder.networkPrompt.setVisibility(View.GONE);
        // When isReplyEnter is set, the activity's currentWork is bound instead of the work at
        // this position.
        if (owner.activity.isReplyEnter) {
            owner.bindPage(owner.activity.currentWork, holder);
        } else {
            owner.bindPage(owner.works.get(position), holder);
        }
    }
}
