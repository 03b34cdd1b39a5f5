/*
 * Handles the asynchronous reply to one bullet request started by DanmuManager.fetchRemoteBullets.
 * On success it writes the result into the manager's on-disk bullet cache. On both success and
 * failure it removes the request's key from the manager's loadingKeys, so the same position can be
 * fetched again.
 */
package com.zalnoza.usertools.community;

import android.content.Context;

import com.zalnoza.usertools.common.to.DanmuJsonTO;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

class BulletFetchHandler extends HttpModelHandler<DanmuJsonTO> {
	final DanmuManager manager;
	final Context context;
    final String bookType;
    final String bookId;
    final String chapterId;
    final String picPosition;
    /**
     * Holds the same slash-joined key the manager added to loadingKeys before starting the
     * request.
     */
    final String cacheKey;

	BulletFetchHandler(DanmuManager manager,
						  Context context,
						  String bookType,
						  String bookId,
						  String chapterId,
						  String picPosition,
						  String cacheKey) {
		this.manager = manager;
		this.context = context;
        this.bookType = bookType;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.picPosition = picPosition;
        this.cacheKey = cacheKey;
	}

	@Override
    protected void onSuccess(DanmuJsonTO result, Response response) {
        onBulletLoaded(result, response);
    }
    
	protected void onBulletLoaded(DanmuJsonTO result, Response response) {
		// Saving comes before the key is removed, so a waiting getBullet poll finds the file
		// before another fetch for that key can start.
		manager.saveBulletCache(context, bookType, bookId, chapterId, picPosition, result);
		manager.loadingKeys.remove(cacheKey);
	}

	@Override
	protected void onFailure(HttpException e, Response response) {
		manager.loadingKeys.remove(cacheKey);
	}
}
