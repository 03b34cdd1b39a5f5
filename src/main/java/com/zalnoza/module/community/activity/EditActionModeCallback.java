/*
 * ActionMode callback that keeps activity.inputLocked true from the mode's creation until it is
 * destroyed. It adds no menu items and handles no item clicks.
 */
package com.zalnoza.module.community.activity;

import android.view.Menu;
import android.view.MenuItem;

/**
 * 编辑模式回调
 *
 *
 */
class EditActionModeCallback implements android.view.ActionMode.Callback {
    final CommunityDetailActivity activity;

    EditActionModeCallback(CommunityDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * ActionMode菜单被创建时调用：只会调用一次
     */
    @Override
    public boolean onCreateActionMode(android.view.ActionMode mode,
                                      Menu menu) {
        activity.inputLocked = true;
        return true;// 返回true则显示ActionMode
    }

    /**
     * ActionMode菜单即将被显示：会多次调用
     */
    @Override
    public boolean onPrepareActionMode(android.view.ActionMode mode,
                                       Menu menu) {
        // Returning false reports that the menu was not changed during preparation.
        return false;
    }

    /**
     * 用户Action菜单项被点击时调用：
     */
    @Override
    public boolean onActionItemClicked(android.view.ActionMode mode,
                                       MenuItem item) {
        // Returning false leaves every item click unhandled by this callback.
        return false;
    }

    /**
     * 退出ActionMode：如点击Back按钮时
     */
    @Override
    public void onDestroyActionMode(android.view.ActionMode mode) {
        // Clearing the flag here pairs with setting it in onCreateActionMode, so inputLocked is
        // true only while the mode exists.
        activity.inputLocked = false;
    }
}
