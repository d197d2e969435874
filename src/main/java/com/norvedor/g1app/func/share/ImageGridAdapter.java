/*
 * Supplies grid cells for a list of images, kept in reverse of the order given, and each cell
 * shows a cached thumbnail and a selection mark. Cells are reused through GridViewHolder. Each
 * time a cell is bound it gets a new SelectClickListener, which toggles the item and keeps
 * ShareState.selectedPaths in step, and the handler passed in receives the over-limit message.
 * Thumbnails come back through GridImageCallback, which keeps a result only when the view's tag
 * still matches.
 */
package com.norvedor.g1app.func.share;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvedor.g1app.R;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
	
	final String tag = getClass().getSimpleName();
	Activity activity;
	List<ImageItem> items;
	BitmapCache bitmapCache;
	Handler handler;
	ImageCallback callback = new GridImageCallback(this);
	
	private GridAdapterListener selectionListener = null;
	
	public ImageGridAdapter(Activity a, List<ImageItem> list, Handler h) {
		activity = a;
		// Fills a new list, so later additions to or removals from the caller's list don't show
		// here; for example [A,B,C] is stored as [C,B,A].
		items = new ArrayList<ImageItem>();
		// 倒序加入
		for (int i=list.size()-1; i>=0; i--) {
			items.add(list.get(i));
		}
		bitmapCache = new BitmapCache();
		handler = h;
	}
	
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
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
	public View getView(final int position, View view, ViewGroup parent) {
		GridViewHolder holder = null;
		if (view == null) {
			holder = new GridViewHolder(this);
			view = View.inflate(activity, R.layout.item_share_image_grid, null);
			holder.thumbnailView = (ImageView) view.findViewById(R.id.image);
			holder.selectedView = (ImageView) view.findViewById(R.id.isselected);
			holder.nameView = (TextView) view.findViewById(R.id.item_image_grid_text);
			view.setTag(holder);
		} else {
			holder = (GridViewHolder) view.getTag();
		}
		
		final ImageItem item = items.get(position);
		// The tag is set before displayBitmap so the callback can check the result against this
		// item.
		holder.thumbnailView.setTag(item.imagePath);
		bitmapCache.displayBitmap(holder.thumbnailView, item.thumbnailPath, item.imagePath, callback);
		if (item.isSelected) {
			holder.selectedView.setImageResource(R.drawable.pictures_selected);
			holder.nameView.setBackgroundResource(R.drawable.share_bgd_relatly_line);
		} else {
			holder.selectedView.setImageResource(-1);
			holder.nameView.setBackgroundColor(0);
		}
		
		// A new listener for each bind holds this position, item and holder, so a reused cell acts
		// on the item it now shows.
		holder.thumbnailView.setOnClickListener(new SelectClickListener(this, position, item, holder));
		
		return view;
	}
	
}
