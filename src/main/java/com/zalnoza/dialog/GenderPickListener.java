/*
 * Records the picker's current row in the dialog's genderIndex, so the dialog reads the latest
 * selection when it needs it.
 */
package com.zalnoza.dialog;

import com.zalnoza.custom.pickerview.LoopListener;

class GenderPickListener implements LoopListener {
    final ChangeAccountGenderAlertDialog dialog;
    GenderPickListener(ChangeAccountGenderAlertDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onItemSelect(int index) {
        dialog.genderIndex = index;
    }
}
