/*
 * Applies a birthday picked in the age dialog to ProfileDetailActivity.
 */
package com.zalnoza.module.profile.activity;

import com.zalnoza.dialog.ChangeAccountAgeAlertDialog;
import com.zalnoza.util.DateUtils;

class AgeDialogListener implements ChangeAccountAgeAlertDialog.OnDateSelectListener {

    final ProfileDetailActivity activity;

    AgeDialogListener(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(final String birthday) {
        // The label shows the whole years computed from the birthday, while activity.age keeps the
        // raw birthday string rather than the number of years.
        activity.setTextShow(activity.ageText, "" + DateUtils.getAgeInYears(birthday));
        activity.age = birthday;
    }
}
