/*
 * Builds one inflated page per URL up front and starts a Glide load into each, using a placeholder
 * and a callback given that page's progress bar. It then gives the URL list and the page views to
 * AdpImagePager.
 */
package com.norvedor.g1app.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norvedor.g1app.R;
import com.norvedor.g1app.adapter.AdpImagePager;
import com.norvedor.g1app.func.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览: a pager over the "urls" extra, opened at "position". A tap on a photo closes it
 * (AdpImagePager).
 */
public class ActPhotosPager extends BaseActivity {

	ArrayList<String> urls;
	ViewPager viewPager;
	AdpImagePager adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_photos_pager);
		// "urls" must be present; a missing extra makes the loop below throw on size().
		urls = getIntent().getStringArrayListExtra("urls");
		int position = getIntent().getIntExtra("position", 0);

		GlideImageLoader loader = new GlideImageLoader(this);
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < urls.size(); i++) {
			View page = View.inflate(this, R.layout.item_photos_pager, null);
			ProgressBar loading = (ProgressBar) page.findViewById(R.id.loading);
			loader.load2((ImageView) page.findViewById(R.id.image), R.drawable.imageload, urls.get(i),
					new PagerImageCallback(loading));
			views.add(page);
		}
		viewPager = (ViewPager) findViewById(R.id.vp_photos_pager);
		adapter = new AdpImagePager(this, urls);
		adapter.setData(views);
		viewPager.setAdapter(adapter);
		// An out-of-range position is clamped by ViewPager to the nearest valid page.
		viewPager.setCurrentItem(position);
	}
}
