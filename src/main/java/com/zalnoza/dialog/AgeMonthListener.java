/*
 * Records the chosen month and rebuilds the day picker, since the number of days depends on the
 * month.
 */
package com.zalnoza.dialog;

import com.zalnoza.custom.pickerview.LoopListener;

// 月选项监听器
class AgeMonthListener implements LoopListener {
    final ChangeAccountAgeAlertDialog dialog;

    AgeMonthListener(ChangeAccountAgeAlertDialog md) { dialog = md; }
    
    @Override
    public void onItemSelect(int item) {
        dialog.monthIndex = item;
        dialog.initDayPickerView();
    }
}
