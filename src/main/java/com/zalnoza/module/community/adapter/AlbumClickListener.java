/*
 * Holds an AlbumAdapter row position fixed at bind time and, on click, passes it to the adapter's
 * listener as action 10123.
 */
package com.zalnoza.module.community.adapter;

import android.view.View;

class AlbumClickListener implements View.OnClickListener {
    final AlbumAdapter adapter;
    final int position;

    AlbumClickListener(AlbumAdapter albumAdapter, int i) {
        this.adapter = albumAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        this.adapter.listener.onAction(10123, this.position);
    }
}
