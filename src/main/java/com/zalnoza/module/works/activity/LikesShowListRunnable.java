package com.zalnoza.module.works.activity;

import android.view.View;

import com.zalnoza.usertools.common.to.FamesWorkJsonTO;

import java.util.List;

class LikesShowListRunnable implements Runnable {
    final LikesDataCallback parent;
    final FamesWorkJsonTO work;

    LikesShowListRunnable(LikesDataCallback likesDataCallback, FamesWorkJsonTO famesWorkJsonTO) {
        parent = likesDataCallback;
        work = famesWorkJsonTO;
    }

    @Override
    public void run() {
        parent.activity.promptView.setVisibility(View.GONE);
        parent.activity.noDataView.setVisibility(View.GONE);
        parent.activity.listView.setVisibility(View.VISIBLE);
        // The refresh indicator is stopped 1000 ms later for every result, empty ones included.
        parent.activity.listView.postDelayed(new LikesRefreshCompleteTask(this), 1000);
        // An empty or null child list shows the no-data view only on page 1. On later pages it
        // falls through to appendUsers.
        if ((work.getChild() == null || work.getChild().size() == 0) && parent.activity.page == 1) {
            parent.activity.promptView.setVisibility(View.GONE);
            parent.activity.listView.setVisibility(View.GONE);
            parent.activity.noDataView.setVisibility(View.VISIBLE);
            return;
        }
        List<FamesWorkJsonTO> array = work.getChild();
        // Page 1 replaces the list and notifies. Later pages go through appendUsers.
        if (parent.activity.page == 1) {
            parent.activity.adapter.replaceUsers(array);
            parent.activity.adapter.notifyDataSetChanged();
        } else {
            parent.activity.adapter.appendUsers(array);
        }
    }
}
