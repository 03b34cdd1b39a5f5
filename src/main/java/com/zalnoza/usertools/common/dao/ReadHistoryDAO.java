/*
 * Records reading progress per book and chapter in TBL_READ_HISTORY. insertHistory and
 * updatePosition stamp times as epoch milliseconds in text, and findByBookId sorts on UPDATED_DT
 * descending so its first element is the entry touched last, which findRecentReadChapter returns.
 */
package com.zalnoza.usertools.common.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalnoza.database.dao.base.BaseDao;
import com.zalnoza.database.FamesDatabaseHelper;
import com.zalnoza.usertools.common.entity.ReadHistoryEntity;

import java.util.ArrayList;
import java.util.List;

public class ReadHistoryDAO extends BaseDao<ReadHistoryEntity> {

	public ReadHistoryDAO(Context context) {
		super(new FamesDatabaseHelper(context, null));
	}

	/**
	 * 记录当前读取的章节
	 * 
	 * @param entity
	 */
	public int insertHistory(ReadHistoryEntity entity) {
		// Created and updated come from two separate clock reads, so they can differ by a
		// millisecond.
		entity.setUpdatedDt(System.currentTimeMillis() + "");
		entity.setCreatedDt(System.currentTimeMillis() + "");
		return (int) insert(entity);
	}

	public void updatePosition(Integer id, String imagePosition) {
		final String updateSQL = "update TBL_READ_HISTORY set UPDATED_DT=?,IMAGE_POSITION=? where ID=?";
		// The single update runs in its own transaction; when no row has this id nothing changes
		// and no error is raised.
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		SQLiteStatement statement = db.compileStatement(updateSQL);
		db.beginTransaction();
		try {
			statement.bindString(1, System.currentTimeMillis() + "");
			statement.bindString(2, imagePosition);
			// bindLong unboxes id, so a null id throws here, before the update runs; finally still
			// ends the transaction and closes the handles.
			statement.bindLong(3, id);
			statement.execute();
			
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			statement.close();
			db.close();
		}
		
		
	}

	/**
	 * 找到最近读取的章节，根据updated_dt倒序排序
	 * 
	 * @param bookId
	 */
	public ReadHistoryEntity findRecentReadChapter(String bookId) {

		List<ReadHistoryEntity> es = findByBookId(bookId);
		if (es != null && es.size() > 0) {
			ReadHistoryEntity entity = es.get(0);

			return entity;
		}
		return null;
	}
	public List<ReadHistoryEntity> findByBookId(String bookId) {

		List<ReadHistoryEntity> history = new ArrayList<ReadHistoryEntity>();

		history = find(null, "BOOK_ID=? ", new String[] { bookId }, null, null,
				"UPDATED_DT desc", null);
		return history;
	}

	public ReadHistoryEntity findByBookIdAndChapter(String bookId, String chapterId) {
		// No order is given, so when several rows share this book and chapter, the one returned is
		// whichever the query yields first.
		List<ReadHistoryEntity> history = find(null, "BOOK_ID=? and CHAPTER_ID=? ", new String[] { bookId, chapterId }, null, null,
				null, null);
		if (history != null && history.size() > 0) {
			return history.get(0);
		}
		return null;
	}

}
