/*
 * Custom layout that wraps an inflated sliding-drawer menu. Both constructors inflate the same
 * layout, add it as the only child and then look up the drawer, icon and body before attaching
 * open and close listeners. Menu items are wired either through setItemListener, which stores an
 * IntentStarter in the view tag that onClick runs, or through setMenuOnClickListener with an
 * outside listener.
 */
package com.norvedor.g1app.func;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;

import com.norvedor.g1app.R;

public class FunSlideMenu extends LinearLayout implements View.OnClickListener {
	private LayoutInflater inflater;
	private SlidingDrawer slidingDrawer;
	private LinearLayout menuView;
	private LinearLayout slideBody;
	ImageView slideIcon;

	public FunSlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null root and then calling addView drops the layout params of the
		// inflated root, so it takes this LinearLayout's default params.
		menuView = (LinearLayout) inflater.inflate(R.layout.layout_slide_menu,
				null);
		this.addView(menuView);

		// bindViews must run after addView, because the drawer listeners it attaches need the
		// views found inside menuView.
		bindViews();
	}

	public FunSlideMenu(Context context) {
		super(context);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = (LinearLayout) inflater.inflate(R.layout.layout_slide_menu,
				null);
		this.addView(menuView);

		bindViews();
	}

	private void bindViews() {
		slidingDrawer = (SlidingDrawer) menuView.findViewById(R.id.menu_slide);
		slideIcon = (ImageView) menuView.findViewById(R.id.iv_slide_icon);
		slideBody = (LinearLayout) menuView.findViewById(R.id.ll_slide_body);
		// The drawer lookup above must find R.id.menu_slide, or attaching listeners here fails on
		// a null drawer.
		bindDrawerListeners();
	}

	private void bindDrawerListeners() {
		slidingDrawer.setOnDrawerOpenListener(new SlideMenuOpenListener(this));
		slidingDrawer.setOnDrawerCloseListener(new SlideMenuCloseListener(this));
	}

	@Override
	public void onClick(View v) {
		Object o = v.getTag();
		// Clicks on views whose tag is not an IntentStarter are ignored, so other tags on the same
		// views do no harm.
		if (o instanceof IntentStarter) {
			IntentStarter starter = (IntentStarter) o;
			starter.start();
		}
	}

	/**
	 * 设置菜单并跳转到其它Activity
	 * 
	 * @param ResId
	 *            控件Id
	 * @param starter
	 *            点击时执行的跳转
	 */
	public void setItemListener(int ResId, IntentStarter starter) {
		// The id must exist inside menuView; the tag set here is read back by onClick, which is
		// what makes the item start its target.
		View view = menuView.findViewById(ResId);
		view.setOnClickListener(this);
		view.setTag(starter);
	}

	/**
	 * 设置菜单点击
	 * 
	 * @param ids
	 *            控件ID
	 * @param menuClickListener
	 *            监听器
	 */
	public void setMenuOnClickListener(int[] ids,
			View.OnClickListener menuClickListener) {
		for (int i = 0; i < ids.length; i++) {
			// The lookup runs on this whole layout rather than menuView, and each id must be found
			// or setting the listener fails on null.
			findViewById(ids[i]).setOnClickListener(menuClickListener);
		}
	}

	public void setrotation(float rotation) {
		// Only the drawer and body are rotated; the slide icon keeps its own orientation unless
		// the drawer contains it.
		slidingDrawer.setRotation(rotation);
		slideBody.setRotation(rotation);
	}
}
