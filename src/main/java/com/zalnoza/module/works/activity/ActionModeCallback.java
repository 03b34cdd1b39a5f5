/*
 * Tracks whether a contextual action mode is open on the works detail screen by setting the
 * activity's hideInputDisabled flag when the mode starts and clearing it when the mode ends. It
 * adds no menu items and handles no item clicks.
 */
package com.zalnoza.module.works.activity;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

class ActionModeCallback implements ActionMode.Callback {
    final WorksDetailActivity.WorksPagerAdapter owner;

    ActionModeCallback(WorksDetailActivity.WorksPagerAdapter worksPagerAdapter) {
        owner = worksPagerAdapter;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs when the action mode ends, so the flag is true only while a mode is open.
        owner.activity.hideInputDisabled = false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        owner.activity.hideInputDisabled = true;
        // Returning true lets the action mode start.
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // False means the item click is not handled here.
        return false;
    }
}
