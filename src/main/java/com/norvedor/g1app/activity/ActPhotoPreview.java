/*
 * Builds one full-screen ImageView per path up front and hands the list to PhotoPreviewAdapter.
 * Every image shares this activity as its click listener.
 */
package com.norvedor.g1app.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.func.share.PhotoActivity;

import java.util.ArrayList;

/**
 * 图片预览: a pager over the local files in the "paths" extra, opened at "position". A tap closes
 * it.
 */
public class ActPhotoPreview extends BaseActivity implements View.OnClickListener {

	ArrayList<String> paths;
	ArrayList<View> images = new ArrayList<View>();
	ViewPager viewPager;
	PhotoPreviewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_photo_preview);
		// "paths" must be present; a missing extra makes size() below throw.
		paths = getIntent().getStringArrayListExtra("paths");
		for (int i = 0; i < paths.size(); i++) {
			ImageView image = PhotoActivity.fullImage(this, paths.get(i));
			image.setOnClickListener(this);
			images.add(image);
		}
		viewPager = (ViewPager) findViewById(R.id.vp_photo_preview);
		adapter = new PhotoPreviewAdapter(this, images);
		viewPager.setAdapter(adapter);
		// ViewPager clamps an out-of-range position to the valid pages. For example, 7 with three
		// images opens the last one.
		viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
