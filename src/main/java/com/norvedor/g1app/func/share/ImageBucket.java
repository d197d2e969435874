/*
 * Plain holder for a bucket's name, image count and list of images.
 */
package com.norvedor.g1app.func.share;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String name ;
	public List<ImageItem> images;
}
