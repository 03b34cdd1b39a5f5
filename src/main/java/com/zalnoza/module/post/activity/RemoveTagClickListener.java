package com.zalnoza.module.post.activity;

import android.view.View;

/**
 * 削除ボタンクリック
 */
class RemoveTagClickListener implements View.OnClickListener {
    final String tagText;
    final PostIllustrationActivity activity;
    final View tagView;

    RemoveTagClickListener(PostIllustrationActivity activity, String tagText, View tagView) {
        this.activity = activity;
        this.tagText = tagText;
        this.tagView = tagView;
    }

    /**
     * Drops the tag from the tags and its view from the layout together, so the two stay
     * matched.
     */
    @Override
    public void onClick(View view) {
        activity.tags.remove(tagText);
        activity.tagLayout.removeView(tagView);

    }

}
