/*
 * Queues favorite additions and removals in a local database table and syncs them to the server
 * from one background worker. enqueue stores an entry with queue type FA and starts the worker if
 * none is running. FavoriteQueueWorker then calls processEntry repeatedly, which sends the first
 * queued entry through FavoriteManager and deletes it only when the call succeeds. The running and
 * cancelled flags are shared between these methods and the worker.
 */
package com.zalnoza.usertools.sync;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalnoza.AppConstants;
import com.zalnoza.usertools.community.FavoriteManager;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.usertools.common.dao.DataQueueDao;
import com.zalnoza.usertools.common.dao.FavoriteDAO;
import com.zalnoza.usertools.common.entity.DataQueueEntity;
import com.zalnoza.usertools.common.entity.FavoriteInfoEntity;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.util.DateUtils;

import java.util.Date;
import java.util.List;

public class FavoriteQueue {

	// set while the worker thread is looping
	static boolean running = false;
	// tells the worker thread to stop
	static boolean cancelled = false;
	// guards the check-and-launch of the worker thread
	private static final Object launchLock = new Object();

	public static void addFavorite(Context context,
			SQLiteOpenHelper dbHelper, final String resourceId,
			final String resourceType) {
		enqueue(context, dbHelper, resourceId, resourceType, "FA", "fa");
	}

	public static void removeFavorite(Context context,
			SQLiteOpenHelper dbHelper, final String resourceId,
			final String resourceType) {
		enqueue(context, dbHelper, resourceId, resourceType, "FA", "unfa");
	}

	private static void enqueue(Context context,
			SQLiteOpenHelper dbHelper, final String resourceId,
			final String resourceType, String queueType, String actionType) {
		ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(
				context);
		// Signed out, nothing is queued and no sync starts.
		if (paramTO == null)
			return;

		DataQueueDao dataQueueDao = new DataQueueDao(dbHelper);
		DataQueueEntity entity = new DataQueueEntity();
		entity.setActionType(actionType);
		entity.setCreateDt(DateUtils.formatDate(new Date(), AppConstants.COMPACT_TIMESTAMP_FORMAT));
		entity.setDataId(resourceId);
		entity.setDataType(resourceType);
		entity.setQueueType(queueType);
		dataQueueDao.addDataQueue(entity);

		// Starting the worker right after the insert lets the new entry be picked up without
		// another trigger.
		startSync(context);
	}

	public static void startSync(Context context) {

		try {
			synchronized (launchLock) {
				// running is set under launchLock before the thread starts, so a second call
				// arriving meanwhile does not launch another worker; cancelled is cleared so the
				// new worker keeps looping.
				if (!running) {
					cancelled = false;
					running = true;
					launchWorker(context);
				}
			}
		} catch (Exception e) {
			// If creating or starting the worker throws, running is cleared so a later call can
			// try again.
			running = false;
		}
	}

	public static void cancel() {
		// The worker sees the flag at its next loop check, after its current six-second sleep, and
		// then clears running.
		cancelled = true;
	}

	private static void launchWorker(Context context) {
			FavoriteDAO favoriteDAO = new FavoriteDAO(context);
			ParamTO paramTO = UserAccountService.getInstance()
					.getCurrentParams(context);
			// The user parameters are read once here and kept by the worker for its whole life, so
			// a later account change is not seen by it.
			Thread t = new Thread(new FavoriteQueueWorker(context, favoriteDAO, paramTO));
			t.start();
	}

	/**
	 * Handles at most one entry per call and returns true only when that entry was synced and
	 * deleted; static synchronized, so calls never overlap, and a failed sync leaves the entry in
	 * the table for a later pass.
	 */
	static synchronized boolean processEntry(
			DataQueueDao dataQueueDao, FavoriteDAO favoriteDAO,
			ParamTO paramTO, Context context) {
		
		if (paramTO == null)
			return false;

		DataQueueEntity entity = dataQueueDao.queryFirstByQueueType("FA");
		if (entity == null) {
			return false;
		}

		boolean syncOk = false;
		String type = entity.getDataType();
		String resourceId = entity.getDataId();
		String action = entity.getActionType();

		if ("unfa".equals(action)) {
			FavoriteInfoEntity infoEntity = new FavoriteInfoEntity();
			infoEntity.setResourceId(resourceId);
			infoEntity.setType(type);
			
			// A removal needs only the type and resource id, so a bare entity is built here
			// instead of reading a local row.
			syncOk = FavoriteManager.getInstance().removeFavorite(context, infoEntity, paramTO);
		} else if ("fa".equals(action)) {
			List<FavoriteInfoEntity> infoEntityList = favoriteDAO.find(null,
					"TYPE=? and RESOURCE_ID=?",
					new String[] { type, resourceId }, null, null, null, null);
			if (infoEntityList != null && infoEntityList.size() > 0) {
				// When several local rows match, the first one found is uploaded.
				FavoriteInfoEntity infoEntity = infoEntityList.get(0);
				
				syncOk = FavoriteManager.getInstance().addFavorite(context, infoEntity, paramTO);
			} else {
				// no local favorite left to upload, so the entry is done
				syncOk = true;
			}
		}
		
		if (syncOk) {
			dataQueueDao.delete(entity.getId());
			return true;
		}
		
		return false;
	}
}
