/*
 * Fragment page that shows the device's storage usage and lets the user clear it. The host
 * delivers data through setData, or through setClearResult after a clear. updateView then writes
 * the sizes, schedules a StorageProgressTask on a Timer to animate the round bar, and sets the
 * percentage and warning texts. Data may arrive before the view exists or before lazyLoad marks
 * the page visible, so hasData, viewCreated, visibleToUser and dataShown decide which of setData,
 * onCreateView or lazyLoad draws it. Clearing passes through a confirm dialog, then onClearClick's
 * 2-second guard, then startClear, which sends command 1028 through CarServiceClient.
 */
package com.norvedor.g1app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.CarServiceClient;
import com.norvedor.g1app.basefunc.DialogCallback;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.TimeoutListener;
import com.norvedor.g1app.basefunc.ToastUtil;
import com.norvedor.g1app.basefunc.UpgradeDialogView;
import com.norvedor.g1app.data.ActCameraStorageData;
import com.norvedor.g1app.view.RoundProgressBar;

import java.util.Timer;

/**
 * 内部存储或sd卡的显示界面
 */
public class FrgStorageItem extends FrgBase {
	/**
	 * initState sets this to 1. startClear sends storageType + 1 as the command's second argument.
	 */
	int storageType;//0-内存中，1-sd卡中
	RoundProgressBar progressBar;  //进度条
	/**
	 * Runs StorageProgressTask every 50 ms. cancelTimer cancels it and sets it to null, and
	 * updateView creates a new Timer when the field is null.
	 */
	Timer progressTimer = new Timer();
	ActCameraStorageData storageData;
	final String logTag = this.getClass().getSimpleName();
	private TextView maxText;//最大空间
	private TextView usedText;   //已使用
	private TextView availableText;//可用的
	private boolean viewCreated = false;
	private boolean hasData = false;
	private TextView percentText;
	private TextView percentInfoText;
	private View rootView;
	private Button lookSpaceButton;//查看空间
	/**
	 * The animation's starting value: 0 for fresh data, or the previous targetProgress after a
	 * clear.
	 */
	protected int currentProgress; //进度条当前值
	protected int targetProgress;

	private long lastClickTime = 0;
	/**
	 * visibleToUser is set only by lazyLoad. dataShown stops lazyLoad from redrawing data that was
	 * already drawn.
	 */
	private boolean visibleToUser = false, dataShown;
	private ToastUtil toaster;
	private CarServiceClient cleanTask;
	private UpgradeDialogView confirmDialog;
	/**
	 * Separates "no data received yet" from "data with no SD card" in the messages of
	 * onClearClick.
	 */
	private boolean dataReceived = false;
	//	获取存储空间的占用率 percentage
	int percent(long used, long all) {
		int result = 0;
		if (all == 0) {
			result = 0;
		} else {
			result = (int) (used * 1.0f / all * 100.0f);
		}
		return result;
	}

	/**
	 * Runs only on the first onCreateView. It keeps any storageData already delivered by setData
	 * and creates an empty one otherwise.
	 */
	private void initState() {
		storageType = 1;
		LogUtil.info2(logTag, "index:" + storageType);
		if (storageData == null) {
			storageData = new ActCameraStorageData();
		}
		// CarServiceClient reports a device that does not answer through cleanCallback.
		cleanTask = new CarServiceClient(cleanCallback, getActivity(), logTag);
		toaster = new ToastUtil(getActivity());
	}

	private void findViews() {
		lookSpaceButton = (Button) rootView.findViewById(R.id.btn_appstore_lookspace);
		maxText = (TextView) rootView.findViewById(R.id.tv_appstore_maxsize);
		usedText = (TextView) rootView.findViewById(R.id.tv_appstore_used);
		availableText = (TextView) rootView.findViewById(R.id.tv_appstore_available);
		lookSpaceButton.setOnClickListener(clearClickListener);
		progressBar = (RoundProgressBar) rootView.findViewById(R.id.roundProgressBar);
		percentText = (TextView) rootView.findViewById(R.id.tv_appstore_precent_info);
		percentInfoText = (TextView) rootView.findViewById(R.id.tv_appstore_precent_info2);
	}

	/**
	 * The look-space button opens the confirmation dialog instead of clearing directly.
	 */
	private View.OnClickListener clearClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_appstore_lookspace:
				showClearDialog();
				break;
			default:
				break;
			}

		}
	};
	/**
	 * 清理存储空间，2秒内重复触发时忽略
	 */
	final void onClearClick() {
		if (storageData != null && storageData.getSdMaxsize() > 0) {//始终只清理sd卡
			// Example: clicks at 1000 ms and 2500 ms are 1500 ms apart, so the second is ignored
			// and lastClickTime stays 1000.
			if (System.currentTimeMillis() - lastClickTime <= 2000) {
				LogUtil.info2(logTag, " 清理设备空间.太快:");
			} else {
				lastClickTime = System.currentTimeMillis();
				// 清理设备空间的命令码
				startClear(1028);
			}
		} else {

			// Before setData is ever called, the toast says the memory info could not be read.
			// After that, the message depends on storageType.
			if (dataReceived) {
				if (storageType == 0) {
					toaster.show("设备内存不存在，无法清理");
				} else if (storageType == 1) {
					toaster.show("sd不存在，无法清理");
				}
			} else {
				toaster.show("获取设备内存失败，无法清理");
			}
		}
	}

	/**
	 * The dialog is built once and reused. Only its right (confirm) button triggers onClearClick.
	 */
	final void showClearDialog() {
		if (confirmDialog == null) {
			confirmDialog = new UpgradeDialogView(getActivity());
			confirmDialog.setTitle("清理存储空间");
			confirmDialog.setMessageText("确定要清理存储空间吗？");
			confirmDialog.setLeftText("取消");
			confirmDialog.setRightText("确定");
			confirmDialog.setListener(dialogListener);
			confirmDialog.setCancelableOnTouchOutside(false);
		}
		confirmDialog.show();

	}

	private DialogCallback dialogListener = new DialogCallback() {

		@Override
		public void onLeft() {
		}

		@Override
		public void onSure() {
		}

		@Override
		public void onRight() {
			//确定清理
			onClearClick();
		}
	};
	/**
	 * Called when the device does not answer the clean command. It only shows a toast.
	 */
	private TimeoutListener cleanCallback = new TimeoutListener() {

		@Override
		public void onTimeout() {
			AppUtils.showShortToast(getActivity(), "设备未响应，请重试");
		}
	};

	/**
	 * If checkAllStates fails, the method returns before any loading view is shown. The host
	 * activity must be FrgActStorage, because its loading view is reached by casting
	 * getActivity().
	 */
	private void startClear(int code) {
		LogUtil.info2(logTag, "正在清理设备空间...code:" + code);
		if (!AppUtils.checkAllStates(getActivity(), toaster)) {
			return;
		}
		((FrgActStorage) getActivity()).getLoadingView().setMessage("正在清理设备空间");
		((FrgActStorage) getActivity()).getLoadingView().show();
		// Example: storageType 1 is sent as 2.
		cleanTask.sendCarCommand(((FrgActStorage) getActivity()).getLoadingView(), code, storageType + 1);
	}

	/**
	 * When the fragment is re-created, the cached rootView is detached from its old parent and
	 * returned unchanged. Inflation, initState and findViews run only the first time, and that
	 * first run also draws any data that arrived early.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			LogUtil.info2(logTag, "onCreateView");
			rootView = inflater.inflate(R.layout.act_appstore, null);
			initState();
			findViews();
			if (hasData) {
				updateView(storageData, false);
			}
			viewCreated = true;

		}
		return rootView;
	}

	/**
	 * 延迟加载
	 */
	@Override
	protected void lazyLoad() {
		// Marks the page visible and draws pending data once, provided the view exists and the
		// data has not been drawn yet.
		LogUtil.info2(logTag, "lazyLoad");
		visibleToUser = true;
		if (viewCreated && hasData && !dataShown) {
			updateView(storageData, false);
		}
	}
	/**
	 * 清理完成后要传递的数据
	 * @param data
	 */
	public void setClearResult(ActCameraStorageData data) {
		// storageData is replaced whatever the state. Only state 1 redraws, using the clear
		// animation and the "clear finished" toast. The loading view is dismissed in both cases,
		// and any exception inside the try is swallowed.
		LogUtil.info2(logTag, "setClearResult:" + data.toString() + "  " + data.getState());
		storageData = data;
		try {
			if (data.getState() == 1) {
				updateView(data, true);
			}
			((FrgActStorage) getActivity()).getLoadingView().dismiss();
		} catch (Exception e) {
		}

	}

	/**
	 * Draws immediately only when the view exists and lazyLoad has marked the page visible.
	 * Otherwise hasData lets onCreateView or lazyLoad draw it later.
	 */
	public void setData(ActCameraStorageData data) {
		dataReceived = true;
		LogUtil.info2(logTag, "setData:" + data);
		storageData = data;
		hasData = true;
		if (viewCreated && visibleToUser) {
			updateView(storageData, false);
		}
	}

	/**
	 * Setting the field to null after cancel matters because a cancelled java.util.Timer cannot
	 * schedule again. updateView then builds a fresh Timer.
	 */
	final void cancelTimer() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
	}
	/**
	 * Reads the fields of storageData, not the data argument. Every caller first sets storageData
	 * to that same object or passes storageData itself.
	 */
	private void updateView(ActCameraStorageData data, final boolean isClear)   //刷新以及存储的占比
	{

		if (isClear) {
			currentProgress = targetProgress;
		} else {
			currentProgress = 0;
		}
		LogUtil.info2(logTag, "parseResult: mCurrentProgress" + currentProgress);
		if (storageType == 0) {
			usedText.setText(AppUtils.formatFileSize(storageData.getMemoryUsed()));
			availableText.setText(AppUtils.formatFileSize(storageData.getMemoryAvailable()));
			maxText.setText(AppUtils.formatFileSize(storageData.getMemoryMaxsize()));
		} else if (storageType == 1) {
			String max = AppUtils.formatFileSize(storageData.getSdMaxsize());
			String used = AppUtils.formatFileSize(storageData.getSdUsed());
			String available = AppUtils.formatFileSize(storageData.getSdAvailable());
			usedText.setText(used);
			availableText.setText(available);
			maxText.setText(max);
		}
		// m and s are the memory and SD percentages passed to StorageProgressTask.
		int m = percent(storageData.getMemoryUsed(), storageData.getMemoryMaxsize());
		int s = percent(storageData.getSdUsed(), storageData.getSdMaxsize());
		StorageProgressTask task = new StorageProgressTask(this, isClear, m, s);

		// With an SD size of 0 no task is scheduled. Otherwise each call adds another task to the
		// same Timer, starting now and repeating every 50 ms.
		if (storageData.getSdMaxsize() != 0) {
			if (progressTimer == null) {
				progressTimer = new Timer();
			}
			progressTimer.schedule(task, 0, 50);
		}
		dataShown = true;
		// Example: used 7 of 10 gives 70, so the text shows 70% and the 70-or-more warning
		// appears. A result of 0 leaves the text empty. Values over 100 are capped at 100 for
		// display only.
		int progress = percent(storageData.getSdUsed(), storageData.getSdMaxsize());
		LogUtil.info2(logTag, "progress:" + progress);
		if (storageData.getSdMaxsize() == 0) {
			percentText.setText("设备无sd卡");
			percentInfoText.setText("");
		} else {
			if (progress != 0) {
				if (progress > 100) {
					progress = 100;
				}
				// Every '%' in g1info is replaced by the value followed by '%', so 42 becomes 42%.
				percentText.setText(getString(R.string.g1info).replace("%", progress + "%"));
			} else {
				percentText.setText("");
			}
			if (progress >= 70) {
				percentInfoText.setText(getString(R.string.g1info_2));
			} else {
				percentInfoText.setText("");
			}
			//清理完成
			if (isClear) {
				// The toast appears only when an SD card size is present.
				AppUtils.showShortToast(getActivity(), "清理完成");
			}
		}

	}
}
