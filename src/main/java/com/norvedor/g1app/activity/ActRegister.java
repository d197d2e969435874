/*
 * Drives one screen through three flows picked by the "extra" intent string: "3" changes the bound
 * phone, "2" resets a forgotten password, and any other value registers a new user. Each flow
 * first needs an SMS code: requestVerifyCode checks the phone number and posts "sendMsg".
 * RegisterCallback then passes the reply to parseCodeResponse, which disables the code button and
 * starts the countdown. submit posts the form to "bindPhone", "forgetPassword" or "UserRegister".
 * parseRegisterResponse sets one of the three success flags, and finishWithResult returns the
 * phone number to the calling screen.
 */
package com.norvedor.g1app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataUser;
import com.norvedor.g1app.func.CountedRequest;
import com.norvedor.g1app.func.UserUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册、忘记密码、更换绑定手机号（extra "3"，"2"为忘记密码，其余为注册），都先获取短信验证码
 */
public class ActRegister extends BaseActivity implements View.OnClickListener {

	final String TAG = getClass().getSimpleName();
	Context context;

	/**
	 * Passed to requestClient.setRequestCount before posting "sendMsg", so the shared callback can
	 * tell this reply from a submit reply (registerType).
	 */
	private final int sendMsgType = 1;
	private final int registerType = 2;
	private final long countdownDelay = 1000l;// 倒计时时间间隔（毫秒）

	private TextView titleText;
	private Button getCodeButton;
	Button registerButton;
	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText pwdEdit;

	/** 界面用途 */
	private String extra;
	/**
	 * Holds the last number that passed validation in requestVerifyCode or submit.
	 * finishWithResult returns it, and after a successful phone change it is saved as the user's
	 * phone.
	 */
	private String phone = "";

	/**
	 * Shown by startCountdown and decremented after each display; resetCountdown sets it back to
	 * 60.
	 */
	int countdownSeconds = 60;// 倒计时，初始为60s
	Handler countdownHandler;

	/** 请求回调按请求类型区分验证码与提交 */
	CountedRequest requestClient;

	/**
	 * Set only by parseRegisterResponse on a result of "1", and only the flag matching extra is
	 * set; a failed or unparsable reply leaves all three false.
	 */
	boolean isRegister = false;
	boolean isBindPhone = false;
	boolean isForgetPassword = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.info2(TAG, "onCreate:" + getClass().getName());
		setContentView(R.layout.act_user_register);
		context = this;
		countdownHandler = new RegisterHandler(this);
		requestClient = new CountedRequest(this, new RegisterCallback(this));
		extra = getIntent().getStringExtra("extra");
		initViews();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.r_tv_title_text);
		View titleLeftView = findViewById(R.id.r_ib_title_left);
		titleLeftView.setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.edit_register_phone);
		codeEdit = (EditText) findViewById(R.id.edit_register_verif);
		pwdEdit = (EditText) findViewById(R.id.et_register_pwd);
		getCodeButton = (Button) findViewById(R.id.btn_register_getverif);
		getCodeButton.setOnClickListener(this);
		registerButton = (Button) findViewById(R.id.btn_register_sure);
		registerButton.setOnClickListener(this);
		View agreementLayout = findViewById(R.id.llyt_register_agreement);
		CheckBox agreementCheck = (CheckBox) findViewById(R.id.cb_register_agreement);

		// The phone-change flow keeps no password, so the password row is hidden; submit also
		// skips the length check when extra is "3".
		if ("3".equals(extra)) {
			titleText.setText("更换手机号");
			phoneEdit.setHint("请输入新手机号");
			findViewById(R.id.rl_register_pwd).setVisibility(View.GONE);
			agreementLayout.setVisibility(View.GONE);
		} else if ("2".equals(extra)) {
			titleText.setText("忘记密码");
			pwdEdit.setHint("请设置新密码（至少6位）");
			agreementLayout.setVisibility(View.GONE);
		} else {
			titleText.setText(R.string.registerg1);
			// Registration only: the submit button starts enabled or disabled to match the box's
			// current state, and AgreementCheckListener follows later changes.
			agreementCheck.setOnCheckedChangeListener(new AgreementCheckListener(this));
			registerButton.setEnabled(agreementCheck.isChecked());
			initProtocolText((TextView) findViewById(R.id.tv_register_protocol));
		}
	}

	/**
	 * 协议文字中的三个协议名可点击查看
	 */
	private void initProtocolText(TextView protocolText) {
		String law = "《" + getString(R.string.protocol_law) + "》";
		String disclaimer = "《" + getString(R.string.protocol_disclaimer) + "》";
		String privacy = "《" + getString(R.string.protocol_privacy) + "》";
		// The three names are wrapped in 《》 and joined with no separator. Each span is placed at
		// the first indexOf match of its own name and tagged 1, 2 or 3 so ProtocolSpan knows which
		// text to open.
		String text = "我已阅读并同意" + law + disclaimer + privacy;
		SpannableString span = new SpannableString(text);
		int start = text.indexOf(law);
		span.setSpan(new ProtocolSpan(this, 1), start, start + law.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		start = text.indexOf(disclaimer);
		span.setSpan(new ProtocolSpan(this, 2), start, start + disclaimer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		start = text.indexOf(privacy);
		span.setSpan(new ProtocolSpan(this, 3), start, start + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		protocolText.setText(span);
		// Without LinkMovementMethod the TextView does not pass taps to the click spans.
		protocolText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * The Intent is built from the context argument but started from this activity; ActWebView
	 * receives "url" and "title" in one Bundle.
	 */
	final void openWebView(Context context, String url, String title) {
		Intent intent = new Intent(context, ActWebView.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 倒计时显示剩余秒数，每秒一次
	 */
	final void startCountdown() {
		// The current value is shown before it is decremented, so the first call shows "60 s" and
		// leaves 59.
		getCodeButton.setText(countdownSeconds + " s");
		// Queues tick message 12 on countdownHandler after countdownDelay (1000 ms).
		countdownHandler.sendEmptyMessageDelayed(12, countdownDelay);
		countdownSeconds--;
	}

	final void resetCountdown() {
		getCodeButton.setEnabled(true);
		getCodeButton.setAlpha((float) 1);
		countdownSeconds = 60;
		getCodeButton.setText(getResources().getString(R.string.sendverif));
		// Dropping pending message 12 stops any tick already queued, so a reset countdown does not
		// resume.
		countdownHandler.removeMessages(12);
	}

	/**
	 * 验证码已发出则开始倒计时
	 */
	final void parseCodeResponse(String response) {
		try {
			JSONObject resultObject = new JSONObject(response);
			// optString yields "" for a missing "result", so a reply without it counts as a
			// failure and re-enables the button.
			if (resultObject.optString("result").equals("1")) {
				getCodeButton.setEnabled(false);
				getCodeButton.setAlpha(0.5f);
				LogUtil.info2(TAG, "验证码已获取");
				// Sends the first tick at once instead of waiting a second.
				countdownHandler.sendEmptyMessage(12);
			} else {
				resetCountdown();
			}
		} catch (Exception e) {
			LogUtil.info2(TAG, "parseCodeResponse " + e.toString());
			// A reply that is not JSON also resets, because requestVerifyCode disabled the button
			// before posting.
			resetCountdown();
		}
	}

	/**
	 * 提交成功时按界面用途置位标记；换绑成功后更新本地保存的手机号
	 */
	final void parseRegisterResponse(String response) {
		try {
			JSONObject resultObject = new JSONObject(response);
			if (resultObject.optString("result").equals("1")) {
				if ("3".equals(extra)) {
					// The stored user is loaded, changed and saved again so that only the phone
					// field changes.
					DataUser user = SharePreferUtil.loadUser(getApplicationContext());
					user.setUserPhone(phone);
					SharePreferUtil.saveUser(getApplicationContext(), user);
					isBindPhone = true;
				} else if ("2".equals(extra)) {
					isForgetPassword = true;
				} else {
					isRegister = true;
				}
			}
		} catch (Exception e) {
			LogUtil.info2(TAG, "parseRegisterResponse " + e.toString());
		}
	}

	/**
	 * 把手机号交回调用的界面后关闭
	 */
	final void finishWithResult() {
		Intent data = new Intent();
		data.putExtra("phone", phone);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 校验手机号后获取验证码
	 */
	private void requestVerifyCode() {
		String input = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(input)) {
			Toast.makeText(getApplicationContext(), "手机号不能为空！", Toast.LENGTH_SHORT).show();
		} else if (!AppUtils.isPhoneNumber(input)) {
			Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else {
			phone = input;
			// Disabled before the request goes out so a second tap cannot send another SMS;
			// parseCodeResponse enables it again if the request fails.
			getCodeButton.setEnabled(false);
			Map<String, Object> paraMap = new HashMap<String, Object>();
			paraMap.put("Mobile", phone);
			// Always type "1", whichever flow the screen is showing.
			paraMap.put("type", "1");
			requestClient.setRequestCount(sendMsgType);
			requestClient.postBuffer("sendMsg", paraMap);
		}
	}

	/**
	 * 提交注册、重置密码或换绑
	 */
	private void submit() {
		String input = phoneEdit.getText().toString().trim();
		String code = codeEdit.getText().toString().trim();
		String pwd = pwdEdit.getText().toString().trim();
		boolean needPwd = !"3".equals(extra);
		if (TextUtils.isEmpty(input)) {
			Toast.makeText(getApplicationContext(), "手机号不能为空！", Toast.LENGTH_SHORT).show();
		} else if (!AppUtils.isPhoneNumber(input)) {
			Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(code)) {
			Toast.makeText(getApplicationContext(), "验证码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (needPwd && pwd.length() < 6) {
			Toast.makeText(getApplicationContext(), "请输入不小于6位长度的密码", Toast.LENGTH_SHORT).show();
		} else {
			phone = input;
			Map<String, Object> paraMap = new HashMap<String, Object>();
			paraMap.put("user_name", phone);
			paraMap.put("checkcode", code);
			String api;
			if ("3".equals(extra)) {
				paraMap.put("u_id", UserUtils.getUid(getApplicationContext()));
				api = "bindPhone";
			} else if ("2".equals(extra)) {
				// Passwords are sent as AppUtils.md5 of the trimmed input, for both reset and
				// registration.
				paraMap.put("user_pass", AppUtils.md5(pwd));
				api = "forgetPassword";
			} else {
				paraMap.put("user_pass", AppUtils.md5(pwd));
				paraMap.put("source", "1");
				paraMap.put("type", "1");
				api = "UserRegister";
			}
			// Only the parameter names go to the log, so the code and password hash are not
			// written out.
			LogUtil.info2(TAG, "提交" + api + ":" + paraMap.keySet().toString());
			requestClient.setRequestCount(registerType);
			requestClient.postBuffer(api, paraMap);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.r_ib_title_left:
				finish();
				break;
			case R.id.btn_register_getverif:
				requestVerifyCode();
				break;
			case R.id.btn_register_sure:
				submit();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Pending ticks are removed so the handler does not update views after the activity is
		// gone.
		countdownHandler.removeMessages(12);
		super.onDestroy();
	}
}
