/*
 * Sends HTTP requests through NetUtils and routes each reply to a HandleWithDataCB. A g1HttpApi
 * call first checks connectivity, then hands the request and an inner handler to NetUtils; that
 * handler gets message 103 with a JSON body or 104 with a failure text. JSON replies are parsed by
 * handleJson, which picks the success or failure callback from the result field. A loading dialog
 * can be built, relabelled and dismissed through private helpers that share the mDialog and
 * tv_load_name fields.
 */
package com.norvedor.g1app.func;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.BaseFuncHttpHandler;
import com.norvedor.g1app.basefunc.Log4jUtil;

import java.io.File;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class FunApiMethod {
	
	private Logger mLog4j = Log4jUtil.getLogger(getClass().getSimpleName());

	private Context mContext;
	private HandleWithDataCB mHandleWithDataCB;
	private MyBaseHandler mMyBaseHandler;
	
	private Dialog mDialog = null;
	
	private TextView tv_load_name;

	public FunApiMethod(Context pContext, HandleWithDataCB pHandleWithDataCB) {
		mContext = pContext;
		mHandleWithDataCB = pHandleWithDataCB;
		mMyBaseHandler = new MyBaseHandler(mContext);
	}

	/*网络请求，可带文件参数*/
	public void g1HttpApi(int pMethod, String pApiUrl, String pApi, boolean pEncrypt, Map<String, Object> pParams, Map<String, File> pFiles){
		// With a null context the connectivity check is skipped and the request is sent anyway;
		// otherwise an offline device gets a toast and netConnectFail with an empty string, and
		// nothing is sent.
		if((mContext != null) && !NetUtils.isNetworkAvailable(mContext)){
			Toast.makeText(mContext, "网络连接不可用，请检查~~~", Toast.LENGTH_SHORT).show();
			mHandleWithDataCB.netConnectFail("");
			return ;
		}

		NetUtils.getInstance().request(pMethod, pApiUrl, pApi, pEncrypt, pParams, pFiles, mMyBaseHandler);
	}
	
	/*带文件参数的网络请求，不加密*/
	public void g1HttpApi(String pPath, Map<String, Object> pParams, Map<String, File> upLoadFiles){
		// Method code 0 against the base server URL, unencrypted, with the path passed as the API
		// name.
		g1HttpApi(0, "http://203.0.113.10:8080/", pPath, false, pParams, upLoadFiles);
	}
	/*网络请求，可选是否加密*/
	public void g1HttpApi(String pApi, Map<String, Object> pParams, boolean pEncrypt){
		// Method code 1 against the buffer interface URL, with no files attached.
		g1HttpApi(1, "http://203.0.113.10:8080/ibs_frame/ibs/interfaces/buffer", pApi, pEncrypt, pParams, null);
	}
	
	/*加密的网络请求*/
	public void g1HttpApi(String pApi, Map<String, Object> pParams){
		
		g1HttpApi(1, "http://203.0.113.10:8080/ibs_frame/ibs/interfaces/buffer", pApi, true, pParams, null);
	}
	
	
	private class MyBaseHandler extends BaseFuncHttpHandler {

		public MyBaseHandler(Context pContext) {
			super(pContext);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// A 103 message carries the reply body; a JSONException from parsing, from a missing
			// result or message field, or from the callback itself becomes netConnectFail with an
			// empty string.
			if(msg.what == 103){
				try {
					handleJson(msg.obj.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					if(mHandleWithDataCB != null){
						mHandleWithDataCB.netConnectFail("");
					}
				}
			}else if(msg.what == 104){
				if(mHandleWithDataCB != null){
					mHandleWithDataCB.netConnectFail(msg.obj.toString());
				}
			}
			
			// The base handler still runs for every message, after the callbacks above.
			super.handleMessage(msg);
		}
		

	}
	
	private void handleJson(String json) throws JSONException{
		JSONObject jsonObject = new JSONObject(json);
		mLog4j.info("Result_Json="+(System.currentTimeMillis()/1000));
		// Only results 1 and -1 lead to a callback; any other value is dropped. For example a
		// reply whose result is 1 is passed whole, as the raw string, to handleWithData.
		if(jsonObject.getString("result").equals("1")){
			mHandleWithDataCB.handleWithData(json);
		}
		else if(jsonObject.getString("result").equals("-1")){
			String message  =jsonObject.getString("message");
			// Every failure message is shown as a toast except one fixed bind-phone prompt;
			// operationFail gets the full JSON either way.
			if(!"请绑定手机".equals(message)){
				Toast.makeText(mContext, jsonObject.getString("message"),Toast.LENGTH_LONG).show();
			}
			mHandleWithDataCB.operationFail(json);
		}
		
	}
	
	public interface HandleWithDataCB{
		public void handleWithData(String json) throws JSONException;
		public void operationFail(String json) throws JSONException;
		public void netConnectFail(String json);
	}
	
	private void hideDialog(){
		mLog4j.info("hideDialog");
		if(mDialog != null){
			mDialog.dismiss();
			mDialog = null;
			tv_load_name = null;
		}
	}
	
	private void setmessage(String msg){
		// Does nothing unless a dialog and its label both exist.
		if(mDialog != null && tv_load_name != null)
			tv_load_name.setText(msg);
	}
	
	
	private void showDialog(Context pContext) {
		// hideDialog runs first and clears mDialog, so a fresh dialog and label are built on every
		// call.
		hideDialog();
		if(mDialog == null){
			mDialog = new Dialog(pContext, R.style.dialog_no_title);
			
			View view = LayoutInflater.from(pContext).inflate(
					R.layout.dialog_loading, null);
			tv_load_name = (TextView) view.findViewById(R.id.tv_load_name);
			// Back and outside cancellation are off, yet the key listener still dismisses on the
			// back key and returns false so the event keeps propagating.
			mDialog.setCancelable(false);
			mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.dismiss();
					}
					return false;
				}
			});
			mDialog.setContentView(view);
			mDialog.show();
		}else{
			mDialog.show();
		}
	}

}
