/*
 * Backs the publish screen's photo grid. The first positions show local photo paths from Bimp.drr,
 * the next ones show cloud album thumbnails from ShareState.albumList, and one add cell follows
 * while fewer than 9 photos are picked. Local photos go through BitmapCache, which calls back
 * onLoaded, and each cell's tag holds its path so a late bitmap only lands on a cell that still
 * shows that path.
 */
package com.norvedor.g1app.func.share;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.func.GlideImageLoader;

/**
 * 发布页的图片格: phone photos (Bimp.drr), then cloud album photos (ShareState.albumList), then an
 * add cell while fewer than 9 are picked. Cells are not recycled, as Glide keeps its own tag on
 * the views it loads.
 */
class PublishedGridAdapter extends BaseAdapter implements ImageCallback {
	final PublishedActivity activity;
	BitmapCache bitmapCache = new BitmapCache();

	PublishedGridAdapter(PublishedActivity a) {
		activity = a;
	}

	int getPhotoCount() {
		return Bimp.drr.size() + ShareState.albumList.size();
	}

	@Override
	public int getCount() {
		int count = getPhotoCount();
		// With 4 photos picked the grid has 5 cells and the fifth is the add cell. At 9 or more
		// photos no add cell is added.
		return count < 9 ? count + 1 : count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(activity, R.layout.item_published_image, null);
		ImageView image = (ImageView) view.findViewById(R.id.iv_published_image);
		if (position < Bimp.drr.size()) {
			String path = Bimp.drr.get(position);
			// The tag is what onLoaded compares against, so it must be set before the load starts.
			image.setTag(path);
			bitmapCache.displayBitmap(image, null, path, this);
		} else if (position < getPhotoCount()) {
			// Album positions are shifted by the local count: with 3 local photos, position 4
			// shows album item 1.
			String url = ShareState.albumList.get(position - Bimp.drr.size()).getmThumbnailUrl();
			new GlideImageLoader(activity).load3(image, url);
		} else {
			view.findViewById(R.id.tv_published_add).setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	public void onLoaded(ImageView v, Bitmap bitmap, Object... options) {
		if (v == null || bitmap == null) {
			return;
		}
		// The first option is taken as the path the bitmap was loaded for. A cell whose tag no
		// longer matches it keeps its current image.
		String key = (String) options[0];
		if (key != null && key.equals(v.getTag())) {
			v.setImageBitmap(bitmap);
		}
	}
}
