/*
 * Receives Baidu push SDK callbacks and ties them to app state. onBind caches a successful channel
 * id in the "shareprefer_info" preferences. uploadChannelId later posts that id, with the user id,
 * to the server's setToken endpoint, and relies on ChannelInsertCallback to set the inserted flag.
 * Arriving and clicked notifications post a badge event on the default EventBus; a click with a
 * logged-in user also opens either the message screen or the guide screen. The remaining callbacks
 * only log their arguments.
 */
package com.norvedor.g1app.basefunc;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.activity.ActGuide;
import com.norvedor.g1app.activity.ActMessage;
import com.norvedor.g1app.data.FrgCarStateData;
import com.norvedor.g1app.func.NetworkRequest;
import com.norvedor.g1app.func.UserUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。 onBind用来处理startWork返回值；
 * onMessage用来接收透传消息； onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationClicked在通知被点击时回调； onUnbind是stopWork接口的返回值回调
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
	/** TAG to Log */
	public static final String TAG = MyPushMessageReceiver.class.getSimpleName();

	/**
	 * 上传channel_id，已上传过则不再上传
	 */
	public static void uploadChannelId(final Context context) {
		// Reads the id that onBind cached, so nothing is sent until a bind has succeeded and
		// stored it.
		String channelId = SharePreferUtil.getString2(context,"shareprefer_info","channelId");
		// Only ChannelInsertCallback sets this flag, on success, and it is never cleared here.
		// After one successful upload, later ids written by onBind are not uploaded by this
		// method.
		boolean isInserted = SharePreferUtil.getBoolean2(context,"shareprefer_main","channel_id_isinserted");
		LogUtil.info2(TAG,"开始上传channelId:"+channelId+" isInserted:"+isInserted);
		// Uploads only when an id exists and has not been sent; otherwise it logs and returns
		// without a request.
		if (!TextUtils.isEmpty(channelId) && !isInserted) {
			LogUtil.info2(TAG,"开始上传channelId:"+channelId);
			Map<String,Object> datas = new HashMap<>();
			datas.put("token", channelId);
			datas.put("userId", UserUtils.getUid(context));
			datas.put("type", "1");
			// The outcome is handled by ChannelInsertCallback, which alone sets the inserted flag.
			new NetworkRequest(context, new ChannelInsertCallback(context),false).postBuffer("setToken",datas);
		} else {
			LogUtil.info2(TAG,"不去上传:");
		}
	}

	/**
	 * 更新内容
	 *
	 * @param context
	 *            上下文
	 * @param content
	 *            更新的内容
	 */
	private void updateContent(Context context, String content) {
		// Writes only a fixed log line; callers have already logged their own strings before
		// calling it.
		LogUtil.info2(TAG,"updateContent");
	}

	/**
	 * 显示消息徽章
	 */
	public static  void showMessageBadge(String message){
		LogUtil.info2(TAG,"有消息，app再前台,通知显示侧边栏小数点");
		// The event goes out on the default EventBus, so any subscriber for FrgCarStateData
		// receives code 4021, state 1 and the given message text.
		FrgCarStateData data = new FrgCarStateData();
		data.setCode(4021);
		data.setMessage(message);
		data.setState(1);
		EventBus.getDefault().post(data);
	}

	/**
	 * 判断 应用 是否在前台
	 * @param context
	 * @return
     */
	private boolean isAppInForeground(Context context){
		ActivityManager am =(ActivityManager)context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = context.getApplicationContext().getPackageName();
		// Returns true as soon as any running process listed by ActivityManager has the app's
		// package name as its process name. It returns false when the list is null or has no
		// match.
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		if (processInfos != null){
			for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
				if (appProcess.processName .equals(packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 调用PushManager.startWork后，sdk将对push服务器发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。
	 *
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id。errorCode非0时为null
	 * @param userId
	 *            应用user id。errorCode非0时为null
	 * @param channelId
	 *            应用channel id。errorCode非0时为null
	 * @param requestId
	 *            向服务端发起的请求id。在追查问题时有用；
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId + " channelId=" + channelId + " requestId=" + requestId;
		LogUtil.info2(TAG,responseString);
		// 绑定成功，缓存channelId
		if (errorCode == 0) {
			SharePreferUtil.putString(context,"shareprefer_info","channelId",channelId);
			LogUtil.info2(TAG,"channelId:"+channelId +" 写入缓存");
		}
		updateContent(context, responseString);
	}

	/**
	 * 接收透传消息的函数。
	 *
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message, String customContentString) {
		String messageString = "透传消息 message=\"" + message + "\" customContentString=" + customContentString;
		LogUtil.info2(TAG,messageString);
		// 自定义内容获取方式，mykey和myvalue对应透传消息推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				String myvalue = null;
				// isNull is true both for a missing key and for a JSON null, so getString only
				// runs when mykey holds a value.
				if (!customJson.isNull("mykey")) {
					myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		updateContent(context, messageString);
	}

	/**
	 * 接收通知到达的函数。
	 *
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationArrived(Context context, String title, String description, String customContentString) {
		String notifyString = "onNotificationArrived  title=\"" + title + "\" description=\"" + description + "\" customContent=" + customContentString;
		LogUtil.info2(TAG,notifyString);
		// Shows the badge for every arriving notification, before and independent of the custom
		// content parsing.
		showMessageBadge("notifyString");
		// 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				String myvalue = null;
				if (!customJson.isNull("mykey")) {
					myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		updateContent(context, notifyString);

	}

	/**
	 * 接收通知点击的函数。
	 *
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title, String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\"" + description + "\" customContent=" + customContentString;
		LogUtil.info2(TAG,notifyString);
		// The badge event is posted even when the click is then ignored for lack of a user.
		showMessageBadge("");
		// A user id must be present; with none, the click only logs and opens nothing.
		if (!TextUtils.isEmpty(UserUtils.getUid(context))) {
			// When the app process is running, the message list opens directly; otherwise the
			// guide screen opens with startapp=true.
			if(isAppInForeground(context)) {
				LogUtil.info2(TAG,"app再前台的话 ，直接进入消息");
				Intent intent = new Intent();
				intent.setClass(context.getApplicationContext(), ActMessage.class);
				// This flag is required because the activity is started from the application
				// context, not from an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.getApplicationContext().startActivity(intent);
			}else{
				LogUtil.info2(TAG,"app退出 ，进入APP");
				Intent intent = new Intent();
				intent.setClass(context.getApplicationContext(), ActGuide.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("startapp", true);
				context.getApplicationContext().startActivity(intent);
			}
		}else{
            LogUtil.info2(TAG,"uid =null,点击无效");
        }
	}

	/**
	 * setTags() 的回调函数。
	 *
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param successTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
		// The tag, list and unbind callbacks keep no state; they only log the SDK result.
		String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + successTags + " failTags=" + failTags + " requestId=" + requestId;
		LogUtil.info2(TAG,responseString);
		// Demo更新界面展示代码，应用请在这里加入自己的处理逻辑
		updateContent(context, responseString);
	}

	/**
	 * delTags() 的回调函数。
	 *
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param successTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + successTags + " failTags=" + failTags + " requestId=" + requestId;
		LogUtil.info2(TAG,responseString);
		// Demo更新界面展示代码，应用请在这里加入自己的处理逻辑
		updateContent(context, responseString);
	}

	/**
	 * listTags() 的回调函数。
	 *
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示列举tag成功；非0表示失败。
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
		LogUtil.info2(TAG,responseString);
		// Demo更新界面展示代码，应用请在这里加入自己的处理逻辑
		updateContent(context, responseString);
	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 *
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示从云推送解绑定成功；非0表示失败。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
		LogUtil.info2(TAG,responseString);
		updateContent(context, responseString);
	}

}
