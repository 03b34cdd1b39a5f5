package com.zalnoza.module.post.activity;

import com.zalnoza.module.base.ActionHandler;

class UploadSourceListener extends ActionHandler {

    final PostIllustrationActivity activity;

    UploadSourceListener(PostIllustrationActivity activity) {
        this.activity = activity;
    }

    /**
     * Code 1002 calls takePhoto() and 1001 calls selectPhoto(). Other codes and the extra arguments
     * are ignored.
     */
    @Override
    public void onAction(int what, Object... what2) {
        switch (what) {
            case 1002:
                activity.takePhoto();
                break;
            case 1001:
                activity.selectPhoto();
                break;
            default:
                break;
        }
    }
}
