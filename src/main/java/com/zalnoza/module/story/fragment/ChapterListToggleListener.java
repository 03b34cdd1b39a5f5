/*
 * Flips the chapter order of DetailChaptersFragment on click: it toggles sortReversed, has
 * convertChapterList rebuild the list, then redraws the adapter.
 */
package com.zalnoza.module.story.fragment;

import android.view.View;

class ChapterListToggleListener implements View.OnClickListener {

    final DetailChaptersFragment chaptersFragment;

    ChapterListToggleListener(DetailChaptersFragment detailchaptersfragment) {
        chaptersFragment = detailchaptersfragment;
    }

    @Override
    public void onClick(View view) {
        if (chaptersFragment.sortReversed) {
            // The flag is set before convertChapterList runs, in both branches.
            chaptersFragment.sortReversed = false;
            chaptersFragment.convertChapterList();
        } else {
            chaptersFragment.sortReversed = true;
            chaptersFragment.convertChapterList();
        }
        chaptersFragment.adapter.notifyDataSetChanged();
    }
}
