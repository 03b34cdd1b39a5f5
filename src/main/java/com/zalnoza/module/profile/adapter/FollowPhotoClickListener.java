/*
 * Reports a tap on a row's user photo to the adapter's callback as action 1202 with the row
 * position, the same as a name tap.
 */
package com.zalnoza.module.profile.adapter;

import android.view.View;

class FollowPhotoClickListener implements View.OnClickListener {

    private final FollowAdapter adapter;
    private final int position;

    FollowPhotoClickListener(FollowAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.callback.onAction(1202, position);
    }
}
