/*
 * Opens a CustomCopyView on a long press so the user can copy a work's body text. The work's id
 * and email and the tag "WO" are passed along with the content.
 */
package com.zalnoza.module.works.activity;

import android.view.View;

import com.zalnoza.custom.CustomCopyView;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;

class ContentCopyLongClickListener implements View.OnLongClickListener {
    final WorksDetailActivity.WorksPagerAdapter owner;
    final FamesWorkJsonTO work;

    ContentCopyLongClickListener(WorksDetailActivity.WorksPagerAdapter worksPagerAdapter, FamesWorkJsonTO famesWorkJsonTO) {
        owner = worksPagerAdapter;
        work = famesWorkJsonTO;
    }

    @Override
    public boolean onLongClick(View v) {
        // The dialog receives the content, work id, author email and the fixed tag "WO".
        // TitleCopyLongClickListener does the same with the title.
        CustomCopyView copyView = new CustomCopyView(
                owner.activity,
                work.getContent(),
                work.getWorkId(),
                work.getEmail(),
                "WO"
        );
        copyView.show();
        copyView.setCancelable(true);
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
