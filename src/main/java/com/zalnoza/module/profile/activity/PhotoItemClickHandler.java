/*
 * Opens PhotoDetailShowActivity for the album tapped in PhotoListActivity's grid, using the
 * position passed as the first action argument.
 */
package com.zalnoza.module.profile.activity;

import android.content.Intent;

import com.zalnoza.module.base.ActionHandler;

import java.io.Serializable;

class PhotoItemClickHandler extends ActionHandler {
    final PhotoListActivity activity;

    PhotoItemClickHandler(PhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int actionCode,Object... obj) {
        super.onAction(actionCode,obj);
        // obj[0] must be a boxed Integer that is a valid index into photoAlbums. An empty argument
        // array throws.
        int position = (Integer) obj[0];
        Intent intent = new Intent(activity, PhotoDetailShowActivity.class);
        intent.putExtra("imagelist", (Serializable) activity.photoAlbums.get(position).images);
        // Request code 1001. When the detail page returns result 1002,
        // PhotoListActivity.onActivityResult closes the list too.
        activity.startActivityForResult(intent, 1001);

    }
}
