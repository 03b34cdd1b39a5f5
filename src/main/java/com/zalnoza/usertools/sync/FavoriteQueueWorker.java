/*
 * Runs on the favorite sync thread: until cancelled, each pass handles at most one queued favorite
 * change when online, then sleeps six seconds.
 */
package com.zalnoza.usertools.sync;

import android.content.Context;

import com.zalnoza.database.FamesDatabaseHelper;
import com.zalnoza.usertools.common.dao.DataQueueDao;
import com.zalnoza.usertools.common.dao.FavoriteDAO;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.util.AppLog;
import com.zalnoza.util.NetworkUtil;

final class FavoriteQueueWorker implements Runnable {
	
	final Context context;
	
	final FavoriteDAO favoriteDao;
	
	final ParamTO params;

	FavoriteQueueWorker(Context context, FavoriteDAO favoriteDao, ParamTO params) {
		this.context = context;
		this.favoriteDao = favoriteDao;
		this.params = params;
	}
	
	public void run() {
		while (!FavoriteQueue.cancelled) {
			
			FamesDatabaseHelper dbHelper = new FamesDatabaseHelper(context, null);
			DataQueueDao dataQueueDao = new DataQueueDao(dbHelper);
			
			FavoriteQueue.running = true;
			if (NetworkUtil.isNetworkAvailable(context)) {
				FavoriteQueue.processEntry(dataQueueDao, favoriteDao, params, context);
			}
			try {
				// The pause allows one entry per pass, so ten queued changes take about a minute;
				// an interrupt is only logged and the loop goes on.
				Thread.sleep(1000 * 6);
			} catch (InterruptedException e) {
				AppLog.error(e.getMessage(), e);
			}
		}
		FavoriteQueue.running = false;
	}

}
