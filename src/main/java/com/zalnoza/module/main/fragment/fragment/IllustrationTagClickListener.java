/*
 * Toggles one tag in the illustration popup. Tapping the selected tag clears the filter and
 * reloads through deleteTag; tapping another tag makes it the only selected one. Either way the
 * popup closes and the choice is saved.
 */
package com.zalnoza.module.main.fragment.fragment;

import android.view.View;
import android.widget.TextView;

import com.zalnoza.util.PrefsStore;

class IllustrationTagClickListener implements View.OnClickListener {
    final WorksIllustrationFragment fragment;
    final TextView view;
    final String tag;

    IllustrationTagClickListener(WorksIllustrationFragment fragment, TextView textView, String s) {
        super();
        this.fragment = fragment;
        view = textView;
        tag = s;
    }

    @Override
    public void onClick(View v) {
        if (view.isSelected()) {
            view.setSelected(false);
            fragment.selectedTag = "";
            fragment.deleteTag(true);
        } else {
            fragment.unSelectedTag(fragment.tagViews);
            view.setSelected(true);
            fragment.selectedTag = tag;
        }

        fragment.tagPopup.dismiss();
        // showTagPopupWindow reads this key to preselect the tag on the next open; an empty value
        // preselects nothing.
        PrefsStore.put(fragment.getActivity(), "works_illus_tag", fragment.selectedTag);
    }
}
