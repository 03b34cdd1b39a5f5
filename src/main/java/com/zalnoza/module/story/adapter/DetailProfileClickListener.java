/*
 * Click handler for a comment's avatar and name. It sends action code 1 with the row position to
 * the adapter's ActionHandler, the same call the body listener makes.
 */
package com.zalnoza.module.story.adapter;

import android.view.View;

class DetailProfileClickListener implements View.OnClickListener {
    final DetailCommentAdapter adapter;
    final int position;

    DetailProfileClickListener(DetailCommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View v) {

        adapter.listener.onAction(1, position);

    }
}
