/*
 * Holds one grid cell's thumbnail, selection mark and label views, kept in the view tag for reuse.
 */
package com.norvedor.g1app.func.share;

import android.widget.ImageView;
import android.widget.TextView;

class GridViewHolder {
	final ImageGridAdapter adapter;
	ImageView thumbnailView;
	ImageView selectedView;
	TextView nameView;
	GridViewHolder(ImageGridAdapter a) {
		adapter = a;
	}
}
