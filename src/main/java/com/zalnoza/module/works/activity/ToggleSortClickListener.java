package com.zalnoza.module.works.activity;

import android.view.View;

class ToggleSortClickListener implements View.OnClickListener {
    final WorksDetailActivity.WorksPagerAdapter owner;

    ToggleSortClickListener(WorksDetailActivity.WorksPagerAdapter worksPagerAdapter) {
        owner = worksPagerAdapter;
    }

    @Override
    public void onClick(View v) {
        // Acts only when repliesLoaded is set. It is cleared first, so further clicks do
        // nothing until it is set again.
        if (owner.activity.repliesLoaded) {
            owner.activity.repliesLoaded = false;

            // Switch between sort mode 0 and sort mode 1
            if (owner.activity.sortMode == 0) {
                owner.activity.sortMode = 1;
            } else {
                owner.activity.sortMode = 0;
            }

            // Refresh runs after the switch, so it sees the new sortMode.
            owner.onRefresh();
        }
    }
}
