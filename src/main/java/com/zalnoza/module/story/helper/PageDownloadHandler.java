/*
 * Handles the HTTP response for one PageDownloadTask. On success it records the page's scaled
 * height and saves the bitmap to disk when no path is stored yet. If the holder still shows this
 * position, it puts the bitmap in the photo view. On failure, an empty bitmap or a tiny image, it
 * hides the photo and loading views and shows the container. It removes the URL from the task's
 * pending list on these paths. The one exception is a successful display, which keeps the URL
 * pending so later calls skip re-downloading it.
 */
package com.zalnoza.module.story.helper;

import android.graphics.Bitmap;
import android.view.View;

import com.zalnoza.usertools.community.DanmuManager;
import com.zalnoza.util.ImageLoadHelper;
import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpResponseHandler;

class PageDownloadHandler extends HttpResponseHandler {

    final PageDownloadTask task;

    PageDownloadHandler(PageDownloadTask task) {
        this.task = task;
    }

    @Override
    protected void onSuccess(Response response, HttpStatus status, NameValuePair[] headers) {
        // A URL no longer in the list means the list changed while the request was in flight, so
        // the result is dropped.
        if (!task.urls.contains(task.currentUrl)) {
            task.pending.remove(task.currentUrl);
            return;
        }
        Bitmap bm = response.getBitmap();
        if (bm == null) {
            task.pending.remove(task.currentUrl);
            // Views are only touched while the holder still shows this position; a recycled holder
            // may belong to another page by now.
            if (task.position == task.holder.position) {
                task.holder.photoView.setVisibility(View.GONE);
                task.holder.loadingView.setVisibility(View.GONE);
                task.holder.container.setVisibility(View.VISIBLE);
            }
            return;
        }
        final int height = bm.getHeight();
        final int width = bm.getWidth();
        // The scaled height is recorded even when the page is not displayed, so a later layout can
        // size the view before loading.
        final int scaledHeight = ImageLoadHelper.calcScaledHeight(
                task.context, width, height);
        if (task.sizes != null)
            task.sizes.put(task.currentUrl, scaledHeight);

        // save the page to disk if it has not been stored yet
        if (task.paths.get(task.currentUrl) == null || "".equals(task.paths.get(task.currentUrl))) {
            if (task.urls.contains(task.currentUrl)) {
                String savePath = ImageLoadHelper.saveBitmapToDir(bm, task.dir, task.getFileName());
                // The URL is checked again after the save, and the path is only recorded when the
                // save returned a non-empty path.
                if (savePath != null && task.urls.contains(task.currentUrl) && !"".equals(savePath)) {
                    task.paths.put(task.currentUrl, savePath);
                }
            }
        }
        if (task.position == task.holder.position && task.urls.contains(task.currentUrl)) {
            // An image under 10 pixels in area, such as 3x3, is recycled and treated like a failed
            // load.
            if (height * width < 10) {
                bm.recycle();
                task.holder.photoView.setVisibility(View.GONE);
                task.holder.loadingView.setVisibility(View.GONE);
                task.holder.container.setVisibility(View.VISIBLE);
                return;
            }
            if (task.sizes != null) {
                // The layout height is only set when the size map exists.
                task.holder.photoView.getLayoutParams().height = scaledHeight;
            }
            task.holder.photoView.setImageBitmap(bm);
            task.holder.photoView.setVisibility(View.VISIBLE);
            task.holder.loadingView.setVisibility(View.GONE);
            task.holder.container.setVisibility(View.GONE);
            // Tells DanmuManager the page is shown, using the same URL key.
            DanmuManager.getInstance().markLoaded(task.currentUrl);
        } else {
            // The bitmap is recycled because no view holds it, and the URL is freed for a later
            // download.
            bm.recycle();
            task.pending.remove(task.currentUrl);
        }
    }

    @Override
    protected void onFailure(Response response, HttpException e) {
        task.pending.remove(task.currentUrl);
        if (task.position == task.holder.position && task.urls.contains(task.currentUrl)) {
            task.holder.loadingView.setVisibility(View.GONE);
            task.holder.photoView.setVisibility(View.GONE);
            task.holder.container.setVisibility(View.VISIBLE);
        } else {
            task.pending.remove(task.currentUrl);
        }
    }


}
