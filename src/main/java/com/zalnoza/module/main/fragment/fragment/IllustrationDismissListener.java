/*
 * Runs when the illustration tag popup closes. It puts back the collapsed arrow on the tag button.
 * If the tag now chosen is non-empty and differs from the one stored when the popup opened, it
 * marks all three sort tabs for rebuild and switches to the newest tab.
 */
package com.zalnoza.module.main.fragment.fragment;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.zalnoza.R;
import com.zalnoza.util.PrefsStore;

class IllustrationDismissListener implements PopupWindow.OnDismissListener {
    final WorksIllustrationFragment fragment;
    final String tag;

    IllustrationDismissListener(WorksIllustrationFragment fragment, String s) {
        super();
        this.fragment = fragment;
        tag = s;
    }

    @Override
    public void onDismiss() {
        Drawable drawable = fragment.getResources().getDrawable(R.drawable.ic_expand);
        fragment.tagButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        // tag is the stored selection captured when the popup was built; an empty selectedTag
        // means the tag was cleared, which deleteTag has already handled.
        if (!fragment.selectedTag.equals(tag) && !TextUtils.isEmpty(fragment.selectedTag)) {
            PrefsStore.put(fragment.getActivity(), "works_illus_popuplar_tag_change", Boolean.valueOf(true));
            PrefsStore.put(fragment.getActivity(), "works_illus_newest_tag_change", Boolean.valueOf(true));
            PrefsStore.put(fragment.getActivity(), "works_illus_ranking_tag_change", Boolean.valueOf(true));
            fragment.fragmentChecked("works_sort_newest", true);
        } else {
            fragment.fragmentChecked(fragment.selectedNavigation, false);
        }
    }
}
