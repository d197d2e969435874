/*
 * Finishes the login chain that AccessTokenCallback starts, reaching the activity through that
 * parent.
 */
package com.norvedor.g1app.wxapi;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvedor.g1app.basefunc.LogUtil;

class UserInfoCallback extends RequestCallBack<String> {
	final AccessTokenCallback parent;
	final String openId;

	UserInfoCallback(AccessTokenCallback parent, String openId) {
		this.parent = parent;
		this.openId = openId;
	}

	@Override
	public void onFailure(HttpException e, String s) {
		LogUtil.error2(parent.activity.tag, s);
		parent.activity.sendAuthBroadcast("-1", "");
	}

	@Override
	public void onSuccess(ResponseInfo<String> info) {
		LogUtil.info2(parent.activity.tag, info.result);
		// The raw body is broadcast without parsing, together with the openid from the token step.
		parent.activity.sendAuthBroadcast(info.result, openId);
	}
}
