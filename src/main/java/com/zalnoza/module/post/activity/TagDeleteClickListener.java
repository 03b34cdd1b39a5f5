/*
 * Removes one added tag from AddTagsActivity on click: it clears the tag input, then drops the tag
 * from addedTags and its view from addedTagsLayout so the two stay matched.
 */
package com.zalnoza.module.post.activity;

import android.view.View;

class TagDeleteClickListener implements View.OnClickListener {

	final AddTagsActivity activity;
	final String tagText;
	final View tagView;

	TagDeleteClickListener(AddTagsActivity topActivity, String tagText, View tagView) {
		this.activity = topActivity;
		this.tagText = tagText;
		this.tagView = tagView;
	}

	@Override
	public void onClick(View v) {
		activity.tagInput.setText("");
		activity.addedTags.remove(tagText);
		activity.addedTagsLayout.removeView(tagView);
	}

}
