/*
 * Shows the device's Wi-Fi name and password, lets the user edit and save them, and reacts to
 * device replies that arrive as EventBus events. onCreate registers on the bus, builds the views
 * and then the helpers, and initHelpers sends request 1010 right away behind the loading dialog.
 * Replies reach onEventMainThread, where code 4010 fills the fields and records the original
 * values and code 4011 hands the save result to handlePwdUpdate. The recorded originals are the
 * shared state that both validateAndSave and handlePwdUpdate compare against. Both event handlers
 * first dismiss the dialog and cancel the requester's timeout.
 */
package com.norvedor.g1app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.CarServiceClient;
import com.norvedor.g1app.basefunc.LoadingDialog;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.SmsSendListener;
import com.norvedor.g1app.basefunc.SmsSender;
import com.norvedor.g1app.basefunc.TimeoutListener;
import com.norvedor.g1app.basefunc.ToastUtil;
import com.norvedor.g1app.data.FrgUpdatePwdData;

public class ActUpdateWifi extends BaseActivity implements View.OnClickListener {

	/**
	 * Used to label log lines and also passed to CarServiceClient.
	 */
	private final String tag = this.getClass().getSimpleName();
	private View titleLeftView;
	private TextView titleView;
	private EditText nameEdit;
	EditText passwordEdit;
	View saveButton;
	Button connectButton;
	private boolean passwordHidden = false;
	private TextView hidePasswordView;
	private TextView emptyView;
	private CarServiceClient wifiRequester;
	private SmsSender netReceiver;
	LoadingDialog progressHelper;
	ToastUtil toastHelper;
	/**
	 * Hold the values from the last 4010 reply; until one arrives they stay empty strings, so
	 * validation compares against "".
	 */
	private String originalName = "";
	private String originalPassword = "";

	// ----------------------------- 网络获取 -----------------------------
	private TimeoutListener wifiCallback = new WifiReadyCallback(this);

	/**
	 * Order matters: LoadingDialog takes the requester, and requestWifiInfo needs toastHelper,
	 * progressHelper and wifiRequester, so the request goes last.
	 */
	private void initHelpers() {
		wifiRequester = new CarServiceClient(wifiCallback, this, tag);
		progressHelper = new LoadingDialog(this, wifiRequester);
		toastHelper = new ToastUtil(this);
		netReceiver = new SmsSender(getApplicationContext());
		netReceiver.setSendListener(netCallback);
		requestWifiInfo();// 获取Wifi信息
	}

	/**
	 * 处理修改结果
	 */
	private void handlePwdUpdate(FrgUpdatePwdData data) {
		// Only state 1 is acted on; any other state leaves the screen as it was, with the dialog
		// already dismissed.
		if (data.getState() == 1) {
			// Compares the untrimmed field text; when the name is unchanged only the password is
			// stored and the screen closes.
			if (nameEdit.getText().toString().equals(originalName)) {
				Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
				// 保存本地
				SharePreferUtil.putString(getApplicationContext(), "shareprefer_main", "wifipass", passwordEdit.getText().toString());
				finish();
			} else {
				// A changed name makes the device restart. The dialog stays open while message
				// 1045 is sent, and both the name and the password are saved locally on this path.
				progressHelper.setMessage("设备重启，信息更新中");
				progressHelper.show();
				netReceiver.sendSms(1045);
				// 保存本地
				SharePreferUtil.putString(getApplicationContext(), "shareprefer_main", "wifiname", nameEdit.getText().toString());
				SharePreferUtil.putString(getApplicationContext(), "shareprefer_main", "wifipass", passwordEdit.getText().toString());
			}
		}
	}

	/**
	 * 发送保存网络请求
	 */
	private void saveWifi(String name, String pwd) {
		// wifiRequester is only assigned in initHelpers, so this guards a save attempted before
		// setup.
		if (wifiRequester != null) {
			progressHelper.setMessage("正在保存");
			wifiRequester.sendWifiConfig(progressHelper, name, pwd);
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.r_tv_title_text);
		titleView.setText(R.string.wifi);
		titleLeftView = (View) findViewById(R.id.r_ib_title_left);
		titleLeftView.setVisibility(View.VISIBLE);
		titleLeftView.setOnClickListener(this);

		// wifi
		nameEdit = (EditText) findViewById(R.id.et_wifi_UserName);
		passwordEdit = (EditText) findViewById(R.id.et_Wifi_Password);
		emptyView = (TextView) findViewById(R.id.tv_album_car__norecode);
		// passwordWatcher is a field initializer, so it is already set here even though it is
		// declared further down.
		passwordEdit.addTextChangedListener(passwordWatcher);

		saveButton = (Button) findViewById(R.id.btn_updatewifi_save);
		connectButton = (Button) findViewById(R.id.btn_updatewifi_connect);
		hidePasswordView = (TextView) findViewById(R.id.textView_HidePassword);
		connectButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		hidePasswordView.setOnClickListener(this);
	}

	private TextWatcher passwordWatcher = new PasswordWatcher(this);

	/**
	 * 请求Wifi信息
	 */
	private void requestWifiInfo() {
		// checkAllStates gets toastHelper, so nothing is requested when it returns false.
		if (AppUtils.checkAllStates(this, toastHelper)) {
			progressHelper.setMessage("正在获取Wifi信息");
			wifiRequester.sendCarCode(progressHelper, 1010, true);
		}
	}

	/**
	 * 验证并保存
	 */
	private void validateAndSave() {
		// Checks run in order on trimmed text: empty name, empty password, fewer than 6
		// characters, then nothing changed. For example, "abc12" (5 characters) is rejected and
		// "abc123" (6 characters) passes the length check.
		String newName = nameEdit.getText().toString().trim();
		String newPassword = passwordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(newName)) {
			AppUtils.showToast(this, "Wifi名称不能为空");
		} else if (TextUtils.isEmpty(newPassword)) {
			AppUtils.showToast(this, "Wifi密码不能为空");
		} else if (newPassword.length() < 6) {
			AppUtils.showToast(this, "请输入大于6位小于12的Wifi密码");
		} else if (originalName.equals(newName) && originalPassword.equals(newPassword)) {
			AppUtils.showToast(this, "请修改后再保存");
		} else {
			saveWifi(newName, newPassword);
		}
	}

	/**
	 * 切换显示或隐藏
	 */
	private void togglePasswordVisibility() {
		// passwordHidden starts false, so the first tap applies input type 0x90 and the next
		// applies 0x81, alternating after that.
		if (!passwordHidden) {
			passwordEdit.setInputType(0x90);
			hidePasswordView.setText("隐藏密码");
		} else {
			passwordEdit.setInputType(0x81);
			hidePasswordView.setText("显示密码");
		}
		passwordHidden = !passwordHidden;
		// Puts the cursor after the last character, e.g. at 8 for an 8-character password, so
		// typing continues at the end.
		Editable etext = passwordEdit.getText();
		int position = etext.toString().length();
		passwordEdit.setSelection(position);
	}

	/**
	 * Registered on the SmsSender in initHelpers.
	 */
	private SmsSendListener netCallback = new WifiRestartCallback(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_ib_title_left:
			finish();
			break;
		case R.id.textView_HidePassword:
			// *********************************隐藏密码 *********************************
			togglePasswordVisibility();
			break;
		case R.id.btn_updatewifi_save:
			// *********************************保存 *********************************
			validateAndSave();
			break;
		case R.id.btn_updatewifi_connect:
			startActivity(new Intent(this, ActConn.class));
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 注册EventBus
		EventBus.getDefault().register(this);
		LogUtil.information(tag, "onCreateView:" + getClass().getName());
		setContentView(R.layout.act_wifimanger);
		initViews();
		initHelpers();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Any String event only closes the dialog and stops the timeout.
	 */
	public void onEvent(String result) {
		progressHelper.dismiss();
		wifiRequester.cancelTimeout();
	}

	public void onEventMainThread(FrgUpdatePwdData data) {
		progressHelper.dismiss();
		wifiRequester.cancelTimeout();
		LogUtil.information(tag, "onEventMainThread:" + data);
		// Codes other than 4010 and 4011 are only logged.
		switch (data.getCode()) {
		case 4010:
			// The originals are stored before the fields are filled, so later validation compares
			// against exactly what the device sent.
			originalName = data.getName();
			originalPassword = data.getPwd();
			nameEdit.setText(data.getName());
			passwordEdit.setText(data.getPwd());
			break;
		case 4011:
			handlePwdUpdate(data);
			break;
		}
	}
}
