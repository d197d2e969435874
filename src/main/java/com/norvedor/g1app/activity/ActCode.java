/*
 * Binds a device by its serial number and activation code, then waits for results that arrive as
 * EventBus events on the main thread. The confirm button validates both fields and rejects a
 * serial already in the user's device list. activation() then either checks the device IP through
 * CarServiceClient or starts the Netty service directly. The "shareprefer_main" keys car_imei,
 * cdkey, car_key and dif_ip are written before each service start or restart. When a different-IP
 * add finishes, the imei and key captured in onCreate are written back. Each result handler
 * cancels the carClient timeout and dismisses the progress dialog.
 */
package com.norvedor.g1app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.CarServiceClient;
import com.norvedor.g1app.basefunc.IntentUtil;
import com.norvedor.g1app.basefunc.IpCallback;
import com.norvedor.g1app.basefunc.LoadingDialog;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.OnCancelCallback;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.TimeoutListener;
import com.norvedor.g1app.basefunc.ToastUtil;
import com.norvedor.g1app.basefunc.netty.NettyManager;
import com.norvedor.g1app.data.ActivationData;
import com.norvedor.g1app.data.DataCommon;
import com.norvedor.g1app.data.DataDifIPDeveicAdd;
import com.norvedor.g1app.data.DataUser;
import com.norvedor.g1app.data.DeviceAddData;
import com.norvedor.g1app.data.OnlineData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ActCode extends BaseActivity implements View.OnClickListener {
	final String tag = getClass().getSimpleName();
	private ImageView code_activition_scan;
	private Button btn_login_sure;
	private EditText et_sequence_number,edit_activation_number;
	private TextView r_tv_title_text;
	private View r_ib_title_left;
	private DataUser user;
	Context appContext;
	private boolean isFromAddDevice;
	private Timer timer;
	private TimerTask timerTask;
	ToastUtil toaster;
	private String et_input;
	/**
	 * A value of 0 makes activation() run the IP check first when coming from add-device; any
	 * other value starts the service directly.
	 */
	private int isFromAddDeviceState = 0;
	/**
	 * Snapshot of the stored car_imei and car_key taken in onCreate, written back once a
	 * different-IP add reports its result.
	 */
	String savedCarImei ="",savedCarKey ="";
	private String sequenceNum;
	LoadingDialog progressDialog;
	CarServiceClient carClient;
	/**
	 * Time in milliseconds of the last DeviceAddData that was handled; it starts at 0, so the
	 * first event always passes the 1500 ms gap check.
	 */
	private long isQuick = 0;
	private boolean isactivation =false;
	
	OnCancelCallback checkCallback = new CodeDeviceCheckListener(this);
	
	Handler handler = new Handler();
	private TimeoutListener timeoutListener = new CodeDeviceTimeoutListener(this);

	/**
	 * Removed when a DataDifIPDeveicAdd result arrives and again in onDestroy.
	 */
	Runnable timeoutRunnable = new CodeAddIpTimeoutRunnable(this);

	/**
	 * A null dialog is a no-op, and any exception thrown by dismiss is swallowed.
	 */
	final void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Sends command 1041 through carClient with the current serial and activation code, the shared
	 * progress dialog and the add-device state.
	 */
	final void processSameIp() {
		LogUtil.info2(tag, tag + "_processSameIP");
		carClient.sendDeviceCommand(progressDialog, 1041, sequenceNum,
				et_input, true,isFromAddDeviceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		LogUtil.info2(tag, "onNewIntent");
		if (intent != null) {
			isactivation = intent.getBooleanExtra(
					"isactivation", false);
			LogUtil.info2(tag, "isActivation:"+isactivation);
			String result = intent.getStringExtra("result");
			if (!TextUtils.isEmpty(result)&&isactivation){
				edit_activation_number.setText(result);
			}
			
		}
		super.onNewIntent(intent);
	}

	/**
	 * Used when an OnlineData event arrives; RESULT_OK is returned to the caller before finishing.
	 */
	final void exitWithResult() {
		dismissProgress();
		setResult(RESULT_OK, new Intent(ActCode.this, ActCapture.class));
		finish();
	}

	Runnable retryRunnable = new CodeRetryRunnable(this);

	/**
	 * Stores the serial as car_imei and the code as cdkey, sets dif_ip to "1" and clears car_key,
	 * then restarts the service. The DataDifIPDeveicAdd handler later undoes these values.
	 * Exceptions are only logged.
	 */
	final void processDifIp(String ip, int port) {
		try {
			LogUtil.info2(tag, tag + "_processDifIP ");
			SharePreferUtil.putString(
					ActCode.this, "shareprefer_main", "car_imei",
					sequenceNum);
			SharePreferUtil.putString(
					ActCode.this, "shareprefer_main", "cdkey",
					et_input);
			SharePreferUtil.putString(
					ActCode.this, "shareprefer_main", "dif_ip",
					"1");
			SharePreferUtil.putString(
					ActCode.this, "shareprefer_main", "car_key",
					"");
			restartNettyService();
		} catch (Exception e) {
			LogUtil.info2(tag, tag
					+ "_processDifIP exception"
					+ e.toString());
		}
	}

	private IpCallback ipCallback = new CodeIpCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_edt_sequence);
		LogUtil.info2(tag, tag + "_onCreate:"
				+ this.getClass().getName());
		bindViews();
		appContext = this.getApplicationContext();
		Bundle bundle = getIntent().getExtras();

		// Paired with unregister in onDestroy; the onEventMainThread overloads below are the
		// subscribers.
		EventBus.getDefault().register(this);
		
		savedCarImei = SharePreferUtil
				.getString2(this, "shareprefer_main", "car_imei");
		savedCarKey = SharePreferUtil
				.getString2(this, "shareprefer_main", "car_key");
		
		carClient = new CarServiceClient(
				timeoutListener, ActCode.this, tag);
		progressDialog = new LoadingDialog(
				this, carClient);
		progressDialog.setCancelCallback(checkCallback);
		toaster = new ToastUtil(getApplicationContext());
		user = SharePreferUtil.loadUser(appContext);
		if (bundle != null) {
			isFromAddDevice = getIntent().getBooleanExtra(
					"isFromAddDevice", false);
			isactivation = getIntent().getBooleanExtra(
					"isactivation", false);
			isFromAddDeviceState = getIntent().getIntExtra("isFromAddDevicestate", 0);
			String et_function = bundle.getString("result");
			
			if(!TextUtils.isEmpty(et_function)){
				if(!isactivation){
					et_sequence_number.setText(et_function);
					sequenceNum=  et_function;
				}else{
					edit_activation_number.setText(et_function);
				}
			}
		}

	}

	@Override
	public void onBackPressed() {
		if (carClient != null) {
			carClient.cancelTimeout();
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (carClient != null) {
			carClient.cancelTimeout();
		}
		if (timer != null) {
			timer.cancel();
		}
		SharePreferUtil.putString(
				ActCode.this, "shareprefer_main", "dif_ip",
				"");
		if (handler != null) {
			handler.removeCallbacks(retryRunnable);
			handler.removeCallbacks(timeoutRunnable);
		}
		super.onDestroy();
	}

	private void bindViews() {
		r_tv_title_text = (TextView) findViewById(R.id.r_tv_title_text);
		r_tv_title_text.setText(R.string.bind);
		btn_login_sure = (Button) findViewById(R.id.btn_login_sure);
		et_sequence_number = (EditText) findViewById(R.id.et_sequence_number);
		edit_activation_number = (EditText) findViewById(R.id.edit_activation_number);
		code_activition_scan = (ImageView) findViewById(R.id.iv_code_activition_scan);
		code_activition_scan.setOnClickListener(this);
		r_ib_title_left = findViewById(R.id.r_ib_title_left);
		r_ib_title_left.setVisibility(View.VISIBLE);
		r_ib_title_left.setOnClickListener(this);
		btn_login_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_code_activition_scan:
			Intent it = new Intent(this, ActCapture.class);
			it.putExtra("isFromAddDevice", isFromAddDevice);
			it.putExtra("isFromAddDevicestate", isFromAddDeviceState);
			it.putExtra("isactivation", true); // 为了得到激活码
			startActivityForResult(it, 2);
			break;
		case R.id.btn_login_sure:
			sequenceNum = et_sequence_number.getText().toString().trim();
			et_input = edit_activation_number.getText().toString().trim();
			if (!TextUtils.isEmpty(sequenceNum)) {
				if (!TextUtils.isEmpty(et_input)) {
					if (isBound(sequenceNum)) {
						toaster.show("你已经绑定过该设备了");
					} else {
						try {
							activation();
						} catch (Exception e) {
							LogUtil.error2(tag, e.toString());
						}
						
					}
				} else {
					showEmptyActivationTip();
				}
			} else {
				showEmptySequenceTip();
			}
			break;
		case R.id.r_ib_title_left:
			finish();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2:
			if (resultCode == RESULT_OK) {
				String result = data.getStringExtra("ActivationCode");
				edit_activation_number.setText(result.toString().trim());
			}
			break;
		}

	}

	/**
	 * 判断该设备是否已经绑定过
	 */
	private boolean isBound(String sequence) {
		boolean isBound = false;
		ArrayList<Map<String, String>> data = user.getmDeviceinfo();

		for (int i = 0; i < data.size(); i++) {
			Map<String, String> map = data.get(i);
			if (sequence.equals(map.get("keyCode"))) {
				isBound = true;
				break;
			}
		}
		return isBound;
	}

	public void onEventMainThread(DeviceAddData data) {
		LogUtil.info2(tag, tag + "_onEventMainThread DeviceAddData:");
		// Only code 4041 is handled; other DeviceAddData codes are ignored.
		if (data.getCode() == 4041) {
			processDeviceAddData(data);
		}
	}

	public void onEventMainThread(DataDifIPDeveicAdd data) {
		try {
			LogUtil.info2(tag, tag + "_onEventMainThread:DifIPDeveicAdd");
			// On state 1 the retry runnable runs at once; otherwise it runs after 2000 ms so the
			// failure message stays visible. Either way the previous car_imei and car_key are
			// restored, dif_ip is cleared and the service is restarted.
			if (data.getState() == 1) {
				progressDialog.setMessage("添加成功");
				handler.post(retryRunnable);
			} else {
				progressDialog.setMessage(data.getMessage() + ",添加失败");// 失败
				handler.postDelayed(retryRunnable, 2000);
			}
			handler.removeCallbacks(timeoutRunnable);// 收到结果监听要取消
			SharePreferUtil.putString(
					ActCode.this, "shareprefer_main", "car_imei",
					savedCarImei);
			SharePreferUtil.putString(
					ActCode.this, "shareprefer_main", "dif_ip",
					"");
			SharePreferUtil.putString(
					ActCode.this, "shareprefer_main", "car_key",
					savedCarKey);
			restartNettyService();
		} catch (Exception e) {
			LogUtil.info2(tag, tag
					+ "_onEventMainThread DifIPDeveicAdd exception:"
					+ e.toString());
		}
	}

	public void onEventMainThread(ActivationData data) {// 激活 请求返回
		LogUtil.info2(tag, tag + "_onEventMainThread:Activation");
		// Only code 4005 is handled; other codes are ignored.
		if (data.getCode() == 4005) {
			processActivationData(data);// 激活结果返回
		}

	}

	public void onEventMainThread(OnlineData data) {
		LogUtil.info2(tag, tag
				+ "_onEventMainThread::Online ");
		exitWithResult();
	}
	
	public void onEventMainThread(String data) {
		// Any String posted on the bus cancels the carClient timeout.
		carClient.cancelTimeout();
	}

	private void activation() {
		LogUtil.info2(tag, tag + "_activation  isFromAddDevicestate" + isFromAddDeviceState +" isFromAddDevice:" + isFromAddDevice );
		// From add-device with state 0, the IP is checked asynchronously and ipCallback continues
		// the flow. Every other case starts the service immediately.
		if (isFromAddDevice) {
			if(isFromAddDeviceState ==0){
				LogUtil.info2(tag, tag + "_activation testing");
				progressDialog.setMessage("正在检测设备状态");
				progressDialog.show();
				CarServiceClient.checkIpAsync(this, tag, ipCallback, sequenceNum);
			}else{
				startNettyService();
			}
			
		} else {
			startNettyService();
		}
	}
	
	/**
	 * The stop runs now and the start is posted 100 ms later on the main handler instead of
	 * running straight after the stop.
	 */
	final void restartNettyService() {
		LogUtil.info2(tag, tag + "_reStartService");
		NettyManager.stopNettyService(getApplicationContext());
		handler.postDelayed(new CodeNettyStartRunnable(this), 100);
	}

	/**
	 * 启动服务
	 */
	private void startNettyService() {
		LogUtil.info2(tag, tag
				+ "_startNettyService no device:");
		progressDialog.setMessage("激活中");
		progressDialog.show();

		SharePreferUtil.putString(
				this, "shareprefer_main", "car_imei",
				sequenceNum);
		SharePreferUtil.putString(
				this, "shareprefer_main", "cdkey", et_input);
		NettyManager.startNettyService(getApplicationContext());
		timer = new Timer();
		timerTask = new CodeHeartbeatTask(this);
		timer.schedule(timerTask, DataCommon.Connect_Time); // 最晚在这个时间完成登陆
	}

	/**
	 * 处理激活返回结果
	 */
	private void processActivationData(ActivationData data) {
		LogUtil.info2(tag, tag + "_processActivationData:");
		progressDialog.dismiss();
		carClient.cancelTimeout();
		if (timer != null) {
			timer.cancel();
		}
		
		if (data.getState() == 1) {
			LogUtil.info2(tag, tag
					+ "_processActivationData  OK:");
			if (isFromAddDevice) {
				toaster.show("添加成功");
				setResult(RESULT_OK, new Intent(ActCode.this,
						ActCapture.class));
				finish();
			} else {
				IntentUtil.returnToMain(ActCode.this);
			}
		} else {
			LogUtil.info2(tag, tag
					+ "_processActivationData  fail:");
			toaster.show(data.getMessage());
		}

	}

	/**
	 * 处理添加设备返回的结果
	 */
	private void processDeviceAddData(DeviceAddData data) {
		if (System.currentTimeMillis() - isQuick > 1500) {
			isQuick = System.currentTimeMillis();
			progressDialog.dismiss();
			carClient.cancelTimeout();
			if (data.getState() == 1) {
				LogUtil.info2(tag, tag + "_processDeviceAddData OK:");
				toaster.show("添加成功");
				Map<String, String> device = new HashMap<String, String>();
				device.put("keyCode", data.getmDevieceIMei());
				device.put("activationCode", data.getmDevieceSim());
				device.put("g1Key", data.getmDevieceKey());
				device.put("imeiName", data.getmDevieceIMei());
				saveDevice(device); // 保存新设备信息
				setResult(RESULT_OK, new Intent(ActCode.this,
						ActCapture.class));
				finish();
			} else {
				LogUtil.info2(tag, tag + "_processDeviceAddData fail:");
				toaster.show(data.getMessage());
			}
		}
	}

	/**
	 * 保存添加的设备信息
	 */
	private void saveDevice(Map<String, String> map) {
		LogUtil.info2(tag, tag + "_saveDevice:");
		DataUser user = SharePreferUtil.loadUser(this);
		user.getmDeviceinfo().add(map);
		SharePreferUtil
				.putString(this,
						"shareprefer_main",
						"user",
						new Gson().toJson(user));
	}

	private void showEmptySequenceTip() {
		toaster.show("请输入序列号");
	}

	private void showEmptyActivationTip() {
		toaster.show("请输入激活码");
	}
	
}
