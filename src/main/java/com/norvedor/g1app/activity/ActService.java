/*
 * Shows the twelve service-notice drawables in a ViewPager. ImagePagerAdapter3 supplies the pages
 * and ServicePageListener updates pageText when the page changes.
 */
package com.norvedor.g1app.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.norvedor.g1app.R;

/**
 * 服务说明：12 张说明图片，左右滑动翻页，底部显示页码
 */
public class ActService extends BaseActivity {

	TextView pageText;
	/**
	 * Despite the name, these are drawable resource ids, not URLs; their order is the page order.
	 */
	final int[] imageUrls = {
			R.drawable.service_page_01, R.drawable.service_page_02, R.drawable.service_page_03,
			R.drawable.service_page_04, R.drawable.service_page_05, R.drawable.service_page_06,
			R.drawable.service_page_07, R.drawable.service_page_08, R.drawable.service_page_09,
			R.drawable.service_page_10, R.drawable.service_page_11, R.drawable.service_page_12
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_service);
		((TextView) findViewById(R.id.r_tv_title_text)).setText(R.string.service_notice);
		findViewById(R.id.r_ib_title_left).setOnClickListener(new ServiceCloseListener(this));
		pageText = (TextView) findViewById(R.id.tv_service_page);
		ViewPager pager = (ViewPager) findViewById(R.id.vp_service);
		// The adapter is given the activity, so it can read imageUrls from it.
		pager.setAdapter(new ImagePagerAdapter3(this));
		pager.setOnPageChangeListener(new ServicePageListener(this));
	}

}
