/*
 * Toggles one grid item's selection on click and keeps its mark, its label background and
 * ShareState.selectedPaths in step, allowing at most 9 selected paths.
 */
package com.norvedor.g1app.func.share;

import android.os.Message;
import android.view.View;

import com.norvedor.g1app.R;

/**
 * 图片项选择处理类
 * */
class SelectClickListener implements View.OnClickListener {
	final ImageGridAdapter adapter;
	final int position;
	final ImageItem item;
	final GridViewHolder holder;
	
	SelectClickListener(ImageGridAdapter a, int p, ImageItem i, GridViewHolder h) {
		adapter = a;
		position = p;
		item = i;
		holder = h;
	}
	
	@Override
	public void onClick(View v) {
		// Read from the adapter list by position; the same path is used when adding and when later
		// removing the entry.
		String path = adapter.items.get(position).imagePath;
		int selectedCount = ShareState.selectedPaths.size();
		// Below the limit both directions are allowed; for example, with 8 selected, picking one
		// more makes 9.
		if (selectedCount < 9) {
			item.isSelected = !item.isSelected;
			if (item.isSelected) {
				holder.selectedView.setImageResource(R.drawable.pictures_selected);
				holder.nameView.setBackgroundResource(R.drawable.share_bgd_relatly_line);
				ShareState.selectedPaths.add(path);
			} else if (!item.isSelected) {
				holder.selectedView.setImageResource(-1);
				holder.nameView.setBackgroundResource(0);
				ShareState.selectedPaths.remove(path);
			}
			
		} else if (selectedCount >= 9) {
			// At the limit only deselecting goes ahead; picking a new item sends message 0 to the
			// adapter's handler instead.
			if (item.isSelected) {
				item.isSelected = !item.isSelected;
				holder.selectedView.setImageResource(-1);
				holder.nameView.setBackgroundResource(0);
				ShareState.selectedPaths.remove(path);
			} else {
				//发送消息提示最多可以选择9张照片
				Message.obtain(adapter.handler, 0).sendToTarget();
			}
		}
	}
}
