/*
 * Opens SearchResultActivity for a tapped tag. It passes the capitalized tag as searchContent and
 * the activity's workType as worksType, so the search uses the chip's shown text and the current
 * kind of work.
 */
package com.zalnoza.module.works.activity;

import android.content.Intent;
import android.view.View;

import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.search.activity.SearchResultActivity;
import com.zalnoza.util.StringUtil;

class TagClickListener implements View.OnClickListener {
    final TagAddRunnable parent;

    TagClickListener(TagAddRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // This listener shares the static 2000 ms ClickGuard window with the avatar, name and like
        // listeners, so a tag tap soon after any of them is dropped.
        if (System.currentTimeMillis() - ClickGuard.lastClickTime > 2000L) {
            ClickGuard.lastClickTime = System.currentTimeMillis();
            Intent intent = new Intent(parent.owner.activity, SearchResultActivity.class);
            intent.putExtra("searchContent", StringUtil.capitalize(parent.tag));
            intent.putExtra("worksType", parent.owner.activity.workType);
            parent.owner.activity.startActivity(intent);
        }

    }
}
