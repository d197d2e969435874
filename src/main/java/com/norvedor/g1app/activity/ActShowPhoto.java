/*
 * A full-screen photo viewer that takes a list of paths ("list") and a start index ("index") from
 * the intent. With exactly one path it uses a single ImageView. There a cached bitmap is shown
 * dimmed while BitmapUtils loads the full image, and tapping the image closes the screen.
 * Otherwise the ImageView is hidden and a ViewPager holds one FrgViewPhoto per path, with a
 * "current/total" label. PhotoHandler, PhotoLoadCallback and PagerChangeListener each receive this
 * activity, which is why ivPhoto, tvIndex, pbLoading and animateScale are package-visible.
 */
package com.norvedor.g1app.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.norvedor.g1app.R;
import com.norvedor.g1app.adapter.TitledFragmentAdapter;
import com.norvedor.g1app.basefunc.FileUtil;
import com.norvedor.g1app.basefunc.CacheUtils;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.fragment.FrgViewPhoto;

import java.util.ArrayList;

public class ActShowPhoto extends FragmentActivity implements View.OnClickListener
{

	ImageView ivPhoto;
	ArrayList<String> paths;

	private ViewPager pager;
	private TitledFragmentAdapter pagerAdapter;
	private ArrayList<Fragment> fragments;
	private int startIndex;
	TextView tvIndex;
	private CacheUtils imageLoader;
	private BitmapUtils bitmapUtils;
	ProgressBar pbLoading;
	PhotoHandler photoHelper;
	private AnimatorSet animatorSet;
	final String TAG = getClass().getSimpleName();

	private ViewPager.OnPageChangeListener pageListener = new PagerChangeListener(this);

	private void readIntent()
	{
		// With no "list" extra paths is null, and initViews then sets up neither mode.
		paths = getIntent().getStringArrayListExtra("list");
		startIndex = getIntent().getIntExtra("index", 0);
		photoHelper = new PhotoHandler(this);
	}

	/**
	 * Restores full opacity, then animates ScaleX and ScaleY together to scale over 500 ms,
	 * storing the new set in animatorSet.
	 */
	void animateScale(float scale)
	{
		ivPhoto.setAlpha(1F);
		animatorSet = new AnimatorSet();
		animatorSet.setDuration(500);
		animatorSet.playTogether(ObjectAnimator.ofFloat(ivPhoto, "ScaleX", scale), ObjectAnimator.ofFloat(ivPhoto, "ScaleY", scale));
		animatorSet.start();
	}

	private void loadImage(String path)
	{
		// A null or empty path loads nothing.
		if (!TextUtils.isEmpty(path))
		{
			// show the cached bitmap dimmed until the full image is loaded
			Bitmap cachedBm = FileUtil.loadCachedBitmap(path);
			// The image is dimmed to 0.4 even when nothing was cached. PhotoLoadCallback receives
			// the cached bitmap, which may be null.
			if (cachedBm != null) ivPhoto.setImageBitmap(cachedBm);
			ivPhoto.setAlpha(0.4F);
			bitmapUtils.display(ivPhoto, path, new PhotoLoadCallback(this, cachedBm));
		}
	}

	private void initViews()
	{
		ivPhoto = (ImageView) findViewById(R.id.iv_showphoto);
		tvIndex = (TextView) findViewById(R.id.tv_showphoto_index);
		pbLoading = (ProgressBar) findViewById(R.id.pb_showphoto);
		pbLoading.setOnClickListener(this);
		pbLoading.setActivated(false);

		if (paths != null)
		{
			LogUtil.info2(TAG, paths.toString());
			// A list of zero paths also takes the pager branch and builds no pages.
			if (paths.size() == 1)
			{
				// bitmapUtils is set only in this branch, the only one that calls loadImage.
				imageLoader = CacheUtils.getCacheUtils();
				bitmapUtils = imageLoader.getBitmapUtils();
				loadImage(paths.get(0));
				ivPhoto.setOnClickListener(this);
			} else
			{
				pbLoading.setVisibility(View.INVISIBLE);
				tvIndex.setVisibility(View.VISIBLE);
				setupPager();
			}
		}
	}

	private void setupPager()
	{
		ivPhoto.setVisibility(View.INVISIBLE);
		pager = (ViewPager) findViewById(R.id.vp_showphoto);
		pager.setVisibility(View.VISIBLE);
		fragments = new ArrayList<Fragment>();

		for (int i = 0; i < paths.size(); i++)
		{
			FrgViewPhoto frgViewPhoto = new FrgViewPhoto();
			fragments.add(frgViewPhoto);
		}
		// The adapter gets the paths together with the empty fragments, one per path.
		pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(), fragments, paths);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(startIndex);
		// The label counts from 1: a startIndex of 2 with 5 paths shows "3/5".
		tvIndex.setText(((startIndex + 1) + "/" + paths.size()));
		pager.setOnPageChangeListener(pageListener);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_showphoto:
			finish();
			break;
		case R.id.pb_showphoto:
			// Tapping the progress bar only shows a "still loading" toast.
			Toast.makeText(this, "正在加载中请稍后！", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LogUtil.info2(TAG, "onCreate:" + getClass().getName());
		setContentView(R.layout.act_showphoto);
		readIntent();
		initViews();
	}
}
