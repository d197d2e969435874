/*
 * Holds the four child views of one bucket row so a reused row needs no new lookups.
 */
package com.norvedor.g1app.func.share;

import android.widget.ImageView;
import android.widget.TextView;

class BucketViewHolder {
	final BucketAdapter adapter;
	ImageView thumbnailView;
	ImageView selectedView;
	TextView nameView;
	TextView countView;
	BucketViewHolder(BucketAdapter a) {
		adapter = a;
	}
}
