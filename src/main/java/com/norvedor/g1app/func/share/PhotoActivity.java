/*
 * Shows the picked phone photos full-screen in a pager and lets the user remove some. onCreate
 * copies ShareState.selectedPaths, builds one page view per path up front, and opens on the page
 * given by the ID extra. onPageSelected keeps currentIndex on the page shown. The close, delete
 * and confirm buttons each get a listener that holds this activity and works on paths, views and
 * currentIndex.
 */
package com.norvedor.g1app.func.share;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选手机照片的大图预览, 可删除. Works on a copy of ShareState.selectedPaths; ConfirmClickListener
 * hands the copy back, CloseClickListener drops it. Extra "ID" is the page to open.
 */
public class PhotoActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Runs parallel to views: index i in both lists is the same photo.
	 */
	List<String> paths = new ArrayList<String>();
	int selectedCount;
	ArrayList<View> views = new ArrayList<View>();
	int currentIndex;
	List<String> removedNames = new ArrayList<String>();
	ViewPager pager;
	PhotoPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_share_photo_pager);

		paths.addAll(ShareState.selectedPaths);
		// ShareState.position holds the phone pick count that PublishedActivity set in its
		// onResume.
		selectedCount = ShareState.position;
		// All pages are built and their bitmaps decoded before the pager is shown.
		for (int i = 0; i < paths.size(); i++) {
			views.add(fullImage(this, paths.get(i)));
		}

		findViewById(R.id.btn_share_photo_close).setOnClickListener(new CloseClickListener(this));
		findViewById(R.id.btn_share_photo_delete).setOnClickListener(new DeleteClickListener(this));
		findViewById(R.id.btn_share_photo_confirm).setOnClickListener(new ConfirmClickListener(this));

		pager = (ViewPager) findViewById(R.id.vp_share_photo);
		pagerAdapter = new PhotoPagerAdapter(this, views);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		// ID is the grid position sent by PublishedActivity; it matches an index here because both
		// lists are filled from selectedPaths. It is 0 when absent.
		currentIndex = getIntent().getIntExtra("ID", 0);
		pager.setCurrentItem(currentIndex);
	}

	/** A phone photo filling a pager page, on black. */
	public static ImageView fullImage(Context context, String path) {
		ImageView image = new ImageView(context);
		image.setBackgroundColor(Color.BLACK);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Decoded through ShareState.loadSampledBitmap with a bound of 800, not at full size.
		image.setImageBitmap(ShareState.loadSampledBitmap(path, 800));
		return image;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currentIndex = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
