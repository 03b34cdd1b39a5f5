/*
 * Lets the reply box's text selection mode start without adding, changing or handling any menu
 * item, so every item keeps the platform's default behaviour.
 */
package com.zalnoza.module.profile.activity;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Text selection menu of the reply box: the system's own copy and paste items, unchanged.
 */
class SelectionCallback implements ActionMode.Callback {
    final NewReplyActivity activity;

    SelectionCallback(NewReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the selection mode start; false would cancel it.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // False leaves each tapped item to the default handling.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
