/*
 * Lets the locally stored user attach a phone number and password to that account. The get-code
 * button validates the number and posts "sendMsg". The submit button validates the phone, code and
 * password and posts "thirdBindPhone" with the stored user's id. Both posts go through one shared
 * CountedRequest whose replies come back through requestCallback, and setRequestCount is given 1
 * or 2 just before each post. parseVerifyCode starts a countdown on the code button through
 * message 12 on countdownHandler, and parseRegisterResult stores the returned user id.
 */
package com.norvedor.g1app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.IntentUtil;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataUser;
import com.norvedor.g1app.func.ResultCallback;
import com.norvedor.g1app.func.CountedRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 
 *第三方登录绑定手机号
 *
 */
public class ActThirdLoginRegister extends BaseActivity implements View.OnClickListener {

	/**
	 * Log tag taken from the runtime simple class name.
	 */
	final String tag = getClass().getSimpleName();
	/**
	 * Passed to setRequestCount before the verify-code post; bindPhoneType (2) is passed before
	 * the bind post.
	 */
	private final int sendMsgType=1;
	private final int bindPhoneType=2;

	private TextView titleText;//标题
	private TextView forgotPwdView;//跳过绑定
	private Button submitButton;//提交

	private Button getCodeButton;//发送验证码
	private View titleLeftView;//返回
	private View phoneLayout;//输入手机号的编辑框
	private EditText phoneEdit;//手机号
	private EditText codeEdit;//验证码
	private View pwdLayout;//输入密码的编辑框
	private EditText pwdEdit;

	/**
	 * Delay between countdown ticks; each updateCountdown call schedules the next message 12 this
	 * many milliseconds later.
	 */
	private final long countdownDelay=1000l;//倒计时时间间隔（毫秒）

	/**
	 * 用户手机号
	 */
	private String phone = "1";
	
	/**
	 * updateCountdown shows this value and then decrements it, and resetCountdown puts it back to
	 * 60.
	 */
	int countdownSeconds= 60;//倒计时，初始为60s

	private boolean isSending=false;
	private boolean isVerified=false;
	private boolean isCounting=false;
	
	private ThirdLoginMessageHandler verifyHandler;

	ThirdLoginHandler countdownHandler;

	private String source;
	
	/**
	 * Shared by both posts. It is created in initHandlers, so it is null until onCreate has called
	 * that method.
	 */
	CountedRequest requestHelper;
	private DataUser user;

	/**
	 * 请求回调
	 */
	private ResultCallback requestCallback = new ThirdLoginCallback(this);



	/**
	 * Reads u_id from the user loaded in onCreate, and source is fixed to "1". The count is set on
	 * the shared helper immediately before posting, so it holds bindPhoneType while this request
	 * is sent.
	 */
	private void bindThirdPhone(String phone,String pwd,String code){
		Map<String,Object> paraMap = buildRegisterParams(phone,pwd,code,"1",user.getUserID());
		// Only the key names are logged, not values such as the password hash.
		LogUtil.info2(tag, "提交paraMap:" + paraMap.keySet().toString());
		requestHelper.setRequestCount(bindPhoneType);
		requestHelper.postBuffer("thirdBindPhone", paraMap);
	}


	/**
	 * 
	 *验证手机是否合法
	 */
	public static boolean isValidPhone(String phone){
		// matches() tests the whole string: 11 characters made of a 1, one character from the
		// class [3,4,5,8], then nine digits. "13812345678" passes; "12812345678" fails at the
		// second character.
		String partten= "^[1][3,4,5,8][0-9]{9}$"; 
		return Pattern.compile(partten).matcher(phone).matches();
	}

	/**
	 * 发送消息更新界面，显示倒计时剩余时间
	 */
	final void updateCountdown(){
		// Shows the current value before decrementing it: the first tick shows "60 s" and leaves
		// 59.
		getCodeButton.setText(countdownSeconds + " s");
		// Queues the next message 12 one second later; resetCountdown removes any queued one.
		countdownHandler.sendEmptyMessageDelayed(12, countdownDelay);
		countdownSeconds--;
	}
	

	/**
	 * Re-enables the button at full opacity, puts the count back to 60, restores the label and
	 * drops a pending message 12, so no further tick is queued.
	 */
	final void resetCountdown(){
		getCodeButton.setEnabled(true);
		getCodeButton.setAlpha((float) 1);
		countdownSeconds=60;
		getCodeButton.setText(getResources().getString(R.string.sendverif));
		countdownHandler.removeMessages(12);
	}

	/**
	 * 解析获取的验证码，点击获取验证码后需要立刻将该控件重置为不可用状态
	 */
	final void parseVerifyCode(String result){
		LogUtil.info2(tag, "解析验证码");

		try {
			JSONObject resultObject = new JSONObject(result);
			
			// A "result" of "1" means the code was sent. "-1" shows the server's message and
			// resets the button. Any other value changes nothing.
			String errorCode= resultObject.optString("result");
			
			if(errorCode.equals("1"))
			{
				String verfiyCode=resultObject.getString("data");

				// The button stays disabled at half opacity while the countdown runs.
				getCodeButton.setEnabled(false);
				getCodeButton.setAlpha(0.5f);
				LogUtil.info2(tag, "验证码已获取");
				//发送消息，开始倒计时
				countdownHandler.sendEmptyMessage(12);
			}else if(errorCode.equals("-1")){
				String message= resultObject.getString("message");
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				resetCountdown();
			}

		} catch (Exception e) {
			// A parse failure, or a missing "data" or "message" field, is only logged, and the
			// button keeps whatever state it had.
			LogUtil.info2(tag, "zzw parseConverJson "+e.toString());
		}
	}

	/**
	 * 绑定handler
	 */
	private void initHandlers(){
		// All three must exist before the views can be tapped, since the click paths post through
		// requestHelper and the countdown runs through countdownHandler.
		countdownHandler=new ThirdLoginHandler(this);
		verifyHandler=new ThirdLoginMessageHandler(this);
		requestHelper = new CountedRequest(this,requestCallback);
	}


	final void parseRegisterResult(String result){
		LogUtil.info2(tag, "zzw parseConverJson "+result);

		try {
			JSONObject resultObject = new JSONObject(result);
			LogUtil.info2(tag, "zzw name "+resultObject.names().length());
			// getString throws when "result" is missing, so in that case the catch below skips the
			// toast.
			String errorResult=resultObject.getString("result");
			
			// On success the userId is set on the user loaded in onCreate, so the other fields the
			// saved user had are kept.
			if(errorResult.equals("1"))
			{
				//绑定成功后更新用户数据
				DataUser user = this.user;
				JSONObject uDataObject = resultObject.getJSONObject("data");
				String userID=uDataObject.getString("userId");
				user.setUserID(userID);
				// The id is stored twice: as "uid" in "shareprefer_main" and inside the saved
				// user.
				SharePreferUtil.putString(getApplicationContext(), "shareprefer_main", "uid", user.getUserID());
				SharePreferUtil.saveUser(getApplicationContext(), user);
			}else if(errorResult.equals("-1")){
			}
			// The server's message is shown for every result value, success or not, as long as
			// "message" exists.
			String message= resultObject.getString("message");
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			LogUtil.info2(tag, "zzw parseRegisterJson "+e.toString());
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews(){
		/********************************************绑定控件相关信息开始*****************************************************/
		titleText=(TextView)findViewById(R.id.r_tv_title_text);
		forgotPwdView=(TextView)findViewById(R.id.tv_register_pass);
		submitButton=(Button)findViewById(R.id.btn_register_sure);
		submitButton.setOnClickListener(this);
		getCodeButton=(Button)findViewById(R.id.btn_register_getverif);
		getCodeButton.setOnClickListener(this);
		titleLeftView = findViewById(R.id.r_ib_title_left);
		titleLeftView.setVisibility(View.VISIBLE);
		titleLeftView.setOnClickListener(this);
		phoneEdit = (EditText)findViewById(R.id.edit_register_phone);
		phoneLayout = findViewById(R.id.llyt_edit_register_phone);
		codeEdit = (EditText)findViewById(R.id.edit_register_verif);
		pwdEdit=(EditText)findViewById(R.id.et_register_pwd);
		pwdLayout = findViewById(R.id.rl_register_pwd);

		/***********************************************绑定控件相关信息结束******************************************************/

		/***********************************************初始化控件信息开始*****************************************************/
		source = getIntent().getStringExtra("extra");

		titleText.setText(R.string.registerg1);
		/***************************************初始化控件信息完成*****************************************************/
	}

	/**
	 * 发送获取验证码的http请求
	 */
	private void requestVerifyCode(String phone){
		LogUtil.info2(tag, "开始获取验证码");
		Map<String,Object> paraMap = buildVerifyParams(phone);
		LogUtil.info2(tag, "验证码参数："+paraMap.toString());
		// Set just before the post, so the helper holds sendMsgType while this request is sent.
		requestHelper.setRequestCount(sendMsgType);
		requestHelper.postBuffer("sendMsg", paraMap);
	}

	/**
	 * 点击获取校验码
	 */
	private void validateAndGetCode(){
		// Checks run in order: non-empty, exactly 11 characters after trimming, then isValidPhone.
		// Only a number that passes all three is stored in phone and requested.
		if(TextUtils.isEmpty(phoneEdit.getText().toString().trim()))
		{
			Toast.makeText(getApplicationContext(), "手机号不能为空！", Toast.LENGTH_SHORT).show();
		}
		else
		{
			if(phoneEdit.getText().toString().trim().length()!=11)
			{
				Toast.makeText(getApplicationContext(), "请输入11位手机号", Toast.LENGTH_SHORT).show();
			}
			else
			{
				phone = phoneEdit.getText().toString().trim();
			/*
			 * 验证手机号输入是否规范
			 * */
				if(ActThirdLoginRegister.isValidPhone(phone)){
					//获取验证码按钮不可点击
					getCodeButton.setEnabled(false);
					// The button was disabled just before this, so repeated taps cannot start
					// another request. parseVerifyCode re-enables it on a "-1" reply.
					try
					{
						requestVerifyCode(phone);

					}
					catch(Exception e){
						LogUtil.error2(tag, e.toString());
					}
					
				}else{
					Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	/**
	 * 构造验证码的http请求信息
	 */
	public Map<String, Object> buildVerifyParams(String phone){
		Map<String, Object> paraMap = new HashMap<String, Object>();
		// The same "type" value "1" is also sent with the bind request.
		paraMap.put("Mobile", phone);
		paraMap.put("type", "1");
		return paraMap;
	}

	public Map<String ,Object> buildRegisterParams(String phon,String pwd,String code,String search,String uId)
	{
		Map<String,Object> paraMap = new HashMap<String, Object>();
		paraMap.put("user_name", phon);
		paraMap.put("user_pass", pwd);
		paraMap.put("checkcode", code);
		paraMap.put("source", search);
		paraMap.put("type","1");
		paraMap.put("u_id",uId);
		return paraMap;
	}

	/**
	 * 绑定手机号的按钮点击
	 */
	public void submitRegister()
	{
		// All three inputs are trimmed, so spaces around the password are dropped before its
		// length check.
		String code  = codeEdit.getText().toString().trim();
		String pwd = pwdEdit.getText().toString().trim();
		phone = phoneEdit.getText().toString().trim();
		if(TextUtils.isEmpty(phone))
		{
			Toast.makeText(getApplicationContext(), "手机号不能为空！", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Only the length is checked here, not isValidPhone.
			if(phone.length()!=11)
			{
				Toast.makeText(getApplicationContext(), "请输入11位数手机号", Toast.LENGTH_SHORT).show();
			}
			else
			{
				if(TextUtils.isEmpty(code))
				{
					Toast.makeText(getApplicationContext(), "验证码不能为空！", Toast.LENGTH_SHORT).show();
				}
				else if(TextUtils.isEmpty(pwd))
				{
					Toast.makeText(getApplicationContext(), "密码不能为空！", Toast.LENGTH_SHORT).show();
				}
				else if(pwd.length()<6)//密码位数不能小于6位
				{
					Toast.makeText(getApplicationContext(), "请输入不小于6位长度的密码", Toast.LENGTH_SHORT).show();
				}
				else
				{
					try {
						// The password is sent as AppUtils.md5 of the trimmed text, not as typed.
						bindThirdPhone(phone, AppUtils.md5(pwd), code);
					} catch (Exception e) {
						LogUtil.error2(tag, e.toString());
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.r_ib_title_left:
				finish();
				break;

			case R.id.tv_register_pass:
				// Returns to the main screen through IntentUtil without binding.
				IntentUtil.returnToMain(ActThirdLoginRegister.this);
				break;

			case R.id.btn_register_getverif:
				validateAndGetCode();
				break;

			case R.id.btn_register_sure:
				submitRegister();
				break;

			default:
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtil.info2(tag, "onCreate:" + getClass().getName());
		setContentView(R.layout.act_register);
		// Loaded first, because bindThirdPhone and parseRegisterResult read this user.
		user = SharePreferUtil.loadUser(this);
		initHandlers();
		initViews();
	}
}
