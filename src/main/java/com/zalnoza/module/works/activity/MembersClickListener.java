/*
 * Opens MembersActivity for the work's author, passing email and name with index 0 and activity
 * type 0. Unlike the likes screen, it is started without asking for a result.
 */
package com.zalnoza.module.works.activity;

import android.content.Intent;
import android.view.View;

import com.zalnoza.AppConstants;
import com.zalnoza.module.members.MembersActivity;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;

class MembersClickListener implements View.OnClickListener{
    final FamesWorkJsonTO work;
    final WorksDetailActivity.WorksPagerAdapter parent;
    MembersClickListener(WorksDetailActivity.WorksPagerAdapter p,FamesWorkJsonTO w){
        parent=p;
        work=w;
    }
    @Override
    public void onClick(View v) {
        Intent i = new Intent(parent.outer, MembersActivity.class);
        i.putExtra("email", work.getEmail());
        i.putExtra("name", work.getUserName());
        i.putExtra(AppConstants.INDEX_KEY,0);
        i.putExtra("activityType", 0);
        parent.outer.startActivity(i);

    }
}
