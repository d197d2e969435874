/*
 * Shows the device's storage space in a ViewPager holding a single FrgStorageItem page. onCreate
 * registers on EventBus and builds the views. It then creates a CarServiceClient with the timeout
 * callback and a LoadingDialog tied to it, and sends request code 1026. Each reply event dismisses
 * the dialog and cancels the timeout. An ActCameraStorageData result is then routed to the page by
 * its code, and the timeout is also cancelled on back and on destroy.
 */
package com.norvedor.g1app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.R;
import com.norvedor.g1app.adapter.FragmentAdapter;
import com.norvedor.g1app.basefunc.CarServiceClient;
import com.norvedor.g1app.basefunc.LoadingDialog;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.TimeoutListener;
import com.norvedor.g1app.data.ActCameraStorageData;
import com.norvedor.g1app.func.UserUtils;

import java.util.ArrayList;

public class FrgActStorage extends FragmentActivity {

	private final String tag = getClass().getSimpleName();
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments;
	private FragmentAdapter pagerAdapter;
	RadioGroup radioGroup;
	ArrayList<RadioButton> radioButtons;
	private TextView titleText;
	private View backButton;
	private CarServiceClient requestManager;
	private FrgStorageItem storageItem;
	LoadingDialog loadingView;
	/**
	 * 接收服务器返回的数据
	 */
	private TimeoutListener responseCallback = new StorageCallback(this);
	/**
	 * 设置存储空间的数据
	 * 
	 * @param result
	 */
	private void setStorageData(ActCameraStorageData result) {
		LogUtil.info2(tag, "setData:" + result.toString());
		storageItem.setData(result);

	}

	private void initManagers() {
		requestManager = new CarServiceClient(responseCallback, this, tag);
		// 加载界面
		loadingView = new LoadingDialog(this, requestManager);
		// loadDeviceMemory uses both requestManager and loadingView, so it must run after both are
		// created here.
		initData();
		loadDeviceMemory();
	}

	/**
	 * 刷新存储空间的数据
	 * 
	 * @param result
	 *            返回的数据
	 */
	private void refreshStorageData(ActCameraStorageData result) {
		storageItem.setClearResult(result);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.vp_wifi);
		// ViewPager raises any limit below 1 to 1, so this keeps the default of one page kept on
		// each side.
		viewPager.setOffscreenPageLimit(0);
		fragments = new ArrayList<Fragment>();

        // This page must exist before initPager hands the list to the adapter, and every later
        // result is written to it.
        storageItem = new FrgStorageItem();
        fragments.add(storageItem);

		initPager();

		radioButtons = new ArrayList<RadioButton> ();

		titleText = (TextView) findViewById(R.id.r_tv_title_text);
		titleText.setText(R.string.space);
		backButton = findViewById(R.id.r_ib_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(clickListener );
	}

	private View.OnClickListener clickListener=new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.r_ib_title_left:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取存储空间信息
	 */
	private void loadDeviceMemory() {
		LogUtil.info2(tag, "getDeviceMemory:");
		loadingView.setMessage("正在获取设备内存信息");
		// Request code 1026 goes out with the loading dialog. The dialog text says the request
		// fetches memory information.
		requestManager.sendCarCode(loadingView, 1026,
				true);
	}

	private void initData() {		 
	}

	/**
	 * 初始化ViewPager
	 */
	private void initPager() {		
		pagerAdapter = new FragmentAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new StoragePageChangeListener(this));
	}

	public LoadingDialog getLoadingView() {
		return loadingView;
	}

	/**
	 * 退出当前界面，返回上一界面
	 */
	@Override
	public void onBackPressed() {
		if (requestManager != null) {
			// Stops the pending timeout so its callback does not fire after the screen is left.
			requestManager.cancelTimeout();
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_device_storage);
		// Registration comes before initManagers sends the request, so this activity is already
		// listening when a reply is posted.
		EventBus.getDefault().register(this);

		initViews();
		initManagers();
	}

	@Override
	protected void onDestroy() {
		if (requestManager != null) {
			requestManager.cancelTimeout();
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 收到字符串事件
	 * 
	 * @param result
	 */
	public void onEvent(String result) {
		LogUtil.info2(tag, "onEvent:" + result);
		// Any String posted on the default bus arrives here. It only ends the wait and leaves the
		// page unchanged.
		loadingView.dismiss();
		requestManager.cancelTimeout();
	}

	/**
	 * 收到响应
	 * 
	 * @param result
	 */
	public void onEventMainThread(ActCameraStorageData result) {
		loadingView.dismiss();
		requestManager.cancelTimeout();
		LogUtil.info2(tag, "onEventMainThread:" + result.toString() + "   "
				+ result.getCode());
		// For example, code 4007 goes through setStorageData to storageItem.setData, and 4009 goes
		// to storageItem.setClearResult. Any other code is only logged.
		if (result.getCode() == 4009) {
			refreshStorageData(result);
		} else if (result.getCode() == 4007) {
			setStorageData(result);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		UserUtils.loadSession(getApplicationContext(), true);
	}

}
