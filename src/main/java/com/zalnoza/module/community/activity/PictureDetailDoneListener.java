/*
 * Done button on the picture detail screen. It takes the adapter's selected paths minus the
 * deselected ones, adds them to ImageCompressor's static path list up to maxImages, and returns
 * result 1002 to the picture list.
 */
package com.zalnoza.module.community.activity;

import android.content.Intent;
import android.view.View;

import com.zalnoza.AppConstants;
import com.zalnoza.util.ImageCompressor;
import com.zalnoza.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;

class PictureDetailDoneListener implements android.view.View.OnClickListener {
    final PictureDetailShowActivity activity;

    PictureDetailDoneListener(PictureDetailShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List<String> mDatas = activity.adapter.getSelectedPaths();
        List<String> selectedDir = activity.adapter.getDeselectedPaths();
        List<String> addPaths = new ArrayList<String>();
        // A path is kept only if it is selected and not also in the deselected list.
        for (int i = 0; i < mDatas.size(); i++) {
            if (!selectedDir.contains(mDatas.get(i))) {
                addPaths.add(mDatas.get(i));
            }
        }
        // The compressor's enabled flag is always false after this step.
        if (ImageCompressor.enabled == true) {
            ImageCompressor.enabled = false;
        }
        // Adds to the static path list, skipping duplicates and stopping at maxImages entries. For
        // example, maxImages 8 with 6 held and 4 new paths adds only 2.
        for (int i = 0; i < addPaths.size(); i++) {
            if (ImageCompressor.paths.size() < activity.maxImages) {
                if (!ImageCompressor.paths.contains(addPaths.get(i))) {
                    ImageCompressor.paths.add(addPaths.get(i));
                    // Each added path is written to the same preference key, so the key ends up
                    // holding the last path added.
                    PrefsStore.put(activity, AppConstants.PICTURE_MAX_KEY, addPaths.get(i));
                }
            }
        }
        Intent intent = new Intent(activity, PictureListActivity.class);
        activity.setResult(1002, intent);
        activity.finishActivity();
    }
}
