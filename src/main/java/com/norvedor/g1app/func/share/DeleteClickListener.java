/*
 * Deletes the photo shown in the viewer: removes its path and page, records its file name and
 * lowers the selected count by one. When only one page is left, it instead clears the shared
 * selection and closes the viewer.
 */
package com.norvedor.g1app.func.share;

import android.view.View;

/**
 * 删除放大图监听类
 * */
class DeleteClickListener implements View.OnClickListener {
	final PhotoActivity activity;
	DeleteClickListener (PhotoActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.views.size() == 1) {
			ShareState.selectedPaths.clear();
			ShareState.reset();
			ShareState.position = 0;
			activity.finish();
		} else {
			// Takes the text between the last slash and the last dot, so /a/b/pic.jpg gives pic.
			String tempStr = activity.paths.get(activity.currentIndex).substring(activity.paths.get(activity.currentIndex).lastIndexOf("/") + 1, 
					activity.paths.get(activity.currentIndex).lastIndexOf("."));
			activity.paths.remove(activity.currentIndex);
			activity.removedNames.add(tempStr);
			int tempi = activity.selectedCount;
			tempi--;
			activity.selectedCount = tempi;
			activity.pager.removeAllViews();
			activity.views.remove(activity.currentIndex);
			activity.pagerAdapter.setViews(activity.views);
			activity.pagerAdapter.notifyDataSetChanged();
		}
	}
}
