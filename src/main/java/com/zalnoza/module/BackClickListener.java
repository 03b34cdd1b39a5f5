/*
 * Finishes the owning TitleBaseActivity when the clicked view has the id showBack; clicks from any
 * other view do nothing.
 */
package com.zalnoza.module;

import android.view.View;

import com.zalnoza.R;

class BackClickListener implements View.OnClickListener {
    final TitleBaseActivity activity;

    BackClickListener(TitleBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.showBack:
                activity.finish();
                break;
        }

    }
}
