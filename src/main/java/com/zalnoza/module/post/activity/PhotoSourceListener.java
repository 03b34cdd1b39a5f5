/*
 * Routes the choice made in the photo-source bottom sheet: 1001 opens the gallery picker through
 * selectPhoto, 1002 starts the camera through takePhoto, and any other code is ignored.
 */
package com.zalnoza.module.post.activity;

import com.zalnoza.module.base.ActionHandler;

class PhotoSourceListener extends ActionHandler {

    final PostEventListener listener;

    PhotoSourceListener(PostEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAction(int what, Object... msg) {
        switch (what) {
            case 1001:
                listener.activity.selectPhoto();
                break;
            case 1002:
                listener.activity.takePhoto();
                break;
            default:
                break;
        }
    }
}
