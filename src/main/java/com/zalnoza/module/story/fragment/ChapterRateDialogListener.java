/*
 * Handles the two buttons of the fragment's rating dialog. Yes opens this app's store page through
 * a chooser and closes the dialog; No just closes it. Both act only while updateDialog is showing,
 * so a click after the dialog has closed does nothing.
 */
package com.zalnoza.module.story.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalnoza.FamesApplication;
import com.zalnoza.R;

class ChapterRateDialogListener implements View.OnClickListener {

    final DetailChaptersFragment chaptersFragment;

    ChapterRateDialogListener(DetailChaptersFragment detailchaptersfragment) {
        chaptersFragment = detailchaptersfragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alertDialogYes:
                if (chaptersFragment.updateDialog.isShowing()) {
                    Uri uri = Uri.parse("market://details?id="
                            + FamesApplication.getInstance().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    chaptersFragment.startActivity(Intent.createChooser(intent,
                            chaptersFragment.getString(R.string.rateReview)));
                    chaptersFragment.updateDialog.dismiss();
                }
                break;
            case R.id.alertDialogNo:
                if (chaptersFragment.updateDialog.isShowing())
                    chaptersFragment.updateDialog.dismiss();
                break;
            default:
                break;
        }
    }
}
