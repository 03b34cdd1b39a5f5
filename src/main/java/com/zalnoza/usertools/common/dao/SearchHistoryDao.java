/*
 * Keeps a capped list of search entries, read newest first by the date column; inserting beyond
 * the cap first drops an older entry.
 */
package com.zalnoza.usertools.common.dao;

import android.content.Context;

import com.zalnoza.database.dao.base.BaseDao;
import com.zalnoza.database.FamesDatabaseHelper;
import com.zalnoza.usertools.common.entity.SearchHistoryEntity;
import com.zalnoza.util.DateUtils;

import java.util.Date;
import java.util.List;

public class SearchHistoryDao extends BaseDao<SearchHistoryEntity> {

	public SearchHistoryDao(Context context) {
		super(new FamesDatabaseHelper(context, null));
	}

	public int insertSearchHistory(SearchHistoryEntity entity) {

		List<SearchHistoryEntity> history = getSearchHistory();
		// With 20 or more stored, the entry at index 19, the twentieth newest, is deleted first,
		// so 20 rows drop to 19 and the insert brings them back to 20.
		if (history.size() >= 20) {
			delete(history.get(19).getId().intValue());
		}
		entity.setDate(DateUtils.formatDate(new Date(), ""));
		return (int) insert(entity);
	}

	public List<SearchHistoryEntity> getSearchHistory() {
		return find(null, null, null, null, null, "date" + " desc", null);
	}

}
