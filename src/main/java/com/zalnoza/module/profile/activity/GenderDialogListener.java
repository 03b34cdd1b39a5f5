/*
 * Shows the gender chosen in the gender dialog on ProfileDetailActivity's genderText. Unlike the
 * age listener, it stores no field on the activity.
 */
package com.zalnoza.module.profile.activity;

import com.zalnoza.dialog.ChangeAccountGenderAlertDialog;

class GenderDialogListener implements ChangeAccountGenderAlertDialog.OnGenderSelectListener {

    final ProfileDetailActivity activity;

    GenderDialogListener(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGenderSelected(final String gender) {
        activity.setTextShow(activity.genderText, gender);
    }
}
