/*
 * Stores and reads rows of TBL_DATA_QUEUE through the helper given to the constructor, which the
 * inherited insert and the raw SQL here share. addDataQueue first deletes any row with the same
 * data id, data type and queue type, then inserts, so each such triple keeps at most one row, the
 * latest added. The two lookups return the first matching row, mapped from its first five columns,
 * or null. Every method opens its own database handle and closes it in finally, and errors are
 * logged rather than thrown.
 */
package com.zalnoza.usertools.common.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalnoza.database.dao.base.BaseDao;
import com.zalnoza.usertools.common.entity.DataQueueEntity;
import com.zalnoza.util.AppLog;

/**
 * 数据队列的DAO
 * 
 */
public class DataQueueDao extends BaseDao<DataQueueEntity> {

	public DataQueueDao(SQLiteOpenHelper helper) {
		super(helper);
	}

	/**
	 * 保存数据队列
	 * 
	 * @param entity
	 */
	public void addDataQueue(DataQueueEntity entity) {
		// Deleting first keeps the key triple unique; the delete logs and swallows its own errors,
		// so the insert still runs if it fails.
		deleteByDataIdAndType(entity.getDataId(), entity.getDataType(),
				entity.getQueueType());
		insert(entity);
	}

	/**
	 * 根据queueType查询最早的一条数据队列
	 * 
	 * @param queueType
	 */
	public DataQueueEntity queryFirstByQueueType(String queueType) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			final String querySQL = "select ID, DATA_ID, CREATE_DT, DATA_TYPE, "
					+ "ACTION_TYPE from TBL_DATA_QUEUE "
					+ "where QUEUE_TYPE = ? order by CREATE_DT";
			db = dbHelper.getReadableDatabase();
			String[] params = new String[] { queueType };
			cursor = db.rawQuery(querySQL, params);
			// Rows come sorted by CREATE_DT ascending, so returning inside the loop yields the
			// earliest row; an empty result skips the loop and gives null.
			while (cursor.moveToNext()) {
				DataQueueEntity obj = new DataQueueEntity();
				obj.setId(cursor.getInt(0));
				obj.setDataId(cursor.getString(1));
				obj.setCreateDt(cursor.getString(2));
				obj.setDataType(cursor.getString(3));
				obj.setActionType(cursor.getString(4));
				return obj;
			}
			return null;
		} catch (Exception e) {
			AppLog.error(e.getMessage(), e);
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 根据DATA_ID、DATA_TYPE和QUEUE_TYPE删除队列
	 * 
	 * @param dataId
	 * @param dataType
	 * @param queueType
	 */
	public void deleteByDataIdAndType(String dataId, String dataType,
			String queueType) {
		SQLiteDatabase db = null;
		try {
			final String deleteSql = "delete from TBL_DATA_QUEUE"
					+ " where DATA_ID = ? and DATA_TYPE = ? and QUEUE_TYPE = ? ";
			db = dbHelper.getReadableDatabase();
			final Object[] params = new Object[] { dataId, dataType, queueType };
			db.execSQL(deleteSql, params);
		} catch (Exception e) {
			AppLog.error(e.getMessage(), e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 查找取消收藏的队列记录
	 * 
	 * @param dataId
	 * @param dataType
	 */
	public DataQueueEntity findUNFA(String dataId, String dataType) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			final String sql = "select * from TBL_DATA_QUEUE"
					+ " where QUEUE_TYPE = ? and ACTION_TYPE = ?"
					+ " and  DATA_ID = ? and DATA_TYPE = ?";
			// Queue type and action type are fixed, so only rows queued as FA with action unfa
			// match. Since select * is read by position, the mapping below assumes ID, DATA_ID,
			// CREATE_DT, DATA_TYPE and ACTION_TYPE are the table's first five columns.
			final String[] params = new String[] {
					"FA",
					"unfa", dataId, dataType };
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(sql, params);
			while (cursor.moveToNext()) {
				DataQueueEntity entity = new DataQueueEntity();
				entity.setId(cursor.getInt(0));
				entity.setDataId(cursor.getString(1));
				entity.setCreateDt(cursor.getString(2));
				entity.setDataType(cursor.getString(3));
				entity.setActionType(cursor.getString(4));
				return entity;
			}
			return null;
		} catch (Exception e) {
			AppLog.error(e.getMessage(), e);
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Clears every queue row in one statement; a failure is logged and not rethrown.
	 */
	@Override
	public void deleteAll() {
		SQLiteDatabase db = null;
		try {
			final String deleteSql = "delete from TBL_DATA_QUEUE";
			db = dbHelper.getReadableDatabase();
			db.execSQL(deleteSql);
		} catch (Exception e) {
			AppLog.error(e.getMessage(), e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

}
