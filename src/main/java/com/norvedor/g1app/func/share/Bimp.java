package com.norvedor.g1app.func.share;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布页选中的手机照片
 * drr holds the phone photo paths the publish page shows and uploads. PublishedActivity copies
 * ShareState.selectedPaths into it each time it is shown.
 */
public class Bimp {

	/**
	 * Static and shared. Cleared and refilled on each PublishedActivity resume, and cleared after
	 * a successful publish.
	 */
	public static List<String> drr = new ArrayList<String>();

	/**
	 * 读取指定路径的图片, 失败时返回null
	 */
	public static Bitmap getFileBitmap(String path) {
		return ShareState.loadBitmap(path);
	}
}
