/*
 * Opens LikesActivity for the tapped work, passing its id and author email. It waits for a result
 * under request code 2.
 */
package com.zalnoza.module.works.activity;

import android.content.Intent;
import android.view.View;

import com.zalnoza.usertools.common.to.FamesWorkJsonTO;

class LikesClickListener implements View.OnClickListener{
    final FamesWorkJsonTO work;
    final WorksDetailActivity.WorksPagerAdapter parent;
    LikesClickListener(WorksDetailActivity.WorksPagerAdapter p, FamesWorkJsonTO w){
        parent=p;
        work=w;
    }
    @Override
    public void onClick(View v) {
        Intent i = new Intent(parent.outer, LikesActivity.class);
        i.putExtra("workId", work.getWorkId());
        i.putExtra("email", work.getEmail());
        parent.outer.startActivityForResult(i, 2);
    }
}
