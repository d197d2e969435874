/*
 * ViewPager page that shows one photo. onCreateView reads the "pic" path from the arguments and
 * shows any locally cached bitmap at 40% opacity. It then asks xUtils BitmapUtils to display the
 * full image, with a PhotoLoadCallback holding this fragment and the cached bitmap. animateScale
 * hides the progress bar, restores full opacity and animates the photo's scale over 500 ms.
 */
package com.norvedor.g1app.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lidroid.xutils.BitmapUtils;
import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.FileUtil;
import com.norvedor.g1app.basefunc.CacheUtils;
import com.norvedor.g1app.basefunc.LogUtil;

/**
 * FragmentPager在ViewPager查看Photo
 */
public class FrgViewPhoto extends Fragment {
	ImageView photoView;  //图片视图
	/**
	 * Recreated by initFromArguments on every onCreateView.
	 */
	PhotoHandler photoListener;  //handler机制
	private String photoPath = "";//图片路径
	private BitmapUtils bitmapUtils;
	private CacheUtils imageLoaderHelper;
	private ProgressBar loadingBar;
	private AnimatorSet animatorSet;//补间动画表演
	final String logTag = getClass().getSimpleName();

	/**
	 * X and Y scale to the same target together, so the photo keeps its proportions. Each call
	 * replaces animatorSet with a new set.
	 */
	final void animateScale(float scale) {
		loadingBar.setVisibility(View.GONE);
		photoView.setAlpha(1.0f);
		animatorSet = new AnimatorSet();
		//设置动画时间
		animatorSet.setDuration(500);
		//将多个动画组合到AnimatorSet
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(photoView, "ScaleX", scale),
				ObjectAnimator.ofFloat(photoView, "ScaleY", scale)
				);
		//开始播放动画
		animatorSet.start();
	}

	/**
	 * Expects arguments holding a "pic" entry. It runs on every onCreateView and re-reads the path
	 * each time.
	 */
	private void initFromArguments() {
		Bundle bundle = getArguments();
		photoPath = bundle.getString("pic");
		LogUtil.info2(logTag, photoPath);
		imageLoaderHelper = CacheUtils.getCacheUtils();//图片
		bitmapUtils = imageLoaderHelper.getBitmapUtils();
		photoListener = new PhotoHandler(this);  
	}

	private void findViews() {
		photoView = (ImageView) rootView.findViewById(R.id.iv_showphoto_item);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.pb_showphoto_item);

		LogUtil.info2(logTag, "onLoading" + photoPath);
	}

	private void loadImage() {
		// An empty path skips loading entirely and leaves the view as it was inflated.
		if (!TextUtils.isEmpty(photoPath)) {
			//非空读取图片
			Bitmap bitmap = FileUtil.loadCachedBitmap(photoPath);
			if (bitmap != null) {
				photoView.setImageBitmap(bitmap);
			}
			// The dimmed alpha marks the image as still loading, and animateScale sets it back to
			// 1.
			photoView.setAlpha(0.4f);
			// The cached bitmap, which may be null, goes to the callback together with this
			// fragment.
			PhotoLoadCallback loadCaldless = new PhotoLoadCallback(this, bitmap);
			bitmapUtils.display(photoView, photoPath, loadCaldless);  //获取线程，在photoLoad中

		}
	}

	private View rootView;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.info2(logTag, "onCreateView:" + this.getClass().getName());
		// The view is inflated once and kept. Later calls reuse it but still rerun argument
		// reading, view lookup and image loading.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.viewpager_item_showphoto, null);
		}
		initFromArguments();
		findViews();
		loadImage();
		// Detaching the view from any previous parent lets the same view be returned into a new
		// container without the framework's "already has a parent" error.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

}
