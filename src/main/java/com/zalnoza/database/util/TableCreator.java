package com.zalnoza.database.util;

import android.database.sqlite.SQLiteDatabase;

import com.zalnoza.database.annotation.Column;
import com.zalnoza.database.annotation.FieldName;
import com.zalnoza.database.annotation.Ignored;
import com.zalnoza.database.annotation.TableName;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Builds one table per entity class from its annotations. Every table gets the key column ID
 * (integer, autoincrement); each other instance field that is not @Ignored becomes a column.
 * The column name comes from @FieldName, else @Column.columnName, else the field name; the column
 * type from @Column.defaultValue (e.g. "varchar(50)", as DataQueueEntity writes it), else text.
 */
public class TableCreator {

	public static void createTables(SQLiteDatabase db, Class<?>[] entityClasses) {
		if (entityClasses == null)
			return;
		for (Class<?> clazz : entityClasses) {
			StringBuilder sql = new StringBuilder("create table if not exists ")
					.append(tableName(clazz)).append(" (ID integer primary key autoincrement");
			for (Field field : clazz.getDeclaredFields()) {
				String name = columnName(field);
				if (name == null || field.isAnnotationPresent(Ignored.class))
					continue;
				Column column = field.getAnnotation(Column.class);
				String type = column != null && column.defaultValue().length() > 0 ? column.defaultValue() : "text";
				sql.append(", ").append(name).append(' ').append(type);
			}
			db.execSQL(sql.append(")").toString());
		}
	}

	/**
	 * The @TableName name of the entity class, else its simple name.
	 */
	public static String tableName(Class<?> clazz) {
		TableName table = clazz.getAnnotation(TableName.class);
		return table != null ? table.name() : clazz.getSimpleName();
	}

	/**
	 * The column a field maps to, or null for static and synthetic fields.
	 */
	public static String columnName(Field field) {
		if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic())
			return null;
		FieldName fieldName = field.getAnnotation(FieldName.class);
		if (fieldName != null)
			return fieldName.name();
		Column column = field.getAnnotation(Column.class);
		return column != null ? column.columnName() : field.getName();
	}
}
