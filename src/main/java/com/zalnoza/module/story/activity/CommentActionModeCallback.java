/*
 * Tracks the text-selection action mode on the comment screen: inputLocked is true from creation
 * of the mode until it is destroyed.
 */
package com.zalnoza.module.story.activity;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

class CommentActionModeCallback implements ActionMode.Callback {
    final CommentDetailActivity activity;

    CommentActionModeCallback(final CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        // No action items are handled here.
        return false;
    }

    @Override
    public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
        activity.inputLocked = true;
        // Returning true lets the action mode start.
        return true;
    }

    @Override
    public void onDestroyActionMode(final ActionMode mode) {
        activity.inputLocked = false;
    }

    @Override
    public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
        // Returning false reports that the menu was not changed.
        return false;
    }
}
