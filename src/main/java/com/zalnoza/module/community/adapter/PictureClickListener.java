/*
 * On a tap, opens PictureSelectShowActivity with the adapter's whole URL list under "List" and the
 * tapped row index under "ID".
 */
package com.zalnoza.module.community.adapter;

import android.content.Intent;
import android.view.View;

import com.zalnoza.module.community.activity.PictureSelectShowActivity;

import java.io.Serializable;

class PictureClickListener implements View.OnClickListener {
    
    final ImageListAdapter owner;
    final int position;
    
    PictureClickListener(final ImageListAdapter owner, final int position) {
        this.owner = owner;
        this.position = position;
    }
    
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.owner.context, PictureSelectShowActivity.class);
        // The cast needs the list object to be Serializable at run time; any other list type
        // throws ClassCastException when tapped.
        intent.putExtra("List", (Serializable) this.owner.imageUrls);
        intent.putExtra("ID", this.position);
        this.owner.context.startActivity(intent);
    }
}
