/*
 * Completes one preview image download for the pager. It saves the bitmap to disk once per url,
 * then shows it in the holder's photo view or, for large, resized or GIF images, in its web view.
 * Results are dropped when the url has left the loader's urls list or the reused holder now shows
 * another position. The url is removed from loadingUrls on every path except a shown image.
 */
package com.zalnoza.module.community.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.zalnoza.util.ImageLoadHelper;
import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpResponseHandler;

class PictureLoadResponseHandler extends HttpResponseHandler {
    final PictureSelectShowActivity.PicturePagerAdapter.PreviewImageLoader loader;

    PictureLoadResponseHandler(PictureSelectShowActivity.PicturePagerAdapter.PreviewImageLoader loader) {
        this.loader = loader;
    }

    @Override
    protected void onSuccess(Response response, HttpStatus status, NameValuePair[] headers) {
        // A url no longer in urls was dropped while it loaded, so only its in-flight mark is
        // cleared.
        if (!loader.urls.contains(loader.url)) {
            loader.loadingUrls.remove(loader.url);
        } else {
            boolean isWebView = false;
            Bitmap bitmap = response.getBitmap();
            if (bitmap != null) {
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();

                // Any one of three tests sends the image to the web view: the activity says the
                // height needs resetting, the size counts as large, or the url contains ".gif".
                if (loader.adapter.activity.needResetHeight(width, height)
                        || ImageLoadHelper.isLargeImage(width, height)
                        || loader.url.contains(".gif")) {
                    isWebView = true;
                }
                // The bitmap is written only when no non-empty path is stored for this url, and
                // the path is kept only if it is non-empty and the url is still listed.
                if ((loader.downloadedPaths.get(loader.url) == null)
                        || ("".equals(loader.downloadedPaths.get(loader.url)))) {
                    if (loader.urls.contains(loader.url)) {
                        String fileName = loader.getFileName();

                        String path = loader.saveBitmap(bitmap, loader.savePath, fileName);
                        if (path != null && loader.urls.contains(loader.url) && !"".equals(path)) {
                            loader.downloadedPaths.put(loader.url, path);
                        }
                    }

                }
                // holder.position must still equal this loader's position, or the holder now shows
                // another page and the bitmap is recycled.
                if (loader.position == loader.holder.position && loader.urls.contains(loader.url)) {
                    if (isWebView) {
                        // The decoded bitmap is recycled because the web view loads the url
                        // itself.
                        bitmap.recycle();
                        loader.adapter.loadContentInto(loader.holder.webView, loader.url);
                        loader.holder.webView.setVisibility(View.VISIBLE);
                        loader.holder.progressBar.setVisibility(View.GONE);
                    } else {
                        loader.holder.photoView.setImageBitmap(bitmap);
                        loader.holder.photoView.setVisibility(View.VISIBLE);
                        loader.holder.progressBar.setVisibility(View.GONE);
                    }
                } else {
                    bitmap.recycle();
                    loader.loadingUrls.remove(loader.url);
                }
            } else {
                // A null bitmap hides both the photo view and the spinner, which leaves the page
                // empty if it is still current.
                loader.loadingUrls.remove(loader.url);
                if (loader.position == loader.holder.position) {
                    loader.holder.photoView.setVisibility(View.GONE);
                    loader.holder.progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onFailure(Response responseMode, HttpException e) {
        loader.loadingUrls.remove(loader.url);
        if (loader.position == loader.holder.position && loader.urls.contains(loader.url)) {
            loader.holder.progressBar.setVisibility(View.GONE);
            loader.holder.photoView.setVisibility(View.GONE);
        } else {
            loader.loadingUrls.remove(loader.url);
        }
    }
}
