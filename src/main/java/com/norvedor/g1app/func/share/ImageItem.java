package com.norvedor.g1app.func.share;

import java.io.Serializable;

/**
 * 手机中的一张图片. Serializable so that a bucket's list can go to ImageGridActivity in an intent.
 */
public class ImageItem implements Serializable {
	public String imagePath;
	public String thumbnailPath;
	/**
	 * Set from ShareState.selectedPaths when the folder list is built.
	 */
	public boolean isSelected = false;
}
