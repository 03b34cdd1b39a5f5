/*
 * Handles the numbered actions the picture grid adapter reports through its callback, working
 * directly on the activity's package-private adapter and views. Action 1003 deletes a picture's
 * file on a new thread, and the list update is then posted back to the main looper. Action 1005
 * resizes the one-row grid to the picture count, 1007 marks a failed upload, 1008 opens the
 * photo-source sheet and 1009 shows a picture full screen. Each action's payloads must hold the
 * types cast here.
 */
package com.zalnoza.module.post.activity;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zalnoza.R;
import com.zalnoza.custom.CustomBottomView;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.community.to.UploadItem;
import com.zalnoza.util.ImageLoadHelper;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

class PostEventListener extends ActionHandler {

    final PostIllustrationActivity activity;

    PostEventListener(PostIllustrationActivity topActivity) {
        this.activity = topActivity;
    }

    @Override
    public void onAction(int what, Object[] payloads) {
        switch (what) {
            case 1003:
                // The payload is the file path and the picture's index; the adapter's own list
                // goes to the task, so ListRefreshTask removes that index from it in place.
                String path = (String) payloads[0];
                int index = (Integer) payloads[1];
                final List<UploadItem> list = activity.adapter.getPictures();
                new Thread(new ThumbnailDeleteTask(this, path, list, index)).start();
                break;
            case 1005:// 显示发表图片
                // One column more than there are pictures, at most 8: 3 pictures give 4 columns,
                // and 10 pictures give 8.
                int xsize = 8;
                if ((activity.adapter.getPictures().size()) + 1 > 8) {
                    xsize = 8;
                } else {
                    xsize = (activity.adapter.getPictures().size()) + 1;
                }
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                float density = metrics.density;
                // The grid is 94 dp wide per column, while each column is 90 dp; at density 2 with
                // 4 columns that is 752 px.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (xsize * 94 * density),
                        LinearLayout.LayoutParams.MATCH_PARENT);
                activity.gridView.setLayoutParams(layoutParams);
                activity.gridView.setColumnWidth((int) (90 * density));
                activity.gridView.setHorizontalSpacing(5);
                activity.gridView.setStretchMode(GridView.NO_STRETCH);
                activity.gridView.setNumColumns(xsize);
                // Reverses the activity's onRestart layout, which shows imageLayout and hides the
                // grid when it starts an upload.
                activity.imageLayout.setVisibility(View.GONE);
                activity.gridView.setVisibility(View.VISIBLE);
                if ((activity.adapter.getPictures().size()) == 0) {
                    activity.gridView.setVisibility(View.GONE);
                    activity.uploadImage.setVisibility(View.VISIBLE);
                }
                break;
            case 1008:// 添加图片
                // Shares ClickGuard's 2-second window with the activity's upload and submit
                // buttons, so a tap within 2000 ms of any guarded tap is ignored.
                if (System.currentTimeMillis() - ClickGuard.lastClickTime > 2000L) {
                    CustomBottomView showPhotoTypeDialog = new CustomBottomView(activity, "0",
                            new PhotoSourceListener(this));
                    showPhotoTypeDialog.show();
                    ClickGuard.lastClickTime = System.currentTimeMillis();
                }
                break;
            case 1007:// 上传失败
                // Every picture whose file path matches the failed item is reset to not uploaded
                // and not loaded, which keeps submit blocked until that picture uploads.
                UploadItem failedItem = (UploadItem) payloads[0];
                List<UploadItem> failedItems = activity.adapter.getPictures();
                for (int i = 0; i < failedItems.size(); i++) {
                    if (failedItems.get(i).getFilePath().equals(failedItem.getFilePath())) {
                        failedItems.get(i).setUploadSuccess(false);
                        failedItems.get(i).setLoaded(false);
                    }
                }
                activity.adapter.setStatus("0");
                activity.adapter.notifyDataSetChanged();
                break;
            case 1009:// 查看大图
                UploadItem dialogItem = (UploadItem) payloads[0];
                LayoutInflater inflater = activity.getLayoutInflater();
                View showImgView = inflater.inflate(R.layout.activity_post_show_img, null);
                final Dialog builder = new Dialog(activity, R.style.dialog);
                builder.setContentView(showImgView);
                PhotoView img = (PhotoView) showImgView.findViewById(R.id.cartoonContentItemImg);
                img.setOnViewTapListener(new PhotoTapListener(this, builder));
                String url = dialogItem.getFilePath();
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "file:///" + dialogItem.getFilePath();
                }
                ImageLoadHelper.getInstance().displayImageNoScale(url, img, null);
                builder.show();
                builder.setCanceledOnTouchOutside(true);
                builder.setCancelable(true);
                // The release listener is given the image view and runs when the dialog closes,
                // whether by tap, back or a touch outside.
                builder.setOnDismissListener(new PhotoViewReleaseListener(this, img));
                break;
            default:
                break;
        }
    }

}
