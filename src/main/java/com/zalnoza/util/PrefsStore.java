/*
 * Stores and reads single typed values in Android SharedPreferences, by default in the private
 * file "fames_shared", with a caller-named file available through the four-argument overloads. put
 * picks the editor method from the runtime type of the value and commits at once; get picks the
 * getter from the type of the default and returns the value boxed as Object. putList and getList
 * keep a list of strings as one '#'-terminated string in the default file.
 */
package com.zalnoza.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressLint("NewApi")
public class PrefsStore {
	public static void put(Context context, String key, Object data) {
		put(context, "fames_shared", key, data);
	}

	public static void put(Context context, String share_scope, String key, Object data) {
		SharedPreferences sp = context.getSharedPreferences(share_scope, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		// Types other than String, Integer, Boolean, Float, Long and Set, including null, write
		// nothing, though the commit still runs.
		if (data instanceof String) {
			editor.putString(key, (String) data);
		} else if (data instanceof Integer) {
			editor.putInt(key, (Integer) data);
		} else if (data instanceof Boolean) {
			editor.putBoolean(key, (Boolean) data);
		} else if (data instanceof Float) {
			editor.putFloat(key, (Float) data);
		} else if (data instanceof Long) {
			editor.putLong(key, (Long) data);
		} else if (data instanceof Set) {
			editor.putStringSet(key, (Set) data);
		}
		// commit() writes synchronously on the calling thread; its boolean result is ignored.
		editor.commit();
	}

	public static Object get(Context context, String key, Object defaultObj) {
		return get(context, "fames_shared", key, defaultObj);
	}

	public static Object get(Context context, String share_scope, String key, Object defaultObj) {
		SharedPreferences sp = context.getSharedPreferences(share_scope, Context.MODE_PRIVATE);

		// The stored value must have the same type as the default, or SharedPreferences throws
		// ClassCastException; a null or unsupported default returns null.
		if (defaultObj instanceof String) {
			return sp.getString(key, (String) defaultObj);
		} else if (defaultObj instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObj);
		} else if (defaultObj instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObj);
		} else if (defaultObj instanceof Float) {
			return sp.getFloat(key, (Float) defaultObj);
		} else if (defaultObj instanceof Long) {
			return sp.getLong(key, (Long) defaultObj);
		} else if (defaultObj instanceof Set) {
			return sp.getStringSet(key, (Set) defaultObj);
		}
		return null;
	}

	/**
	 * 保存List
	 * 
	 * @param key
	 * @param stringList
	 */
	public static void putList(Context context, String key, List<String> stringList) {
		// 非短路的或：只要列表不为 null 就会保存（空列表保存为空串）
		if (stringList != null | !stringList.isEmpty()) {
			// Each element is followed by '#', so ["a","b"] becomes "a#b#"; an element containing
			// '#' would come back split.
			Object[] myobject = stringList.toArray();
			String myst = "";
			for (Object auser : myobject) {
				myst = myst + auser.toString();
				myst += "#";
			}
			put(context, key, myst);
		}
	}

	/**
	 * 获取List
	 * 
	 * @param key
	 * @return
	 */
	public static List<String> getList(Context context, String key, List<String> list) {
		// Reads from the default file only, matching where putList writes.
		String s = context.getSharedPreferences("fames_shared", Context.MODE_PRIVATE)
				.getString(key, "");
		if (!s.isEmpty()) {
			String[] temp = s.split("#");
			// A fresh list is filled only when the passed one is empty; a non-empty list is
			// returned untouched, and empty pieces such as those from "##" are dropped. The passed
			// list must not be null.
			if (list.toArray().length == 0) {
				list = new ArrayList<String>();
				for (String str : temp) {
					if (!str.isEmpty()) {
						list.add(str);
					}
				}
			}

		}
		return list;
	}

	// 根据key删除
	public static void remove(Context context, String key) {
		// Removes only from the default file.
		SharedPreferences sp = context.getSharedPreferences("fames_shared", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		editor.commit();
	}
}
