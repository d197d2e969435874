/*
 * Activity that receives WeChat SDK callbacks for an auth request and turns them into a
 * package-local "wxin" broadcast. onCreate and onNewIntent hand the incoming intent to the IWXAPI,
 * which calls back into onResp. On success the returned code goes to an access-token POST whose
 * reply is handled by AccessTokenCallback. Cancel, denial and other errors broadcast result "-1"
 * with an empty openid. The activity finishes after every response.
 */
package com.norvedor.g1app.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norvedor.g1app.activity.BaseActivity;
import com.norvedor.g1app.basefunc.HttpUtilsHelper;
import com.norvedor.g1app.basefunc.LogUtil;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;
    final String tag = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery when the running activity is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        String result = "0";
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "授权成功";
                handleAuthResponse(resp);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:// 取消
                result = "授权取消";
                sendAuthBroadcast("-1", "");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "授权被拒绝";
                sendAuthBroadcast("-1", "");
                break;
            default:
                result = "授权错误";
                sendAuthBroadcast("-1", "");
                LogUtil.info2(tag, "授权错误=" + resp);
                break;

        }
        // Success sends a broadcast instead of a toast; every other outcome shows its message as a
        // toast.
        if (result.equals("授权成功")) {
            sendAuthBroadcast("分享成功", "");
        } else {
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    final void sendAuthBroadcast(String result, String openid) {
        LogUtil.info2(tag, "sendBroadcast.....");
        Intent intent = new Intent("wxin");
        // Restricting the intent to this package means only receivers inside the app get the
        // result and openid extras.
        intent.setPackage(getPackageName());
        intent.putExtra("result", result);
        intent.putExtra("openid", openid);
        sendBroadcast(intent);
    }

    private void handleAuthResponse(BaseResp resp) {
        try {
            // The cast assumes the response came from a SendAuth request; a ClassCastException or
            // any other failure here is only logged.
            String code = ((SendAuth.Resp) resp).code;
            LogUtil.info2(tag, "code received");
            // A null or empty code skips the token request, so no token call follows from this
            // method.
            if (null != code && !code.equals("")) {
                String getAccess_tokenurl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="
                        + code + "&grant_type=authorization_code";
                HttpUtils httpUtils = HttpUtilsHelper.getInstance().getHttpUtils();
                httpUtils.send(HttpRequest.HttpMethod.POST, getAccess_tokenurl, new AccessTokenCallback(
                        this));
            }

        } catch (Exception e) {
            LogUtil.error2(tag, e.toString());
        }
    }
}
