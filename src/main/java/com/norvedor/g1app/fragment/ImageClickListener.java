/*
 * Plays the URL stored in the clicked view's tag_photo tag as a video when FileUtil.isVideoUrl
 * accepts it; other URLs are ignored.
 */
package com.norvedor.g1app.fragment;

import android.view.View;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.FileUtil;

class ImageClickListener implements View.OnClickListener {
	
	final ImageDetailFragment fragment;
	
	ImageClickListener(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		String url = (String) view.getTag(R.id.tag_photo);
		if (FileUtil.isVideoUrl(url)) {
			fragment.playVideo(url);
		}
	}
	
}
