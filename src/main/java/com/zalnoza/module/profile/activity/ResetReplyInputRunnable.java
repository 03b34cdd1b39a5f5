/*
 * Resets the reply composer on the main thread after SubmitReplyCallback sees an accepted reply.
 * It clears ImageCompressor's static state and the formats folder, empties the photo adapter,
 * refreshes the replies, and zeroes the text and photo counters. When an InputMethodManager was
 * given, it also hides the keyboard and switches from replyContainer back to editLayout and
 * replyTextView.
 */
package com.zalnoza.module.profile.activity;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.zalnoza.module.community.to.UploadItem;
import com.zalnoza.util.FileUtils;
import com.zalnoza.util.ImageCompressor;

class ResetReplyInputRunnable implements Runnable {

    final SubmitReplyCallback parent;

    ResetReplyInputRunnable(SubmitReplyCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // These members are static, so clearing them affects every user of ImageCompressor, and
        // counter restarts at 0.
        ImageCompressor.uris.clear();
        ImageCompressor.paths.clear();
        ImageCompressor.counter = 0;
        FileUtils.clearFormatsDir();

        parent.activity.photoAdapter.recycleAll();
        parent.activity.onRefresh();
        List<UploadItem> selectedImageList = new ArrayList<>();
        // The adapter gets a fresh list rather than having the old one cleared, so any other
        // holder of the old list keeps its items.
        parent.activity.photoAdapter.setItems(selectedImageList);
        parent.activity.photoAdapter.notifyDataSetChanged();

        parent.activity.replyEditText.setText("");
        parent.activity.selectedImageCount.setText("0");
        parent.activity.choosePhotoLayout.setVisibility(View.GONE);
        parent.activity.choosePhotoText.setText("0");

        if (parent.imm != null) {
            parent.imm.hideSoftInputFromWindow(parent.view.getWindowToken(), 0); // 强制隐藏键盘
            parent.activity.editLayout.setVisibility(View.VISIBLE);
            parent.activity.replyTextView.setVisibility(View.VISIBLE);
            parent.activity.replyContainer.setVisibility(View.GONE);

        }

    }
}
