package com.zalnoza.module.post.activity;

import android.view.View;

/**
 * 削除ボタンクリック
 */
class RemoveImageClickListener implements View.OnClickListener {
    final String imagePath;
    final PostIllustrationActivity activity;
    final View thumbView;

    RemoveImageClickListener(PostIllustrationActivity activity, String imagePath, View thumbView) {
        this.activity = activity;
        this.imagePath = imagePath;
        this.thumbView = thumbView;
    }

    /**
     * Drops the path from the tags and the thumbnail from the layout together, so the two stay
     * matched.
     */
    @Override
    public void onClick(View view) {
        activity.tags.remove(imagePath);
        activity.tagLayout.removeView(thumbView);

    }

}
