/*
 * Sends the third-party user's profile to the app server's thirdRegister API and reports the
 * reply. The constructor stores the activity, callback and user. doPostThirdLogin builds the
 * parameters through getThirdLoginMap with source "1" and passes them to FunApiMethod with the
 * same callback. The inner handler passes the text of a message whose what is 8 to parseResult.
 * parseResult calls the callback only when the JSON result field is "1".
 */
package com.norvedor.g1app.basefunc;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norvedor.g1app.data.DataThirdUser;
import com.norvedor.g1app.func.DesCipher;
import com.norvedor.g1app.func.FunApiMethod;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录后向应用服务器注册的请求，集中放在一起，其他地方调用
 */
public class ThirdLoginUtil {

	private Activity activity;
	private ThirdLoginHandler mThirdLoginHandler;
	private FunApiMethod.HandleWithDataCB mHandleWithDataCB;
	private DataThirdUser mThirdUser;

	private Logger mLog4j = Log4jUtil.getLogger(getClass().getSimpleName());

	public ThirdLoginUtil(Activity activity,
						  FunApiMethod.HandleWithDataCB pHandleWithDataCB, DataThirdUser pThirdUser) {
		this.activity = activity;
		mThirdLoginHandler = new ThirdLoginHandler(ThirdLoginUtil.this);
		mHandleWithDataCB = pHandleWithDataCB;
		mThirdUser=pThirdUser;
	}

	/**
	 * Does nothing when no user was supplied, so getThirdLoginMap is never reached with a null
	 * user from here.
	 */
	public void doPostThirdLogin() throws Exception {
		if (mThirdUser != null) {
			Map<String, Object> paraMap = getThirdLoginMap("1");
			new FunApiMethod(activity, mHandleWithDataCB).g1HttpApi(
					"thirdRegister", paraMap);
		}
	}

	/**
	 * Needs a non-null user whose nick name, gender, province and city are non-null, because
	 * getBytes is called on each. These text fields are sent as hex of their default-charset
	 * bytes, so a one-letter name "A" becomes two hex digits.
	 */
	public Map<String, Object> getThirdLoginMap(String source) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("user_name", mThirdUser.getUserName());
		param.put("nick_name", DesCipher.bytesToHex(mThirdUser.getNickName().getBytes()));
		param.put("checkcode", mThirdUser.getKeyCode());
		param.put("logo", mThirdUser.getLogo());
		param.put("type", mThirdUser.getType());
		param.put("source", source);
		param.put("gender", DesCipher.bytesToHex(mThirdUser.getGender().getBytes()));
		param.put("provice", DesCipher.bytesToHex(mThirdUser.getProvince().getBytes()));
		param.put("city", DesCipher.bytesToHex(mThirdUser.getCity().getBytes()));
		param.put("openid", mThirdUser.getmOpenID());
		return param;
	}

	/**
	 * Static, with only a weak reference, so a queued message does not keep the utility alive.
	 * Messages that arrive after it is collected are dropped.
	 */
	private static class ThirdLoginHandler extends Handler {

		private WeakReference<ThirdLoginUtil> reference;

		public ThirdLoginHandler(ThirdLoginUtil activity) {
			reference = new WeakReference<ThirdLoginUtil>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ThirdLoginUtil activity = reference.get();
			if (activity == null)
				return;
			// Only what 8 is handled, and its obj must be non-null for toString.
			if (msg.what == 8) {
				activity.parseResult(msg.obj.toString());
			}
		}
	}

	private void parseResult(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);

			if (jsonObject.optString("result").equals("1")) {
				mHandleWithDataCB.handleWithData(result);
			}

			// Shown for any parseable reply, success or not. optString yields an empty string when
			// "message" is absent.
			Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();

		} catch (JSONException e) {
			mLog4j.error(e.toString());
			e.printStackTrace();
		}

	}


}
