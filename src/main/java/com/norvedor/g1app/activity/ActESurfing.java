/*
 * Third-party account login screen. onCreate reads username and password from the intent. If both
 * are present, ESurfingLoginRunnable runs on the app executor and onUserInfoLoaded later enables
 * the login button and shows the avatar and name. Pressing login posts "thirdLogin" with
 * parameters built from thirdUser, and the reply goes to ESurfingLoginCallback. doLogin needs both
 * openId and thirdUser to be set; otherwise it only shows a toast.
 */
package com.norvedor.g1app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.data.DataThirdUser;
import com.norvedor.g1app.func.DesCipher;
import com.norvedor.g1app.func.GlideImageLoader;
import com.norvedor.g1app.func.NetworkRequest;
import com.norvedor.g1app.func.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class ActESurfing extends BaseActivity implements View.OnClickListener{
	final String tag = getClass().getSimpleName();
	private TextView tv_esurfing_cancle,tv_esurfing_switchuser;
	private Button tv_esurfing_login;
	private ImageView iv_esurfing_userpic;
	private TextView tv_esurfing_username;
	DataThirdUser thirdUser;
	String openId;
	/**
	 * Messages 127 and 128 on this handler are removed in onDestroy.
	 */
	ESurfingHandler timeoutHandler;
	private final String loginUrl = "http://203.0.113.10:8098/iov-user-center-web/thirdLogin.action?";
	private NetworkRequest loginRequest;
	/**
	 * Set when either credential extra is missing; login then only shows the wrong-credentials
	 * toast.
	 */
	private boolean loginFailed = false;
	private ResultCallback loginCallback = new ESurfingLoginCallback(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_esurfing);
		bindViews();
		startLogin();
	}
	
	private void bindViews(){
		tv_esurfing_cancle = (TextView) findViewById(R.id.tv_esurfing_cancle);
		tv_esurfing_cancle.setOnClickListener(this);
		tv_esurfing_switchuser = (TextView) findViewById(R.id.tv_esurfing_switchuser);
		tv_esurfing_switchuser.setOnClickListener(this);
		tv_esurfing_login = (Button) findViewById(R.id.tv_esurfing_login);
		// Stays disabled until onUserInfoLoaded runs or the missing-credentials path enables it.
		tv_esurfing_login.setEnabled(false);
		tv_esurfing_login.setOnClickListener(this);
		tv_esurfing_username = (TextView) findViewById(R.id.tv_esurfing_username);
		iv_esurfing_userpic = (ImageView) findViewById(R.id.iv_esurfing_userpic);
		
	}
	private void switchUser(){
		Intent it = new Intent(ActESurfing.this,ActLogin.class);
		startActivity(it);
		finish();
		
	}
	/**
	 * The handler and request are created before any branch, so both exist whichever path is
	 * taken. An empty username or password skips the background load and enables the button at
	 * once.
	 */
	private void startLogin(){
		this.timeoutHandler = new ESurfingHandler(this);
		loginRequest = new NetworkRequest(this, loginCallback,true);
		loginRequest.setRequestTag(getString(R.string.logining));
		String username = getIntent().getStringExtra("username");
		String password = getIntent().getStringExtra("password");
		if(TextUtils.isEmpty(username) || TextUtils.isEmpty(password)){
			loginFailed = true;
			tv_esurfing_login.setEnabled(true);
		}else{
			this.tv_esurfing_username.setText(username);
			AppBmap.getExecutor().execute(new Thread(new ESurfingLoginRunnable(ActESurfing.this,username,password)));
		}
		
		
	}
	
	private void doLogin(){
		// Checks run in order: the missing-credentials flag first, then openId and thirdUser, and
		// only then is the request posted.
		if(loginFailed){
			AppUtils.showShortToast(getApplicationContext(), "用户名或密码错误");
			return;
		}
		
		if(TextUtils.isEmpty(openId) || null == thirdUser){
			AppUtils.showShortToast(getApplicationContext(), "获取用户信息失败");
			return;
		}
		
		
		Map<String,Object> params = buildLoginParams(thirdUser);
		LogUtil.info2(tag, "login:" + params.toString());
		loginRequest.postBuffer("thirdLogin",params);
	}
	

	/**
	 * Returns null for a null user. Nick name, gender, province and city are sent through
	 * DesCipher.bytesToHex on their default-charset bytes; openid, type and logo are sent
	 * unchanged.
	 */
	private Map<String,Object> buildLoginParams(DataThirdUser thirdUser){
		Map<String,Object> params = null;
		if(null !=thirdUser){
			params = new HashMap<String, Object>();
			params.put("openid", thirdUser.getmOpenID());
			params.put("type", thirdUser.getType());
			params.put("nick_name", DesCipher.bytesToHex(thirdUser.getNickName().getBytes()));
			params.put("logo", thirdUser.getLogo());
			params.put("gender", DesCipher.bytesToHex(thirdUser.getGender().getBytes()));
		
			params.put("provice", DesCipher.bytesToHex(thirdUser.getProvince().getBytes()));
			params.put("city",  DesCipher.bytesToHex(thirdUser.getCity().getBytes()));
			
			
		}
		return params;
	}
	
	/**
	 * Enables the button even on failure, so doLogin can report the missing data. The avatar and
	 * name change only when the loaded values are non-empty; otherwise the username from the
	 * intent stays.
	 */
	void onUserInfoLoaded(boolean success){
		tv_esurfing_login.setEnabled(true);
		if(!success || null == this.thirdUser)
			return;
		
		if(!AppUtils.isEmptyOrNull(this.thirdUser.getLogo())){
			new GlideImageLoader(this).load3(iv_esurfing_userpic, this.thirdUser.getLogo());
		}
		
		if(!AppUtils.isEmptyOrNull(this.thirdUser.getUserName()))
			this.tv_esurfing_username.setText(this.thirdUser.getUserName());
		
		
		
		
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.tv_esurfing_cancle){
			finish();
			
		}else if(v.getId() == R.id.tv_esurfing_switchuser){
			switchUser();
		}else if(v.getId() == R.id.tv_esurfing_login){
			doLogin();
		}
	}
	
	/**
	 * The fields are copied only when type is non-empty; otherwise an empty DataThirdUser is
	 * returned.
	 */
	public DataThirdUser createThirdUser(String gender,String nickName,String province,String city,String type,String logo,String openId){
		DataThirdUser datauser = new DataThirdUser();
		if(!TextUtils.isEmpty(type)){
			datauser.setGender(gender);
			datauser.setNickName(nickName);
			datauser.setCity(city);
			datauser.setLogo(logo);
			datauser.setType(type);
			datauser.setProvince(province);
			datauser.setmOpenID(openId);
		}
		return datauser;
	}
	
	@Override
	protected void onDestroy() {
		if(timeoutHandler != null){
			timeoutHandler.removeMessages(127);
			timeoutHandler.removeMessages(128);
		}
		super.onDestroy();
	}
	
	
}
