/*
 * Reports a tap on a row's user name to the adapter's callback as action 1202 with the row
 * position.
 */
package com.zalnoza.module.profile.adapter;

import android.view.View;

class FollowNameClickListener implements View.OnClickListener {

    private final FollowAdapter adapter;
    private final int position;

    FollowNameClickListener(FollowAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.callback.onAction(1202, position);
    }
}
