/*
 * Adds a suggested tag to AddTagsActivity on click, unless ten tags are already added or the tag
 * is already there; either case shows a toast instead.
 */
package com.zalnoza.module.post.activity;

import android.view.View;

import com.zalnoza.R;
import com.zalnoza.util.ToastUtil;

class SuggestedTagClickListener implements View.OnClickListener {

	final AddTagsActivity activity;
	final String tagText;

	SuggestedTagClickListener(AddTagsActivity topActivity, String tagText) {
		this.activity = topActivity;
		this.tagText = tagText;
	}

	@Override
	public void onClick(View v) {
		// The limit is checked first, so at ten tags even a duplicate gets the limit toast.
		if (activity.addedTags.size() >= 10) {
			ToastUtil.showShortToast(activity, R.string.tag_choose_more);
		} else {
			if (!activity.isTagAdded(tagText)) {
				activity.addTags(tagText, 0);
			} else {
				ToastUtil.showShortToast(activity, R.string.tag_selected);
			}
		}
	}

}
