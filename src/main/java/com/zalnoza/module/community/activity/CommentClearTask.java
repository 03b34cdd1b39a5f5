/*
 * Runnable posted to the main thread after a reply is accepted that resets the reply composer. It
 * resets the click counter, clears the shared ImageCompressor upload state and the formats
 * directory, and empties the image adapter. It then refreshes the screen, clears the text and the
 * count views, and finally hides the keyboard and swaps the input layouts back.
 */
package com.zalnoza.module.community.activity;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

class CommentClearTask implements Runnable {
    final CommentPostCallback owner;

    CommentClearTask(CommentPostCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.replyClickCount = 1;//重新设置点击计数器
        //帖子评论成功之后及时清空上传文件集合信息
        com.zalnoza.util.ImageCompressor.uris.clear();
        com.zalnoza.util.ImageCompressor.paths.clear();
        com.zalnoza.util.ImageCompressor.counter = 0;
        com.zalnoza.util.FileUtils.clearFormatsDir();
        owner.activity.replyImageAdapter.recycleAll();
        owner.activity.onRefresh();
        // A new empty list is handed to the adapter after recycleAll, and the adapter is then
        // redrawn so no old thumbnails remain.
        List<com.zalnoza.module.community.to.UploadItem> photoItems = new ArrayList<>();
        owner.activity.replyImageAdapter.setItems(photoItems);
        owner.activity.replyImageAdapter.notifyDataSetChanged();
        owner.activity.replyEditText.setText("");
        owner.activity.selectImageCountText.setText("0");
        owner.activity.imageCountLayout.setVisibility(View.GONE);
        owner.activity.chooseImageText.setText("0");
        //隐藏软键盘
        if (owner.inputMethodManager != null) {
            owner.inputMethodManager.hideSoftInputFromWindow(owner.view.getWindowToken(), 0);
            owner.activity.editLayout.setVisibility(View.VISIBLE);
            owner.activity.replyInputLayout.setVisibility(View.GONE);
        }
    }
}
