/*
 * Closes the works detail screen when clicked. It hands back the page position as a
 * RESULT_CANCELED result and first empties the app's share directory.
 */
package com.zalnoza.module.works.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalnoza.FamesApplication;
import com.zalnoza.util.FileHelper;

class CloseWithResultClickListener implements View.OnClickListener {
    final WorksDetailActivity.WorksPagerAdapter owner;
    final int position;

    CloseWithResultClickListener(WorksDetailActivity.WorksPagerAdapter worksPagerAdapter, int position2) {
        owner = worksPagerAdapter;
        position = position2;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The caller gets back the page position this listener was built for, under the "position"
        // key.
        intent.putExtra("position", position);
        owner.activity.setResult(Activity.RESULT_CANCELED, intent);
        // The share directory is emptied before finish(), so it holds no files once the screen
        // closes.
        FileHelper.clearDirectory(FamesApplication.getInstance().getShareDirectory());
        owner.activity.finish();
    }
}
