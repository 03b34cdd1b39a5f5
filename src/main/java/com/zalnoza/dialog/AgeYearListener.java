/*
 * Records the chosen year and rebuilds the day picker, because leap years change how many days
 * February has.
 */
package com.zalnoza.dialog;

import com.zalnoza.custom.pickerview.LoopListener;

// 年选项监听器
class AgeYearListener implements LoopListener {
    final ChangeAccountAgeAlertDialog dialog;

    AgeYearListener(ChangeAccountAgeAlertDialog md) { dialog = md; }

    @Override
    public void onItemSelect(int item) {
        dialog.yearIndex = item;
        dialog.initDayPickerView();
    }
}
