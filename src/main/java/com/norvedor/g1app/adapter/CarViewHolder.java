/*
 * Holds the title, section header and logo views of one car row.
 */
package com.norvedor.g1app.adapter;

import android.widget.TextView;

import com.norvedor.g1app.basefunc.cacheimg.view.CustomView;

  final class CarViewHolder {
	TextView title;
	TextView catalog;
	CustomView image;
}
