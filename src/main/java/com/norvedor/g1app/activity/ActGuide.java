/*
 * Builds the guide pager and its page dots, then hands the behaviour to helper listeners that hold
 * this activity. GuidePageChangeListener reacts to paging, and GuideClickListener to the start
 * button. They share the page images, animators, dots and coverType, and call the package-visible
 * markFirstInDone and gotoLogin. A launch carrying "startapp" skips all of this.
 */
package com.norvedor.g1app.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.norvedor.g1app.R;
import com.norvedor.g1app.adapter.ViewListPagerAdapter;
import com.norvedor.g1app.basefunc.SharePreferUtil;

import java.util.ArrayList;

/**
 * 引导页：三页，背景图随滑动渐变，最后一页的按钮进入登录（从设置打开时 cover 为1，只关闭本页）
 */
public class ActGuide extends BaseActivity {

	int coverType;
	Activity activity;
	View page1Image;
	View page2Image;
	ObjectAnimator animatorPrimary;
	ObjectAnimator animatorSecondary;
	View[] pointViews;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Read before the startapp check; it defaults to 0 when the extra is absent.
		coverType = getIntent().getIntExtra("cover", 0);
		// Opened from a push notification while the app was not running: the app boots the normal
		// way (splash and login check), which passes "startapp" on to the main screen.
		if (getIntent().getBooleanExtra("startapp", false)) {
			Intent intent = new Intent(this, ActFlash.class);
			intent.putExtra("startapp", true);
			startActivity(intent);
			finish();
			// Returning before setContentView means no views or listeners are built for a
			// redirected launch.
			return;
		}
		setContentView(R.layout.act_guide);
		initViews();
	}

	private void initViews() {
		page1Image = findViewById(R.id.iv_guide_page1);
		page2Image = findViewById(R.id.iv_guide_page2);
		pointViews = new View[] { findViewById(R.id.v_guide_point1), findViewById(R.id.v_guide_point2),
				findViewById(R.id.v_guide_point3) };

		ArrayList<View> pages = new ArrayList<View>();
		// The first two pages are empty Views. What shows there comes from the guide images in the
		// activity layout behind the pager.
		pages.add(new View(this));
		pages.add(new View(this));
		View lastPage = LayoutInflater.from(this).inflate(R.layout.act_guide_last, null);
		lastPage.findViewById(R.id.btn_guide_start).setOnClickListener(new GuideClickListener(this));
		pages.add(lastPage);

		viewPager = (ViewPager) findViewById(R.id.vp_guide);
		viewPager.setAdapter(new ViewListPagerAdapter(pages));
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	/**
	 * 记录引导页已看过
	 */
	final void markFirstInDone() {
		// Stored with the application context under "first_in_done" in "shareprefer_info".
		SharePreferUtil.putBoolean(getApplicationContext(), "shareprefer_info", "first_in_done", true);
	}

	final void gotoLogin() {
		startActivity(new Intent(activity, ActLogin.class));
		// Finishing means Back from login does not return to the guide.
		finish();
	}
}
