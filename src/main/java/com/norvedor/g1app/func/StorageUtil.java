package com.norvedor.g1app.func;

import android.content.Context;

import com.norvedor.g1app.basefunc.FileUtil;

import java.io.File;

/**
 * Folders for the app's own files.
 */
public class StorageUtil {

	/**
	 * A folder named name inside the app's cache folder (external when available, see
	 * FileUtil.getCacheDirPath), created if missing.
	 */
	public static File getStorageDir(Context context, String name) {
		// name may contain separators, and mkdirs then creates every missing level.
		File dir = new File(FileUtil.getCacheDirPath(context) + File.separator + name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
