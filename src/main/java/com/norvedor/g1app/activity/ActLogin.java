/*
 * Collects login input and posts it as form maps through NetworkRequest; every answer goes to the
 * one LoginCallback. The loading dialog is shown before each request. Third-party login has two
 * steps: the Umeng service authorizes QQ or Sina, then fetchPlatformInfo asks for the profile.
 * thirdLogin posts such profile fields to "thirdLogin". WeChat authorization leaves the app and
 * returns as a "wxin" broadcast to LoginWeixinReceiver, which is registered in onCreate and
 * unregistered in onDestroy. onActivityResult serves both the register screen and the Umeng SSO
 * handlers.
 */
package com.norvedor.g1app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.AppUpdater;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.LoadingDialog;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.UpgradeDialogView;
import com.norvedor.g1app.func.DesCipher;
import com.norvedor.g1app.func.NetworkRequest;
import com.norvedor.g1app.func.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录界面：手机号+密码登录（可从已登录过的账号列表中选择手机号），QQ、新浪、微信登录，注册和找回密码入口
 */
public class ActLogin extends BaseActivity implements View.OnClickListener {

	final String logTag = getClass().getSimpleName();
	Context context;

	EditText phoneEdit;
	private EditText passwordEdit;
	/** 已登录过的账号列表 */
	ViewGroup loggedUsersLayout;
	/** 展开/收起账号列表 */
	CompoundButton pullDownCheck;

	LoadingDialog loadingDialog;
	/** Set by LoginWeixinReceiver once WeChat has answered. */
	boolean loginDone = false;

	/**
	 * Used for both register ("1") and forgot password ("2"). It is checked first in
	 * onActivityResult, so those results never reach the SSO handler lookup.
	 */
	private final int REQUEST_REGISTER = 1;

	/**
	 * Created when the activity object is constructed, before onCreate, under the service key
	 * "com.umeng.login".
	 */
	private UMSocialService loginService = UMServiceFactory.getUMSocialService("com.umeng.login");
	private IWXAPI wxApi;

	/**
	 * Shared by phone login and third-party login, so its handling must suit both answers.
	 */
	private ResultCallback loginCallback = new LoginCallback(this);
	private BroadcastReceiver weixinReceiver = new LoginWeixinReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.info2(logTag, "onCreate:" + getClass().getName());
		setContentView(R.layout.act_login);
		context = this;

		// Sent here to log in again: the stored login is dropped (the user name stays), so the
		// next start does not pass straight to the main screen.
		if (getIntent().getBooleanExtra("isReLogin", false)) {
			SharePreferUtil.logout(getApplicationContext());
		}

		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage(getString(R.string.logining));
		initViews();
		// Has to follow initViews, which finds pullDownCheck and loggedUsersLayout. In the other
		// order both would still be null here.
		initLoggedUsers();
		initThirdLogin();

		// 微信授权结果由WXEntryActivity广播
		registerReceiver(weixinReceiver, new IntentFilter("wxin"));

		// The update check runs each time the login screen is created.
		new AppUpdater(this).checkUpdate(new LoginStateListener(this));
	}

	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.edit_login_phone);
		passwordEdit = (EditText) findViewById(R.id.edit_login_password);
		loggedUsersLayout = (ViewGroup) findViewById(R.id.llyt_login_users);
		pullDownCheck = (CompoundButton) findViewById(R.id.cb_login_pulldown);
		pullDownCheck.setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.tv_login_register).setOnClickListener(this);
		findViewById(R.id.tv_login_forget).setOnClickListener(this);
		findViewById(R.id.tv_login_qq).setOnClickListener(this);
		findViewById(R.id.tv_login_sina).setOnClickListener(this);
		findViewById(R.id.tv_login_weixin).setOnClickListener(this);

		// The phone handed over by the caller comes first, then the last user's name.
		String phone = getIntent().getStringExtra("phone");
		if (TextUtils.isEmpty(phone)) {
			phone = SharePreferUtil.loadUser(getApplicationContext()).getUserName();
		}
		phoneEdit.setText(phone);
	}

	/**
	 * 填充已登录过的账号，每行点击选中号码，删除按钮删除该账号
	 */
	private void initLoggedUsers() {
		List<String> loggedUsers = SharePreferUtil.getLoggedUsers(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		for (String phone : loggedUsers) {
			// Inflated against the list so the row gets that parent's layout params. It is not
			// attached yet, because addView below does that.
			View row = inflater.inflate(R.layout.item_login_user, loggedUsersLayout, false);
			((TextView) row.findViewById(R.id.tv_user_phone)).setText(phone);
			row.setOnClickListener(new PhoneItemClickListener(this, row));
			row.findViewById(R.id.tv_user_delete).setOnClickListener(new LoginItemClickListener(this, row, phone));
			loggedUsersLayout.addView(row);
		}
		// With no stored accounts the pull-down cannot be used. The list starts hidden either way.
		pullDownCheck.setEnabled(loggedUsers.size() > 0);
		loggedUsersLayout.setVisibility(View.GONE);
	}

	private void initThirdLogin() {
		new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
		loginService.getConfig().setSsoHandler(new SinaSsoHandler());
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	/**
	 * 按下拉按钮的选中状态显示或隐藏账号列表
	 */
	final void toggleUsersList() {
		// Called after the click has already flipped the checked state, so checked means show.
		loggedUsersLayout.setVisibility(pullDownCheck.isChecked() ? View.VISIBLE : View.GONE);
	}

	/**
	 * 删除账号确认框
	 */
	final void confirmDeleteUser(View view, String phone) {
		UpgradeDialogView dialog = new UpgradeDialogView(context);
		dialog.setTitle("删除账号");
		dialog.setMessage("确定删除账号" + phone + "吗？");
		dialog.setLeftText(getString(R.string.cancel));
		dialog.setRightText(getString(R.string.sure));
		dialog.setListener(new AccountDeleteCallback(this, phone, view));
		dialog.show();
	}

	/**
	 * 手机号密码登录
	 */
	private void login() {
		String phone = phoneEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		// The phone is checked first. With both fields empty only the phone toast appears and no
		// request is sent.
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(getApplicationContext(), "手机号不能为空！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(getApplicationContext(), "密码不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			// The password goes as md5, as registration and phone binding send it.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("user_name", phone);
			// The password is trimmed before hashing, so leading or trailing spaces typed by the
			// user are not part of it.
			params.put("user_pass", AppUtils.md5(password));
			params.put("source", "1");
			params.put("type", "1");
			LogUtil.info2(logTag, "login:" + phone);
			loadingDialog.show();
			new NetworkRequest(this, loginCallback, false).postBuffer("UserLogin", params);
		}
	}

	/**
	 * 授权成功后获取第三方平台的用户信息
	 */
	final void fetchPlatformInfo(SHARE_MEDIA media, Bundle bundle) {
		loginService.getPlatformInfo(context, media, new ShareUserInfoListener(this, media, bundle));
	}

	/**
	 * 第三方账号登录；文字信息以十六进制发送
	 */
	final void thirdLogin(String gender, String nickName, String province, String city, String type,
			String logo, String openId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("openid", openId);
		params.put("type", type);
		// getBytes uses the platform default charset, UTF-8 on Android. nickName, gender, province
		// and city must all be non-null, or getBytes throws.
		params.put("nick_name", DesCipher.bytesToHex(nickName.getBytes()));
		params.put("logo", logo);
		params.put("gender", DesCipher.bytesToHex(gender.getBytes()));
		params.put("provice", DesCipher.bytesToHex(province.getBytes()));
		params.put("city", DesCipher.bytesToHex(city.getBytes()));
		LogUtil.info2(logTag, "thirdLogin:" + type);
		loadingDialog.show();
		new NetworkRequest(this, loginCallback, false).postBuffer("thirdLogin", params);
	}

	private void weixinLogin() {
		// Without WeChat installed there is only a toast: no dialog and no request.
		if (!wxApi.isWXAppInstalled()) {
			AppUtils.showShortToast(getApplicationContext(), "未安装微信");
			return;
		}
		loginDone = false;
		loadingDialog.show();
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// WeChat returns this state unchanged with its response, which lets the answer be matched
		// to this request.
		req.state = "g1app_login";
		wxApi.sendReq(req);
	}

	private void openRegister(String extra) {
		Intent intent = new Intent(this, ActRegister.class);
		// "1" opens registration and "2" opens password recovery, as chosen in onClick.
		intent.putExtra("extra", extra);
		startActivityForResult(intent, REQUEST_REGISTER);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login:
				login();
				break;
			case R.id.cb_login_pulldown:
				toggleUsersList();
				break;
			case R.id.tv_login_register:
				openRegister("1");
				break;
			case R.id.tv_login_forget:
				openRegister("2");
				break;
			case R.id.tv_login_qq:
				loginService.doOauthVerify(context, SHARE_MEDIA.QQ, new ShareAuthListener(this));
				break;
			case R.id.tv_login_sina:
				loginService.doOauthVerify(context, SHARE_MEDIA.SINA, new ShareAuthListener(this));
				break;
			case R.id.tv_login_weixin:
				weixinLogin();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 注册或找回密码完成后填入该手机号
		if (requestCode == REQUEST_REGISTER) {
			// On cancel or missing data both fields keep what the user had typed.
			if (resultCode == RESULT_OK && data != null) {
				phoneEdit.setText(data.getStringExtra("phone"));
				passwordEdit.setText("");
			}
			// Ends here so a register result is never handed to an SSO handler that shares request
			// code 1.
			return;
		}
		// QQ and Sina authorization results arrive here and are passed back to the Umeng handler
		// for that request code.
		UMSsoHandler ssoHandler = loginService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed before the window goes away, so a visible dialog is not leaked.
		loadingDialog.dismiss();
		// Pairs with the registration in onCreate. Unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(weixinReceiver);
		super.onDestroy();
	}
}
