/*
 * Stores the day picker's selection in the age dialog, whose confirm button reads dayIndex to
 * build the date.
 */
package com.zalnoza.dialog;

import com.zalnoza.custom.pickerview.LoopListener;

// 日选项监听器
class AgeDayListener implements LoopListener {
    final ChangeAccountAgeAlertDialog dialog;

    AgeDayListener(ChangeAccountAgeAlertDialog md) { dialog = md; }
    
    @Override
    public void onItemSelect(int item) {
        dialog.dayIndex = item;
    }
}
