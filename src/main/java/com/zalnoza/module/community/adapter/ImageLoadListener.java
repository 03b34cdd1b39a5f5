/*
 * Receives image-loading events for an ImageListAdapter row. On success it sets the view's layout
 * size to the adapter's itemWidth, keeping the bitmap's aspect ratio. On failure it shows the
 * failure drawable. Start and cancel events are ignored.
 */
package com.zalnoza.module.community.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zalnoza.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener {

    final ImageListAdapter owner;
    final ImageView target;
ImageLoadListener(final ImageListAdapter owner,final ImageView target){
        this.owner = owner;
    this.target = target;
}
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // Writes to the ImageView given at construction, which is the same view handed to the
            // loader.
            target.setImageResource(R.drawable.ic_img_loading_bigeye_failed);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            int width = loadedImage.getWidth();
            int height = loadedImage.getHeight();
            int viewWidth = owner.itemWidth;
            // Scales the height to the target width and adds one pixel after integer truncation.
            // For example, a 600x400 bitmap with itemWidth 885 gives 400 * 885 / 600 = 590, then
            // 591. A zero-width bitmap would throw ArithmeticException.
            height = height * viewWidth / width + 1;
            // Changes the existing layout params in place, so the new size takes effect on the
            // view's next layout pass.
            view.getLayoutParams().width = viewWidth;
            view.getLayoutParams().height = height;
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

}
