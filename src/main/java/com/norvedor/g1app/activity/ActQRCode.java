package com.norvedor.g1app.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.basefunc.AppUpdater;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;

/**
 * 二维码界面：检查版本后把最新安装包的下载地址生成二维码，供其他手机扫码下载
 */
public class ActQRCode extends BaseActivity {

	/**
	 * Log tag; it takes the runtime class name, so a subclass logs under its own name.
	 */
	private final String tag = getClass().getSimpleName();

	Context context;
	ImageView qrImage;
	private QRCodeHandler handler;
	private AppUpdater updater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_qrcode);
		context = this;
		((TextView) findViewById(R.id.r_tv_title_text)).setText(R.string.qrcode_title);
		findViewById(R.id.r_ib_title_left).setOnClickListener(new QRCodeCloseListener(this));
		qrImage = (ImageView) findViewById(R.id.iv_qr_code);
		handler = new QRCodeHandler(this);
		// Built here: AppUpdater makes its own Handler, which needs the main thread's looper.
		updater = new AppUpdater(getApplicationContext());
		// The check goes to the network, so it runs on the shared executor; the code is drawn on
		// the main thread by QRCodeHandler.
		AppBmap.getExecutor().execute(new QRCodeRunnable(this));
	}

	/**
	 * Asks the update server for the newest version (AppUpdater caches its APK url in
	 * "shareprefer_info"/"apk_url") and hands that url to the handler as "apkurl".
	 */
	final void checkVersion() {
		// This runs on the executor thread. The url is read from preferences only after
		// checkVersion returns, so it is whatever was stored at that point.
		updater.checkVersion();
		String apkUrl = SharePreferUtil.getString2(getApplicationContext(), "shareprefer_info", "apk_url");
		LogUtil.info2(tag, "apkurl:" + apkUrl);
		// The url goes back as a Message because this method runs off the main thread and must not
		// touch qrImage.
		Message msg = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putString("apkurl", apkUrl);
		msg.setData(data);
		handler.sendMessage(msg);
	}

}
