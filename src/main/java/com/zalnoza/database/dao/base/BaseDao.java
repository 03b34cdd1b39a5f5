package com.zalnoza.database.dao.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalnoza.database.annotation.Ignored;
import com.zalnoza.database.util.TableCreator;
import com.zalnoza.util.AppLog;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the DAOs: reads and writes the table of the entity class T (the subclass's type
 * argument), mapping columns to fields through the same annotations as TableCreator. Rows are keyed
 * by ID; @Ignored fields are never written but are read back when the row has their column (ID).
 * Each call opens the database and closes it again, like the DAOs' own queries.
 */
public abstract class BaseDao<T> {

	protected SQLiteOpenHelper dbHelper;

	private final Class<T> clazz;

	private final String tableName;

	@SuppressWarnings("unchecked")
	public BaseDao(SQLiteOpenHelper dbHelper) {
		this.dbHelper = dbHelper;
		this.clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		this.tableName = TableCreator.tableName(clazz);
	}

	/**
	 * Returns the new row's ID, or -1 when nothing was stored.
	 */
	public long insert(T entity) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			return db.insert(tableName, null, toValues(entity));
		} catch (Exception e) {
			AppLog.error(e.getMessage(), e);
			return -1;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Writes every stored field of the entity to the row with the entity's ID.
	 */
	public void update(T entity) {
		SQLiteDatabase db = null;
		try {
			Object id = null;
			for (Field field : clazz.getDeclaredFields()) {
				if ("ID".equalsIgnoreCase(TableCreator.columnName(field))) {
					field.setAccessible(true);
					id = field.get(entity);
				}
			}
			db = dbHelper.getWritableDatabase();
			db.update(tableName, toValues(entity), "ID=?", new String[] { String.valueOf(id) });
		} catch (Exception e) {
			AppLog.error(e.getMessage(), e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public T get(int id) {
		List<T> list = find(null, "ID=?", new String[] { String.valueOf(id) }, null, null, null, null);
		return list.isEmpty() ? null : list.get(0);
	}

	public List<T> find() {
		return find(null, null, null, null, null, null, null);
	}

	/**
	 * Same arguments as SQLiteDatabase.query on the entity's table. Returns an empty list when
	 * nothing matches or the query fails.
	 */
	public List<T> find(String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		List<T> list = new ArrayList<T>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
			while (cursor.moveToNext()) {
				list.add(toEntity(cursor));
			}
		} catch (Exception e) {
			AppLog.error(e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

	public void delete(int id) {
		delete("ID=?", new String[] { String.valueOf(id) });
	}

	public void delete(String whereClause, String[] whereArgs) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.delete(tableName, whereClause, whereArgs);
		} catch (Exception e) {
			AppLog.error(e.getMessage(), e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public void deleteAll() {
		delete(null, null);
	}

	private ContentValues toValues(T entity) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Field field : clazz.getDeclaredFields()) {
			String name = TableCreator.columnName(field);
			if (name == null || field.isAnnotationPresent(Ignored.class))
				continue;
			field.setAccessible(true);
			Object value = field.get(entity);
			if (value instanceof Number) {
				values.put(name, ((Number) value).longValue());
			} else {
				values.put(name, value == null ? null : value.toString());
			}
		}
		return values;
	}

	private T toEntity(Cursor cursor) throws Exception {
		T entity = clazz.newInstance();
		for (Field field : clazz.getDeclaredFields()) {
			String name = TableCreator.columnName(field);
			int index = name == null ? -1 : cursor.getColumnIndex(name);
			if (index < 0 || cursor.isNull(index))
				continue;
			field.setAccessible(true);
			Class<?> type = field.getType();
			if (type == String.class) {
				field.set(entity, cursor.getString(index));
			} else if (type == Integer.class || type == int.class) {
				field.set(entity, cursor.getInt(index));
			} else if (type == Long.class || type == long.class) {
				field.set(entity, cursor.getLong(index));
			}
		}
		return entity;
	}
}
