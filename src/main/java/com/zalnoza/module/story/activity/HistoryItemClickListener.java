/*
 * Opens OtherUserHomeActivity for a tapped history entry. params[0] is taken as the entry's index
 * in the adapter's history list, and that entry's email is passed as the "email" extra.
 */
package com.zalnoza.module.story.activity;

import android.content.Intent;

import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.profile.activity.OtherUserHomeActivity;
import com.zalnoza.usertools.common.to.HistortyTO;

class HistoryItemClickListener extends ActionHandler {

    final SubmittedhistoryActivity activity;

    /**
     * Constructor for the item click handler
     * @param activity the submitted history activity
     */
    HistoryItemClickListener(SubmittedhistoryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAction(int action, Object... params) {
        super.onAction(action, params);
        Intent intent = new Intent(activity, OtherUserHomeActivity.class);
        intent.putExtra("email", ((HistortyTO)activity.adapter.getHistories().get((int)params[0])).getEmail());
        activity.startActivity(intent);
    }
}
