/*
 * Shows a list of image buckets, one row per bucket with its name, image count and the thumbnail
 * of its first image. Rows are reused through a BucketViewHolder kept in the view tag. Thumbnails
 * are requested from this adapter's own BitmapCache and come back through BucketImageCallback,
 * which shows a bitmap only if the image view's tag still matches.
 */
package com.norvedor.g1app.func.share;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvedor.g1app.R;

import java.util.List;

public class BucketAdapter extends BaseAdapter {
	
	final String tag = getClass().getSimpleName();
	Activity activity;
	List<ImageBucket> buckets;
	BitmapCache bitmapCache;
	
	/**
	 * One instance serves every row, because it matches each result by key instead of holding row
	 * state.
	 */
	ImageCallback callback = new BucketImageCallback(this);
	
	public BucketAdapter(Activity a, List<ImageBucket> l) {
		activity = a;
		buckets = l;
		bitmapCache = new BitmapCache();
	}

	public int getCount() {
		return buckets != null ? buckets.size() : 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		BucketViewHolder holder = null;
		if (view == null) {
			holder = new BucketViewHolder(this);
			
			view = View.inflate(activity, R.layout.item_share_image_bucket, null);
			holder.thumbnailView = (ImageView) view.findViewById(R.id.image);
			holder.selectedView = (ImageView) view.findViewById(R.id.isselected);
			holder.nameView = (TextView) view.findViewById(R.id.name);
			holder.countView = (TextView) view.findViewById(R.id.count);
			view.setTag(holder);
		} else {
			holder = (BucketViewHolder) view.getTag();
		}
		ImageBucket bucket = buckets.get(position);
		holder.countView.setText("" + bucket.count);
		holder.nameView.setText(bucket.name);
		
		holder.selectedView.setVisibility(View.GONE);
		
		if (bucket.images != null && bucket.images.size() > 0) {
			String path = bucket.images.get(0).thumbnailPath;
			String key = bucket.images.get(0).imagePath;
			// Tagging with the image path lets the callback drop a bitmap that arrives after this
			// reused view was bound to another bucket.
			holder.thumbnailView.setTag(key);
			bitmapCache.displayBitmap(holder.thumbnailView, path, key, callback);
		} else {
			// Clears a reused row's old picture so an empty bucket doesn't show another bucket's
			// thumbnail.
			holder.thumbnailView.setImageBitmap(null);
			Log.e(tag, "no images in bucket " + bucket.name);
		}		
		return view;
	}

}
