/*
 * Runs the scan screen's flow. A decoded code beeps, is trimmed into pendingData and is handled
 * 500 ms later by processPending. processPending either returns the text to the caller as an
 * activation code, or posts it as "imei" to getServiceInfo and remembers it in checkedData. A
 * passing check leads through continueAfterCheck to ActCode, which is opened for request code 1. A
 * failed check clears checkedData and shows a toast. When ActCode answers RESULT_OK this screen
 * closes as well. The add-device extras are read once in onCreate and passed on unchanged.
 */
package com.norvedor.g1app.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.Result;
import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.ToastUtil;
import com.norvedor.g1app.func.NetworkRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫描设备二维码: the serial number goes on to ActCode after a server check; when ActCode asks for
 * the activation code (isactivation) it is handed back as "ActivationCode". The camera is a
 * device this screen has only a stand-in for: the scan frame shows no preview and decodes
 * nothing itself, a decoded code reaches handleDecode; "手动输入" opens ActCode without one.
 */
public class ActCapture extends BaseActivity implements View.OnClickListener {
	final String tag = getClass().getSimpleName();
	/** 扫描得到, 等待处理的结果 */
	String pendingData;
	/** 正在校验的序列号 */
	String checkedData;
	private boolean isFromAddDevice;
	/**
	 * Read from the extra key "isFromAddDevicestate", with a lowercase s, and passed to ActCode
	 * under the same key. Keep both spellings in step.
	 */
	private int isFromAddDeviceState = 0;
	/**
	 * When true, scanned text goes back to the caller unchecked. The manual button then only
	 * closes this screen.
	 */
	private boolean isactivation = false;
	/**
	 * Runs the delayed handling of a scan. onDestroy clears all its messages, so a post still
	 * waiting does not act on a finished activity.
	 */
	private CaptureHandler handler;
	private MediaPlayer mediaPlayer;
	private NetworkRequest checkRequest;
	private ToastUtil toaster;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_capture);
		LogUtil.information(tag, tag + "_onCreate");
		View back = findViewById(R.id.r_ib_title_left);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		((TextView) findViewById(R.id.r_tv_title_text)).setText("扫一扫");
		findViewById(R.id.btn_capture_manual).setOnClickListener(this);

		isFromAddDevice = getIntent().getBooleanExtra("isFromAddDevice", false);
		isFromAddDeviceState = getIntent().getIntExtra("isFromAddDevicestate", 0);
		isactivation = getIntent().getBooleanExtra("isactivation", false);

		handler = new CaptureHandler(this);
		toaster = new ToastUtil(this);
		// Built once and reused for every scan. Its callback holds this activity, which is why
		// continueAfterCheck and onCheckCodeFailed are package-visible.
		checkRequest = new NetworkRequest(this, new CaptureCheckCodeCallback(this));
		initBeepSound();
	}

	@Override
	protected void onDestroy() {
		// Drops a 500 ms post that has not run yet, if the screen closes right after a scan.
		handler.removeCallbacksAndMessages(null);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_ib_title_left:
			finish();
			break;
		case R.id.btn_capture_manual:
			// No result is set before finish, so the caller receives RESULT_CANCELED.
			if (isactivation) {
				// 激活码在ActCode中手动输入
				finish();
			} else {
				// ActCode is opened with a null "result" extra, meaning nothing was scanned.
				startCode(null);
			}
			break;
		}
	}

	/**
	 * 扫描成功: beeps and handles the text a moment later.
	 */
	public void handleDecode(Result result) {
		LogUtil.information(tag, tag + "_handleDecode:" + result.getText());
		if (mediaPlayer != null) {
			// mediaPlayer is null when initBeepSound failed, and the scan then goes on silently.
			mediaPlayer.start();
		}
		// Only this last decode is kept. A second scan within 500 ms overwrites the first.
		pendingData = result.getText().trim();
		handler.postDelayed(new CaptureDelayRunnable(this), 500);
	}

	/**
	 * 处理扫描结果
	 */
	final void processPending(String data) {
		// A code that trims to nothing, such as "   ", stops here with no request and no result.
		if (TextUtils.isEmpty(data)) {
			return;
		}
		if (isactivation) {
			// 返回激活码
			Intent intent = new Intent();
			intent.putExtra("ActivationCode", data);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			// 服务器校验序列号
			checkedData = data;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("source", 1);
			params.put("userId", SharePreferUtil.getString2(this, "shareprefer_main", "uid"));
			params.put("imei", data);
			checkRequest.postWithFiles("ibs_frame/ibs/getServiceInfo", params, null);
		}
	}

	final void continueAfterCheck(String data) {
		LogUtil.information(tag, tag + "_checkcode ok:" + data);
		startCode(data);
	}

	final void onCheckCodeFailed() {
		checkedData = null;
		toaster.show(getString(R.string.device_check_failed));
	}

	private void startCode(String result) {
		Intent intent = new Intent(this, ActCode.class);
		intent.putExtra("result", result);
		intent.putExtra("isFromAddDevice", isFromAddDevice);
		intent.putExtra("isFromAddDevicestate", isFromAddDeviceState);
		intent.putExtra("isactivation", false);
		// Request code 1 is the one onActivityResult checks. ActCode is always sent isactivation
		// false, because activation mode never calls startCode.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ActCode绑定完成后一起关闭
		if (requestCode == 1 && resultCode == RESULT_OK) {
			finish();
		}
	}

	private void initBeepSound() {
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(new PlaybackRestartListener(this));
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
			file.close();
			// prepare is synchronous, so the first start() in handleDecode can play at once.
			mediaPlayer.prepare();
		} catch (Exception e) {
			// 没有声音设备时不响
			LogUtil.information(tag, tag + "_beep:" + e.toString());
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
