/*
 * Lists the user's bound devices from the saved user record and lets the user switch the active
 * device or unbind one. The active device is stored in the shareprefer_main preferences under
 * car_imei, car_key, car_sim and car_imei_name; currentImei and currentKey hold copies of the
 * first two. A switch first stores its target in the switch fields and then asks the server
 * through CarServiceClient.checkIpAsync. onSwitchIpChanged writes those fields to preferences and
 * restarts the service, while reconnectSameIp sends a key change through the detector; both then
 * clear the fields. Unbind and switch results arrive as EventBus events with codes 4042 and 4043
 * and are handled on the main thread.
 */
package com.norvedor.g1app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.CarServiceClient;
import com.norvedor.g1app.basefunc.DialogCallback;
import com.norvedor.g1app.basefunc.IpCallback;
import com.norvedor.g1app.basefunc.LoadingDialog;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.ServerConfig;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.TimeoutListener;
import com.norvedor.g1app.basefunc.ToastUtil;
import com.norvedor.g1app.basefunc.UpgradeDialogView;
import com.norvedor.g1app.basefunc.netty.NettyManager;
import com.norvedor.g1app.data.BindCancleData;
import com.norvedor.g1app.data.DataUser;
import com.norvedor.g1app.data.DeviceNameChangedData;
import com.norvedor.g1app.data.OnlineData;
import com.norvedor.g1app.data.SwitchDeviceData;
import com.norvedor.g1app.func.CountedRequest;
import com.norvedor.g1app.func.ResultCallback;
import com.norvedor.g1app.view.swipelistview.TouchableListView;

import java.util.List;
import java.util.Map;

/**
 * 我的设备
 */
public class ActMyDevice extends BaseActivity
{
	/** 标题栏----------------------------- */
	TextView titleText;// 标题栏文字
	private View backButton;//返回键
	
	/** 设备列表----------------------------- */
	TouchableListView listView;
	/**
	 * Assigned in refreshDeviceList from userInfo.getmDeviceinfo(); it stays null until the first
	 * onResume.
	 */
	List<Map<String, String>> deviceList;
	private DeviceListAdapter deviceAdapter;
	
	/** 网络请求与状态显示----------------------------- */
	/** 搜索设备 */
	CarServiceClient deviceDetector;
	/** 加载对话框 */
	LoadingDialog loadingDialog;
	/** 网络请求 */
	CountedRequest netRequest;
	/** Toast */
	ToastUtil toaster;
	
	/** 其他变量----------------------------- */
	String currentKey; // 当前连接key
	/**
	 * Saved back with SharePreferUtil.saveUser after a successful unbind.
	 */
	private DataUser userInfo;
	/**
	 * Row index that showSwitchDialog records just before it opens its dialog.
	 */
	int pendingSwitchPosition;
	/**
	 * The row targeted by the unbind dialog; -1 means none, and notifyAdapterChanged sets it back
	 * to -1.
	 */
	int cancelPosition = -1;
	
	
	public String switchSim = "";// 设备Sim号码
	
	final String tag = getClass().getSimpleName();
	private final int typeSwitch = 2;// 切换
	
	// --------------------------------------------数据请求区--------------------------------------------------
	/** 网络请求回调 */
	private ResultCallback requestCallback = new DeviceRequestCallback(this);
	/** 视图 */
	private void initViews()
	{
		// 标题栏
		titleText = (TextView) findViewById(R.id.r_tv_title_text);
		titleText.setText(R.string.user_devices);
		backButton = findViewById(R.id.r_ib_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(clickListener);
		View addDeviceButton = findViewById(R.id.addmydevices);
		addDeviceButton.setVisibility(View.VISIBLE);
		addDeviceButton.setOnClickListener(clickListener);
		// 滑动列表
		listView = (TouchableListView) findViewById(R.id.mydevicelist);
	}
	/**
	 * 切换设备 设备切换 重启服务
	 * 
	 * @param position
	 */
	void switchDeviceToOnline(int position)
	{
		try
		{
			/** 缓存切换设备imei,key，sim */
			LogUtil.information(tag,
					"switchDeviceToOnline:"
							+ deviceList.get(position).get("keyCode"));
			// The chosen row's keyCode, g1Key, activationCode and imeiName become the active
			// device. They are written before restartService and refreshCurrentKeys, so the
			// re-read picks up the new values; an exception such as a bad position is only logged.
			SharePreferUtil.putString(this, "shareprefer_main", "car_imei",
					deviceList.get(position).get("keyCode"));
			SharePreferUtil.putString(this, "shareprefer_main", "car_key",
					deviceList.get(position).get("g1Key"));
			SharePreferUtil.putString(this, "shareprefer_main", "car_sim",
					deviceList.get(position).get("activationCode"));
			SharePreferUtil.putString(this, "shareprefer_main",
					"car_imei_name", deviceList.get(position).get("imeiName"));
			restartService();
			refreshCurrentKeys();
		}
		catch (Exception e)
		{
			LogUtil.information(tag, "switchDeviceToOnline:" + e.toString());
			
		}
	}
	/**
	 * 处理 解绑回调数据
	 * 
	 * @param response
	 *            解绑返回数据
	 */
	private void onCancelBindResult(final BindCancleData response)
	{
		// Closes the dialog and cancels the detector timeout first, whatever the outcome.
		dismissLoading();
		// A cancelPosition of -1 or one past the end of the list matches no row, so the result is
		// dropped.
		if (cancelPosition < 0 || cancelPosition >= deviceList.size())
		{
			LogUtil.information(tag, "mCanclePosition >=  mData.size()");
			return;
		}
		// State 1 is success; any other state only shows the failure toast and keeps the row.
		if (response.getState() == 1)
		{
			toaster.show("解绑成功");
			// 如果是当前绑定的车
			String savedKey = SharePreferUtil.getString2(
					ActMyDevice.this, "shareprefer_main", "car_key");
			// The local savedKey is read fresh and hides the field of the same name. The
			// active-device preferences are wiped when the removed row's g1Key equals it, or when
			// it is the only device. For example, with saved key K2 and rows K1, K2,
			// cancelPosition 1 wipes them and cancelPosition 0 does not.
			if ((!TextUtils.isEmpty(savedKey) && deviceList
					.get(cancelPosition).get("g1Key").equals(savedKey))
					|| deviceList.size() == 1)
			{
				LogUtil.information(tag, "clear  key");
				SharePreferUtil.putString(this,
						"shareprefer_main", "car_imei", "");
				SharePreferUtil.putString(this,
						"shareprefer_main", "car_key", "");
				SharePreferUtil.putString(this,
						"shareprefer_main", "car_sim", "");
				SharePreferUtil.putString(this,
						"shareprefer_main", "car_imei_name", "");
				// The connection service is stopped because no device remains active.
				NettyManager.stopNettyService(getApplicationContext());
			}
			// 删除mData中的数据
			deviceList.remove(cancelPosition);
			// 当删除最后一台车后又剩余另一台车时，自动切换
			if (deviceList.size() == 1)
			{
				// If exactly one device is left, it becomes active unless its keyCode equals
				// currentImei. With two devices, unbinding the non-current one leaves the current
				// one and nothing changes. Unbinding the current one leaves a device whose keyCode
				// differs from the still-held currentImei, so it is written to preferences and the
				// service restarts.
				if (deviceList.get(0).get("keyCode").equals(currentImei))
				{
					LogUtil.information(tag, "剩余一台当前设备，不去切换");
				}
				else
				{
					LogUtil.information(tag, "剩余一台其他设备，自动切换");
					SharePreferUtil.putString(this, "shareprefer_main",
							"car_imei", deviceList.get(0).get(
									"keyCode"));
					SharePreferUtil.putString(this, "shareprefer_main",
							"car_key",
							deviceList.get(0).get("g1Key"));
					SharePreferUtil.putString(this, "shareprefer_main",
							"car_sim", deviceList.get(0).get(
									"activationCode"));
					SharePreferUtil.putString(this, "shareprefer_main",
							"car_imei_name", deviceList.get(0).get("imeiName"));
					restartService();
					refreshCurrentKeys();
				}
			}
			else if (deviceList.size() == 0)
			{

			}
			// deviceList came from userInfo.getmDeviceinfo(), and userInfo is saved after the row
			// is removed from it.
			SharePreferUtil.saveUser(getApplicationContext(), userInfo);
			LogUtil.information(tag, " after "
					+ SharePreferUtil.loadUser(getApplicationContext())
							.toString());
			notifyAdapterChanged();
		}
		else
		{
			toaster.show("解绑失败");
		}
	}
	/**
	 * 处理切换结果
	 * 
	 * @param response
	 *            切换返回数据
	 */
	private void onSwitchResult(SwitchDeviceData response)
	{
		dismissLoading();
		// State 1 re-reads the keys from preferences and posts DeviceSwitchedEvent for other
		// subscribers.
		if (response.getState() == 1)
		{
			LogUtil.information(tag, "切换成功");
			refreshCurrentKeys();
			toaster.show("切换成功");
			EventBus.getDefault().post(new DeviceSwitchedEvent(
					ActMyDevice.this));
		}
		else
		{
			LogUtil.information(tag, "切换失败");
			toaster.show("切换失败");
		}
	}
	/**
	 * 处理不同IP切换
	 * 
	 * @param ip
	 * @param port
	 */
	final void onSwitchIpChanged(String ip, int port)
	{
		LogUtil.information(tag, "不同IP 新的IIMEI：" + switchImei
				+ " 新的mSwitchKey" + switchKey + " 新的mSwitchSim"
				+ switchSim);
		// ip and port are only logged here; the pending switch fields are what gets written as the
		// active device.
		LogUtil.information(tag, "新IP：" + ip + ":" + port);
		// wifiname is cleared and needswitch is set to "1" together with the device values.
		SharePreferUtil.putString(this, "shareprefer_main",
				"wifiname", "");
		SharePreferUtil.putString(this, "shareprefer_main",
				"car_imei", switchImei);
		SharePreferUtil.putString(this, "shareprefer_main",
				"car_sim", switchSim);
		SharePreferUtil.putString(this, "shareprefer_main",
				"car_key", switchKey);
		SharePreferUtil.putString(this, "shareprefer_main",
				"car_imei_name", imeiName);
		SharePreferUtil.putString(this, "shareprefer_main",
				"needswitch", "1");
		// 刷新Key
		refreshCurrentKeys();
		// The fields are cleared only after they are written, because they are the source of those
		// writes.
		clearSwitchState();// 清空切换字段
		// The restart comes after the preferences and the cached keys are updated.
		restartService();
		dismissLoading();
		toaster.show("切换成功");
		EventBus.getDefault().post(new DeviceSwitchedEvent(
				ActMyDevice.this));
	}
	/** 设备检测回调 */
	private TimeoutListener deviceCallback = new DeviceCallback(this);
	/*
	 * 点击切换设备
	 */
	final void startSwitchDevice(String key, String imei, String sim,
			String name)
	{
		LogUtil.information(tag, "点击切换设备 key:" + key + " imei:" + imei
				+ " sim:" + sim);
		// The dialog opens before the checks, and the early return below closes it again.
		loadingDialog.setMessage("正在检测设备");
		loadingDialog.show();
		// The switch fields are stored before validation, so they stay set even when the checks
		// fail.
		switchKey = key;
		switchImei = imei;
		switchSim = sim;
		imeiName = name;
		// uid and savedKey are read from preferences in onCreate, and reconnectSameIp also
		// refreshes savedKey. When both are present, the server check runs with detectCallback and
		// switchImei.
		if (TextUtils.isEmpty(savedKey) || TextUtils.isEmpty(uid))
		{
			LogUtil.information(tag, "切换设备: key =null ||UID =null ");
			dismissLoading();
			return;
		}
		// 使用服务器校验imei
		CarServiceClient.checkIpAsync(this, tag, detectCallback, switchImei);
	}
	/**
	 * 读取本地保存的设备列表
	 * 
	 */
	private List<Map<String, String>> loadSavedDevices()
	{
		// Also updates currentKey, currentImei and userInfo, so each refresh reloads the active
		// keys along with the list.
		currentKey = SharePreferUtil.getString2(this, "shareprefer_main",
				"car_key");
		currentImei = SharePreferUtil.getString2(this, "shareprefer_main",
				"car_imei");
		userInfo = SharePreferUtil.loadUser(this);
		return userInfo.getmDeviceinfo();
	}
	// --------------------------------------------回调区--------------------------------------------------
	/** 标题栏点击事件 */
	private View.OnClickListener clickListener = new DeviceBackClickListener(this);
	/** 服务器检测ip回调 */
	private IpCallback detectCallback=new DeviceDetectCallback(this);

	// --------------------------------------------生命周期区--------------------------------------------------
	@Override
	public void onBackPressed()
	{
		// Cancels any pending detector timeout before leaving.
		if (deviceDetector != null)
		{
			deviceDetector.cancelTimeout();
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 界面 初始化
		setContentView(R.layout.act_mydevices);
		initViews();
		// deviceDetector has to exist before loadingDialog, which is built with it.
		netRequest = new CountedRequest(this, requestCallback, true);
		deviceDetector = new CarServiceClient(deviceCallback, this,
				tag);
		loadingDialog = new LoadingDialog(this, deviceDetector);
		toaster = new ToastUtil(ActMyDevice.this);
		uid = SharePreferUtil.getString2(this, "shareprefer_main",
				"uid");
		savedKey = SharePreferUtil.getString2(this,
				"shareprefer_main", "car_key");
		// Registered here and unregistered in onDestroy, so the onEvent methods receive posts only
		// while the activity exists.
		EventBus.getDefault().register(this);

	}

	@Override
	protected void onDestroy()
	{
		if (loadingDialog != null)
		{
			loadingDialog.dismiss();
		}
		if (deviceDetector != null)
			deviceDetector.cancelTimeout();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * @param s
	 */
	public void onEvent(String s)
	{
		LogUtil.information(tag, "onEvent:" + s);
		// Every string event cancels the detector timeout. Under this EventBus naming, onEvent
		// runs on the posting thread, so the connected notice is shown through runOnUiThread.
		deviceDetector.cancelTimeout();
		// The wake-up message keeps the dialog open with new text. Any other string closes it, and
		// the connected message also shows a notice.
		if (!TextUtils.isEmpty(s) && s.equals("正在唤醒设备"))
		{
			loadingDialog.setMessage("正在唤醒设备");
			return;
		}
		loadingDialog.dismiss();
		if (!TextUtils.isEmpty(s) && s.equals("已连接设备"))
		{
			runOnUiThread(new ShowConnectedRunnable(this));
		}
	}
	/**
	 * EventBus 解绑回调函数
	 * 
	 * @param response
	 */
	public void onEventMainThread(BindCancleData response)
	{
		LogUtil.information(tag, "解绑界面返回值:" + response.toString());
		// Only code 4042 is handled; any other code is logged and ignored.
		switch (response.getCode())
		{
		// 解绑
			case 4042 :
			{
				onCancelBindResult(response);
				break;
			}
		}
	}
	public void onEventMainThread(OnlineData response)
	{
		LogUtil.information(tag, "上线成功:" + response.toString());
		// An online event only closes the loading dialog and cancels the timeout.
		dismissLoading();
	}
	/**
	 * EventBus 切换回调函数
	 * 
	 * @param response
	 */
	public void onEventMainThread(SwitchDeviceData response)
	{
		LogUtil.information(tag, "切换设备界面返回:" + response.toString());
		switch (response.getCode())
		{
			// 4043 is the only case, so control leaves the switch after onSwitchResult.
			case 4043 :
			{
				onSwitchResult(response);
			}
		}
	}
	// -------------------------ActMyDevice--------------------------------
	/** 用户id */
	private String uid = "";
	/** 当前保存的设备key */
	private String savedKey = "";
	/** 切换设备SIM&&IMEI&&KEY&&IMEIName */
	private String switchImei, switchKey, imeiName;

	private String currentImei = "";
	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloads from the saved user data each time the activity comes to the foreground,
		// including right after onCreate.
		refreshDeviceList();
		return;
	}
	/**
	 * 刷新设备列表
	 */
	final void refreshDeviceList()
	{
		LogUtil.information(tag, "刷新列表");
		deviceList = loadSavedDevices();
		LogUtil.information(tag, "mData.size" + deviceList.size() + " mkey="
				+ currentKey + " mImei" + currentImei);
		// 当适配器为空的时候 初始化数据
		if (deviceAdapter == null)
		{
			deviceAdapter = new DeviceListAdapter(this, this);
			listView.setAdapter(deviceAdapter);
		}
		else
		{
			deviceAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * adapter 数据更新
	 */
	final void notifyAdapterChanged()
	{
		((DeviceListAdapter) listView.getAdapter()).notifyDataSetChanged();
		// Setting this back to -1 ends the pending unbind.
		cancelPosition = -1;
		// Other subscribers are told the device list has changed.
		EventBus.getDefault().post(new DeviceNameChangedData());
	}
	/**
	 * 关闭加载框并取消超时
	 */
	final void dismissLoading()
	{
		if (loadingDialog != null)
		{
			loadingDialog.dismiss();
		}
		// The timeout is cancelled along with the dialog, so it cannot fire after a result has
		// arrived.
		if (deviceDetector != null)
			deviceDetector.cancelTimeout();
	}

	/**
	 * 切换设备一些全局变量置空
	 */
	private void clearSwitchState()
	{
		switchImei = "";
		switchKey = "";
		switchSim = "";
		imeiName = "";
	}
	/**
	 * 重启服务
	 */
	private void restartService()
	{
		LogUtil.information(tag, "重启服务");
		// The service is stopped at once, and RestartServiceRunnable is posted on the handler to
		// run 100 ms later.
		NettyManager.stopNettyService(getApplicationContext());
		handler.postDelayed(new RestartServiceRunnable(this),100);// 延迟0.1秒
	}
	/**
	 * Handler 操作
	 */
	private Handler handler = new DeviceHandler(this);

	/**
	 * 刷新当前需要使用的Connect信息
	 */
	private void refreshCurrentKeys()
	{
		LogUtil.information(tag, "自动刷新:");
		currentKey = SharePreferUtil.getString2(this, "shareprefer_main",
				"car_key");
		currentImei = SharePreferUtil.getString2(this, "shareprefer_main",
				"car_imei");
		// deviceAdapter is null until the first refreshDeviceList.
		if (deviceAdapter != null)
		{
			deviceAdapter.notifyDataSetChanged();
		}
	}
	
	// -----------------------------相同IP的热切换----------------------------
	final void reconnectSameIp()
	{
		LogUtil.information(tag, "相同IP -------  " + ServerConfig.serverHost + ":"
				+ ServerConfig.serverPort + " hashcode:"
				+ SharePreferUtil.getInt2(this, "shareprefer_main",
						"app_hashcode"));
		// Re-read because onSwitchIpChanged and the unbind path can change car_key after onCreate.
		savedKey = SharePreferUtil.getString2(this,
				"shareprefer_main", "car_key");
		// Sends code 1043 through the detector with the old key, the new switchKey, switchImei and
		// the loading dialog; the switch fields are cleared as soon as the call returns.
		deviceDetector.sendKeyChange(loadingDialog,
				1043, savedKey, switchKey, true,
				switchImei);
		clearSwitchState();
	}
	private UpgradeDialogView switchDialog;
	
	private DialogCallback switchConfirmListener = new SwitchConfirmListener(this);
	/**
	 * 弹出切换设备框
	 * 
	 */
	final void showSwitchDialog(int position)
	{
		// 当前mKey
		String currentKey = SharePreferUtil.getString2(this,
				"shareprefer_main", "car_key");
		LogUtil.information(tag, "onItemClick:"
				+ deviceList.get(position).get("g1Key") + "  缓存Key："
				+ currentKey);
		// The local currentKey is read fresh and hides the field of the same name. For example,
		// with car_key K1, tapping a row whose g1Key is K1 only shows a toast.
		if (currentKey.equals(deviceList.get(position).get("g1Key").toString()))
		{
			toaster.show("不能重复切换当前设备");
			return;
		}
		else
		{
			String showKey = deviceList.get(position).get("imeiName");
			LogUtil.information(tag, "是否切换到"
					+ (showKey != null ? showKey : deviceList.get(position)
							.get("keyCode")));
			// The dialog is built once and reused; between uses only pendingSwitchPosition
			// changes.
			if (switchDialog == null)
			{
				switchDialog = new UpgradeDialogView(ActMyDevice.this);
				switchDialog.setTitle(getString(R.string.switch_device));
				switchDialog.setMessage(getString(R.string.switch_device_sure));
				switchDialog.setListener(switchConfirmListener);
			}
			pendingSwitchPosition = position;
			switchDialog.show();
		}
	}
	/** 显示解绑 对话框 */
	private UpgradeDialogView cancelBindDialog;
	/** 解绑确认回调 */
	private DialogCallback cancelConfirmListener = new CancelConfirmListener(this);
	/**
	 * 弹出取消绑定框
	 * 
	 */
	final void showCancelBindDialog(int position)
	{
		try
		{
			// Same pattern for unbinding: onCancelBindResult later removes the row recorded in
			// cancelPosition.
			if (cancelBindDialog == null)
			{
				cancelBindDialog = new UpgradeDialogView(ActMyDevice.this);
				cancelBindDialog.setTitle(getString(R.string.cancel_bind));
				cancelBindDialog.setMessage(getString(R.string.cancle_bind_sure));
				cancelBindDialog.setListener(cancelConfirmListener);
			}
			cancelPosition = position;
			cancelBindDialog.show();
		}
		catch (Exception e)
		{
		}
	}
	View.OnClickListener fallbackClickListener = new DeviceFallbackClickListener(this);

}
