package com.zalnoza.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serialized cache files: one object per file, under folders of the app's files folder that the
 * callers create. Failures are swallowed; a cache that cannot be read counts as absent.
 */
public class SerialFiles {

	/**
	 * Replaces the file's content with the serialized object.
	 */
	public static void saveObject(Object object, File file) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(object);
		} catch (Exception e) {
			AppLog.error(e.getMessage(), e);
		}
	}

	/**
	 * Returns null when the file is missing or cannot be read.
	 */
	public static Object loadObject(File file) {
		if (file == null || !file.exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return in.readObject();
		} catch (Exception e) {
			AppLog.error(e.getMessage(), e);
			return null;
		}
	}
}
