/*
 * Handles the finished request for one image of a ChapterDownloadTask, reading and writing the
 * task's urls, sizes and paths and its holder's views. Both callbacks ignore results whose
 * currentUrl has left task.urls. They change views only while the holder is still bound to the
 * task's position; otherwise a decoded bitmap is recycled.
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

/**
 * Handles one chapter image response. It stores the scaled height and saved file path, then
 * updates the holder's image, loading and empty views.
 */
class BitmapResponseHandler extends HttpResponseHandler {

		final ChapterDownloadTask task;
		
		BitmapResponseHandler(ChapterDownloadTask task) {
			this.task = task;
		}
		
		@Override
		protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers)
			{
				// A URL dropped from task.urls gets nothing cached and nothing shown.
				if(task.urls.contains(task.currentUrl)){
					Bitmap bmp = res.getBitmap();
					if(bmp == null){
						// Views are touched only while holder.position still equals this task's
						// position.
						if(task.position == task.holder.position) {
							task.holder.photoView.setVisibility(View.GONE);
							task.holder.loadingView.setVisibility(View.GONE);
							task.holder.container.setVisibility(View.VISIBLE);
						}
						return;
					}
                    int height = bmp.getHeight();
                    int width = bmp.getWidth();
					// 计算该图片在给定宽度的情况下, 适应屏幕的高度
					int realH = ImageLoadHelper.calcScaledHeight(task.context, width, height);
					// With sizes null the height is not stored, and the view is refreshed through
					// RefreshRunnable below instead of getting a fixed height.
					if(task.sizes!=null) task.sizes.put(task.currentUrl,realH);

					// Saving runs even if the holder has been rebound, so the file is cached for
					// later use; a null or empty path is not stored.
					String p = ImageLoadHelper.saveBitmapToDir(bmp,task.dir,task.getFileName());
					if(p!=null && task.urls.contains(task.currentUrl) && !"".equals(p)){
						task.paths.put(task.currentUrl, p);
					}

					if(task.position == task.holder.position && task.urls.contains(task.currentUrl)) {
						// An area under 10 pixels, such as 3 by 3 = 9, counts as an empty image:
						// it is recycled and the empty container is shown.
						if (height * width < 10) {
							bmp.recycle();
							task.holder.photoView.setVisibility(View.GONE);
							task.holder.loadingView.setVisibility(View.GONE);
							task.holder.container.setVisibility(View.VISIBLE);
						} else {
							task.holder.photoView.setImageBitmap(bmp);
							task.holder.photoView.setVisibility(View.VISIBLE);
							if (task.sizes != null) {
								task.holder.photoView.getLayoutParams().height = realH;
							} else {
								task.holder.photoView.post(new RefreshRunnable(this));
							}
							task.holder.loadingView.setVisibility(View.GONE);
							task.holder.container.setVisibility(View.GONE);
							DanmuManager.getInstance().markLoaded(task.currentUrl);
						}
					}else{
						// The holder now shows another position, so this bitmap is not displayed.
						bmp.recycle();
					}
				}

			}

			@Override
			protected void onFailure(Response res, HttpException e) {
				if(task.position == task.holder.position && task.urls.contains(task.currentUrl)){
                    task.holder.loadingView.setVisibility(View.GONE);
                    task.holder.photoView.setVisibility(View.GONE);
                    task.holder.container.setVisibility(View.VISIBLE);
				}
			}
		}
