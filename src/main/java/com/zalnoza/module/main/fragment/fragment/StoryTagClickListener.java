/*
 * Handles a tap on one genre in the story popup the same way as the illustration version, except
 * that the first genre keeps its selected look when cleared. This matches the popup's default of
 * selecting the first genre.
 */
package com.zalnoza.module.main.fragment.fragment;

import android.view.View;
import android.widget.TextView;

import com.zalnoza.util.PrefsStore;

class StoryTagClickListener implements View.OnClickListener {
    final WorksStoryFragment fragment;
    final TextView view;
    /**
     * Position of this genre in the popup's tag list; 0 marks the default genre.
     */
    final int index;
    final String tag;

    StoryTagClickListener(WorksStoryFragment fragment, TextView textView, int i, String s) {
        super();
        this.fragment = fragment;
        view = textView;
        index = i;
        tag = s;
    }

    @Override
    public void onClick(View v) {
        if (view.isSelected()) {
            // the first tag stays selected
            if (index != 0)
                view.setSelected(false);

            fragment.selectedTag = "";
            fragment.deleteTag(true);
        } else {
            fragment.unSelectedTag(fragment.tagViews);
            view.setSelected(true);
            fragment.selectedTag = tag;
        }

        fragment.tagPopup.dismiss();
        PrefsStore.put(fragment.getActivity(), "works_story_tag", fragment.selectedTag);
    }
}
