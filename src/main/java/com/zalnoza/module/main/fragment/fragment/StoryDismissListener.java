/*
 * Runs when the genre popup closes. It restores the collapsed arrow, and when a non-empty genre
 * differs from the one stored at popup creation, it flags both story tabs for rebuild and reloads
 * the update tab.
 */
package com.zalnoza.module.main.fragment.fragment;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.zalnoza.R;
import com.zalnoza.util.PrefsStore;

class StoryDismissListener implements PopupWindow.OnDismissListener {
    final WorksStoryFragment fragment;
    final String tag;

    StoryDismissListener(WorksStoryFragment fragment, String s) {
        super();
        this.fragment = fragment;
        tag = s;
    }

    @Override
    public void onDismiss() {
        Drawable drawable = fragment.getResources().getDrawable(R.drawable.ic_expand);
        fragment.tagButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        if (!fragment.selectedTag.equals(tag) && !TextUtils.isEmpty(fragment.selectedTag)) {
            PrefsStore.put(fragment.getActivity(), "works_story_update_tag_change", Boolean.valueOf(true));
            PrefsStore.put(fragment.getActivity(), "works_story_recommended_tag_change", Boolean.valueOf(true));
            // "1" is the tag WorksStoryFragment gives its update button, so a genre change always
            // lands on that tab.
            fragment.fragmentChecked("1", true);
        } else {
            fragment.fragmentChecked(fragment.selectedNavigation, false);
        }
    }
}
