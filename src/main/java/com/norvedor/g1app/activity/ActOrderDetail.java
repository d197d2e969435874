package com.norvedor.g1app.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.LoadingDialog;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.ToastUtil;

/**
 * Shows one order, as ActPay (a new order) or ActPayList (an order of the list) opens it through
 * IntentUtil.openOrderDetail, and takes its payment. Alipay orders are paid with the order info
 * the server returned in "url", on a worker thread (AlipayRunnable); the result comes back through
 * payHandler and through the "pay" broadcast. WeChat orders only carry prepay_id and nonce_str:
 * the app has no WeChat pay request, so they cannot be paid here.
 */
public class ActOrderDetail extends BaseActivity {

	final String TAG = getClass().getSimpleName();

	/** What 115 = paid, 116 = payment failed (sent by AlipayRunnable). */
	Handler payHandler = new PayHandler(this);

	private BroadcastReceiver payReceiver = new PayResultReceiver(this);
	private View.OnClickListener clickListener = new OrderClickListener(this);

	private TextView titleText;
	private View backButton;
	private TextView statusText;
	private Button payButton;
	private LoadingDialog loadingDialog;
	private ToastUtil toaster;

	private String name;
	private String money;
	private String createTime;
	private String phone;
	private String payObject;
	private String nonceStr;
	private String prepayId;
	/** 0 Alipay, 1 WeChat */
	private int source;
	/** "1" paid, "0" waiting */
	private String payStatus;
	private String orderId;
	private String url;

	private void readExtras() {
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		money = intent.getStringExtra("money");
		createTime = intent.getStringExtra("create_time");
		phone = intent.getStringExtra("phone");
		payObject = intent.getStringExtra("pay_object");
		nonceStr = intent.getStringExtra("nonce_str");
		prepayId = intent.getStringExtra("prepay_id");
		// Defaults to -1 when missing; pay() then only logs.
		source = intent.getIntExtra("source", -1);
		payStatus = intent.getStringExtra("payStutus");
		orderId = intent.getStringExtra("order_id");
		url = intent.getStringExtra("url");
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.r_tv_title_text);
		titleText.setText("订单详情");
		backButton = findViewById(R.id.r_ib_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(clickListener);

		((TextView) findViewById(R.id.tv_order_detail_name)).setText(name);
		((TextView) findViewById(R.id.tv_order_detail_money)).setText(getString(R.string.pay_sale) + money);
		((TextView) findViewById(R.id.tv_order_detail_phone)).setText("充值号码：" + phone);
		((TextView) findViewById(R.id.tv_order_detail_pay_object)).setText("支付方式：" + payObject);
		// create_time is in milliseconds.
		((TextView) findViewById(R.id.tv_order_detail_time)).setText("下单时间：" + AppUtils.formatDateTime(Long.parseLong(createTime)));
		((TextView) findViewById(R.id.tv_order_detail_id)).setText("订单号：" + orderId);
		statusText = (TextView) findViewById(R.id.tv_order_detail_status);
		payButton = (Button) findViewById(R.id.btn_pay_sure);
		payButton.setOnClickListener(clickListener);
		// Runs last, after the extras are read, so the status and the button follow payStatus.
		showPayStatus();
	}

	/**
	 * A paid order shows "已支付" and no pay button.
	 */
	private void showPayStatus() {
		if ("1".equals(payStatus)) {
			statusText.setText("已支付");
			payButton.setVisibility(View.GONE);
		} else {
			statusText.setText(R.string.pay_wait);
			payButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 支付订单
	 */
	final void pay() {
		if (source == 0) {
			LogUtil.information(TAG, "支付宝支付 order_id:" + orderId);
			// The dialog stays up until dismissLoading is called.
			loadingDialog.show("正在支付");
			// The Alipay call runs off the main thread; its result reaches payHandler.
			new Thread(new AlipayRunnable(this, url)).start();
		} else if (source == 1) {
			// Nothing in the app sends a WeChat pay request for prepay_id, so the order stays unpaid.
			LogUtil.error2(TAG, "微信支付无法发起 prepay_id:" + prepayId + " nonce_str:" + nonceStr);
			onPayFailure();
		} else {
			LogUtil.information(TAG, "支付方式未知source:" + source);
		}
	}

	final void dismissLoading() {
		loadingDialog.dismiss();
	}

	/**
	 * Runs once from payHandler and once from the "pay" broadcast for the same Alipay payment.
	 */
	final void onPaySuccess() {
		// Set before showPayStatus so the pay button hides. A second call gives the same state and
		// only shows the toast again.
		payStatus = "1";
		showPayStatus();
		toaster.show("支付成功");
	}

	final void onPayFailure() {
		toaster.show("支付失败");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_detail);
		loadingDialog = new LoadingDialog(this);
		// The application context is used for the toaster, which onDestroy cancels.
		toaster = new ToastUtil(getApplicationContext());
		readExtras();
		initViews();
		// Registered after initViews: the receiver ends in onPaySuccess, which needs statusText
		// and payButton.
		registerReceiver(payReceiver, new IntentFilter("pay"));
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(payReceiver);
		loadingDialog.dismiss();
		toaster.cancel();
		super.onDestroy();
	}
}
