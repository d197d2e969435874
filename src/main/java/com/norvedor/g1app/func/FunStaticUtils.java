package com.norvedor.g1app.func;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.basefunc.FileUtil;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.cacheimg.DowLoadBitmapUtil;
import com.norvedor.g1app.data.DataCommon;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片缓存与保存的静态方法
 */
public class FunStaticUtils {

	/**
	 * Cache folder named uniqueName in the external cache when there is one, else the internal
	 * cache; the folder itself is not created.
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		return DowLoadBitmapUtil.getDiskCacheDir(context, uniqueName);
	}

	/**
	 * Writes the bitmap as JPEG into dir under name, creating dir when needed.
	 */
	public static void cacheSingleSourceImageFile(Bitmap bitmap, String name, File dir) {
		writeBitmap(bitmap, dir, name);
	}

	/**
	 * 保存到手机: writes the bitmap into the phone's image folder (DataCommon.Image_Path) and
	 * returns its path, or "" when storage is missing or the write fails. Names not ending in
	 * .jpg, .bmp or .JPEG get ".jpg".
	 */
	public static String cacheImageFileWithName(Bitmap bitmap, String name) {
		String directory = FileUtil.getImageDir();
		if (TextUtils.isEmpty(directory) || TextUtils.isEmpty(name)) {
			return "";
		}
		// The suffix check is case-sensitive, so "a.JPG" becomes "a.JPG.jpg" and "a.jpeg" becomes
		// "a.jpeg.jpg".
		if (!name.endsWith(".jpg") && !name.endsWith(".bmp") && !name.endsWith(".JPEG")) {
			name = name + ".jpg";
		}
		// The data is JPEG whatever the suffix, so a ".bmp" name still holds JPEG bytes.
		return writeBitmap(bitmap, new File(directory), name);
	}

	/**
	 * Downloads the image off the UI thread into the community image cache
	 * (DataCommon.Image_Community_Path), under the last segment of the URL, where
	 * FileUtil.loadCachedBitmap finds it.
	 */
	public static void saveImageFileFromImageUrl(final String imageUrl) {
		AppBmap.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				byte[] data = NetUtils.downloadBytes(imageUrl, 7000);
				// On a failed download nothing is written and the old file, if any, stays.
				if (data == null) {
					LogUtil.info2("FunStaticUtils", "图片下载失败:" + imageUrl);
					return;
				}
				File dir = new File(DataCommon.Image_Community_Path);
				dir.mkdirs();
				// The name is everything after the last "/": ".../a/b.jpg" gives "b.jpg". Any
				// query string stays in the name.
				File file = new File(dir, imageUrl.substring(imageUrl.lastIndexOf("/") + 1));
				FileOutputStream out = null;
				try {
					// A file with the same name is overwritten.
					out = new FileOutputStream(file);
					out.write(data);
				} catch (Exception e) {
					LogUtil.info2("FunStaticUtils", "图片保存失败:" + e.toString());
				} finally {
					try {
						if (out != null) {
							out.close();
						}
					} catch (Exception e) {
					}
				}
			}
		});
	}

	private static String writeBitmap(Bitmap bitmap, File dir, String name) {
		// A failed mkdirs is not checked here. The stream below then throws, and "" is returned.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, name);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			// The path is returned whenever no exception was thrown.
			return file.getAbsolutePath();
		} catch (Exception e) {
			LogUtil.info2("FunStaticUtils", "图片保存失败:" + e.toString());
			return "";
		} finally {
			// A close error is ignored because the result is already decided.
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
