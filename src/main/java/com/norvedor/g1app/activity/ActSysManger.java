/*
 * Runs the settings screen. onCreate reads the stored new-version flag, binds the views, shows or
 * hides the new-version badge, loads the saved user and asks FileUtil for the cache directory's
 * size in the background, with the answer going to cacheSizeCallback. After that, onClick routes
 * each tapped view by its id to a screen launch, a confirm dialog, the feedback dialog or
 * checkUpdate. Feedback text flows from the dialog's edit box through submitFeedback, sendFeedback
 * and buildFeedbackParams into a NetworkRequest post, and the reply arrives later through
 * feedbackCallback.
 */
package com.norvedor.g1app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.AppUpdater;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.DialogCallback;
import com.norvedor.g1app.basefunc.FileSizeCallback;
import com.norvedor.g1app.basefunc.FileUtil;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.ToastUtil;
import com.norvedor.g1app.basefunc.UpgradeDialogView;
import com.norvedor.g1app.data.DataUser;
import com.norvedor.g1app.func.DesCipher;
import com.norvedor.g1app.func.NetworkRequest;
import com.norvedor.g1app.func.ResultCallback;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 设置界面（系统配置管理）
 */

public class ActSysManger extends BaseActivity implements View.OnClickListener{
	/**
	 * Log tag taken from the runtime simple class name and passed to every LogUtil call in this
	 * class.
	 */
	final String tag = getClass().getSimpleName();

	private TextView currentVersionView;
	TextView newVersionView;
	private LinearLayout updateVersionLayout;
	private TextView reportProblemView;
	private TextView noticeView;
	private TextView offlineView;
	private View aboutUsView;
	private View cleanCacheView;
	/**
	 * Target of showCacheSize; it keeps its layout text until a size is shown.
	 */
	TextView tempFileSizeView;
	private TextView coverView;
	private Button logoutButton;

	private TextView feedbackSendView;
	private EditText feedbackEdit;
	/**
	 * Replaced by a new Dialog on each showFeedbackDialog call.
	 */
	Dialog feedbackDialog;

	SysManagerHandler handler;
	
	private ImageView titleLeftButton;
	private TextView titleText;

	private ToastUtil toastUtil;

	/**
	 * Copied once from shared preferences in onCreate. It decides whether the update row gets a
	 * click listener and whether the badge shows, and checkUpdate does nothing when it is false.
	 */
	private boolean hasNewVersion;
	private AppUpdater updateManager;

	Context context;

	/**
	 * Built on first use and then reused, so its texts and listener are set only once.
	 */
	private UpgradeDialogView logoutDialog;

	/**
	 * Built and reused the same way as logoutDialog.
	 */
	private UpgradeDialogView clearCacheDialog;
	
	private DataUser user;

	/**
	 * 退出账号对话框监听
	 */
	private DialogCallback logoutListener = new SysManagerLogoutAction(this);
	/**
	 * 清除缓存对话框监听
	 */
	private DialogCallback clearCacheListener = new ClearCacheAction(this);
	/**
	 * 反馈回调
	 */
	private ResultCallback feedbackCallback = new FeedbackCallback(this);
	/**
	 * 缓存文件大小回调
	 */
	private FileSizeCallback cacheSizeCallback = new FileSearchCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_seting_blew);
		context = this;
		toastUtil = new ToastUtil(this);
		// Must be read before initViews, because initViews uses hasNewVersion to decide whether
		// the update row is clickable.
		hasNewVersion = SharePreferUtil.getBoolean2(getApplicationContext(), "shareprefer_info", "needUpdate");
		initViews();
		// Runs after initViews, since it changes newVersionView, which initViews looks up.
		updateVersionTip();
		handler = new SysManagerHandler(this);
		// buildFeedbackParams reads this user's id, so sending feedback depends on the user loaded
		// here.
		user = SharePreferUtil.loadUser(this);
		// 查询缓存文件大小
		FileUtil.getFileSizeAsync(FileUtil.getCacheDirPath(getApplicationContext()), cacheSizeCallback);
	}
	
	/**
	 * 根据是否有新版本显示新版本提示
	 */
	private void updateVersionTip(){

		// INVISIBLE rather than GONE keeps the badge's space in the layout, so the row does not
		// shift when the badge is hidden.
		if(hasNewVersion){
			LogUtil.information(tag, "有新版本");
			newVersionView.setVisibility(View.VISIBLE);
		}else{
			LogUtil.information(tag, "已经是最新版本");
			newVersionView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 显示缓存文件的大小
	 */
	void showCacheSize(long fileSize){
		// Handed to FileUtil.formatFileSize. Any number formatted with the "0.0" pattern shows
		// exactly one fractional digit: 3 becomes 3.0, and 1.25 becomes 1.2 under DecimalFormat's
		// default HALF_EVEN rounding.
		final DecimalFormat df = new DecimalFormat("0.0");
		tempFileSizeView.setText(FileUtil.formatFileSize(fileSize, df));
	}

	/**
	 * 发送反馈信息到后台
	 */
	private void sendFeedback(String feedbackData){
		// An exception thrown while building the parameters or starting the request propagates to
		// submitFeedback, which shows the failure toast.
		Map<String,Object> paraMap = buildFeedbackParams(feedbackData);
		// The request runs through NetworkRequest, and the reply comes back through feedbackCallback
		// rather than as a return value.
		new NetworkRequest(this,feedbackCallback).postBuffer("insertFeedBack", paraMap);
	}


	/**
	 * Looks up the views and attaches this activity as their click listener. The update row gets
	 * the listener only when hasNewVersion is already true, so when no new version was recorded,
	 * tapping that row does nothing.
	 */
	private void initViews(){
		currentVersionView=(TextView)findViewById(R.id.tv_current_version);
		currentVersionView.setOnClickListener(this);
		updateVersionLayout=(LinearLayout)findViewById(R.id.ll_update_version);
		if(hasNewVersion){
			updateVersionLayout.setOnClickListener(this);
		}
		newVersionView=(TextView)findViewById(R.id.tv_new_version);
		reportProblemView=(TextView)findViewById(R.id.back_question_report_problem);
		reportProblemView.setOnClickListener(this);
		noticeView = (TextView)findViewById(R.id.llyt_common_Notice);
		noticeView.setOnClickListener(this);
		offlineView = (TextView)findViewById(R.id.llyt_common_offline);
		offlineView.setOnClickListener(this);

		titleLeftButton = (ImageView) findViewById(R.id.r_ib_title_left);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.r_tv_title_text);
		titleText.setText(R.string.Seting);

		aboutUsView = findViewById(R.id.System_aboutUs);
		aboutUsView.setOnClickListener(this);
		// The version label shows the name from AppUtils, and tapping it opens the QR code screen,
		// not an update check.
		currentVersionView.setText(AppUtils.getVersionName(this));

		cleanCacheView=findViewById(R.id.llyt_clean_recley);
		cleanCacheView.setOnClickListener(this);
		tempFileSizeView=(TextView)findViewById(R.id.tv_tempfile_size);

		coverView=(TextView)findViewById(R.id.tv_cover);
		coverView.setOnClickListener(this);

		logoutButton=(Button)findViewById(R.id.bt_user_loginout);
		logoutButton.setOnClickListener(this);

		// The WiFi row is not kept in a field; onClick recognises it only by its id.
		findViewById(R.id.LinearLayout_WIFI).setOnClickListener(this);
	}

	/**
	 * 处理点击反馈问题后的结果
	 */
	final void showFeedbackResult(String response){
		try
		{
			// Only a result field equal to "1" counts as success. A missing field gives
			// optString's empty string, so the failure toast shows. Text that is not JSON throws
			// JSONException, which is only printed, so no toast appears at all.
			JSONObject resultObject = new JSONObject(response);
			String feedbackResult = resultObject.optString("result");
			if(feedbackResult.equals("1"))
			{
				Toast.makeText(ActSysManger.this, "反馈成功，我们将尽快解决", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(ActSysManger.this, "反馈失败", Toast.LENGTH_SHORT).show();
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 填充获取反馈信息参数
	 */
	private Map<String, Object> buildFeedbackParams(String feedbackData) {
		Map<String, Object> paraMap = new HashMap<String, Object>();
		// The uid comes from the user loaded in onCreate.
		paraMap.put("uid", user.getUserID());
		// The text becomes bytes in the platform default charset and then a string through
		// DesCipher.bytesToHex before it is sent as content.
		paraMap.put("content", DesCipher.bytesToHex(feedbackData.getBytes()));
		return paraMap;
	}

	/**
	 * Builds the dialog on the first call and reuses it afterwards. Touching outside does not
	 * cancel it, so the user has to press a button, and that choice goes to logoutListener.
	 */
	private void showLogoutDialog(){
		if(logoutDialog == null){
			logoutDialog = new UpgradeDialogView(context);
			logoutDialog.setTitle("退出账号");
			logoutDialog.setMessageText("确定要退出当前账号吗？");
			logoutDialog.setRightText("确定");
			logoutDialog.setLeftText("取消");
			logoutDialog.setListener(logoutListener);
			logoutDialog.setCancelableOnTouchOutside(false);
		}
		logoutDialog.show();
	}

	/**
	 * Works like showLogoutDialog but is wired to clearCacheListener. The left button cancels and
	 * the right button confirms.
	 */
	private void showClearCacheDialog(){
		if(clearCacheDialog == null){
			clearCacheDialog = new UpgradeDialogView(context);
			clearCacheDialog.setTitle("清空缓存");
			clearCacheDialog.setMessageText("确定要清空缓存吗？");
			clearCacheDialog.setLeftText("取消");
			clearCacheDialog.setRightText("确定");
			clearCacheDialog.setListener(clearCacheListener);
			clearCacheDialog.setCancelableOnTouchOutside(false);
		}
		clearCacheDialog.show();
	}

	/**
	 * 打开WiFi设置界面
	 */
	private void openWifiSettings() {
		Intent intent = new Intent(context, ActUpdateWifi.class);
		startActivity(intent);
	}

	/**
	 * Builds a fresh dialog on every call and rebinds feedbackSendView and feedbackEdit to it, so
	 * submitFeedback always reads the edit box of the latest dialog. Tapping outside dismisses it.
	 */
	private void showFeedbackDialog(){
		feedbackDialog = new Dialog(ActSysManger.this,R.style.dialog_no_title);
		View dialogView=LayoutInflater.from(ActSysManger.this).inflate(R.layout.dialog_feedback, null);
		dialogView.findViewById(R.id.iv_main_bg).setBackgroundResource(R.drawable.dialog_feedback_bg);
		feedbackDialog.setContentView(dialogView);
		feedbackDialog.setCanceledOnTouchOutside(true);
		feedbackSendView = (TextView) dialogView.findViewById(R.id.tv_feedback_send);
		feedbackSendView.setOnClickListener(this);
		// The filters set below replace any filters declared in the layout, leaving the
		// 100-character LengthFilter and EmojiInputFilter as the only ones.
		feedbackEdit = (EditText) dialogView.findViewById(R.id.edit_feedback);

		//限制可输入字符长度不超过100
		feedbackEdit.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(100),
				new EmojiInputFilter(this)
		});
		feedbackDialog.show();
	}


	private void openOfflineMap(){
		Intent intent=new Intent(this, OfflineMap.class);
		startActivity(intent);
	}

	private void openQRCode() {
		Intent intent = new Intent(this, ActQRCode.class);
		startActivity(intent);
	}

	/**
	 * Chooses between reporting an update already in progress, installing a package that is
	 * already downloaded and showing the update dialog, using values from the "shareprefer_info"
	 * preferences.
	 */
	private void checkUpdate(){
		boolean isUpdateInfo = false;
		if(hasNewVersion)
		{
			// A non-empty "isUpdate" value means an update is already under way, so only a toast
			// is shown.
			String updateMsg= SharePreferUtil.getString2(getApplicationContext(), "shareprefer_info", "isUpdate");
			if(!TextUtils.isEmpty(updateMsg)) {
				isUpdateInfo = true;
			}
			if(isUpdateInfo)
			{
				toastUtil.show("正在更新中...");
				return;
			}

			// Created once and reused on later taps.
			if (updateManager == null) {
				updateManager = new AppUpdater(ActSysManger.this);
			}

			// The server's newest version. When it is empty, the else branch below shows the
			// update dialog straight away.
			String mWebVersion = SharePreferUtil.getString2(context, "shareprefer_info",
					"apk_newest_version");
			LogUtil.information(tag, "mWebVersion:"+mWebVersion);
			if(!TextUtils.isEmpty(mWebVersion))
			{
				String localWebVersion = SharePreferUtil.getString2(context,"shareprefer_info", "localWebVersion");

				LogUtil.information(tag, "localWebVersion:"+localWebVersion);
				if(!TextUtils.isEmpty(localWebVersion))
				{
					// Both strings are compared as floats. Newest "2.1" against localWebVersion
					// "2.1" goes to the install branch; newest "2.2" against "2.1" shows the
					// dialog.
					Float webVersionNum = Float.valueOf(mWebVersion);
					Float localVersionNum = Float.valueOf(localWebVersion);
					// In this branch the dialog shows only when installApk returns false.
					if(webVersionNum <= localVersionNum)
					{
						// 已下载的安装包无法安装时再提示更新
						if(!updateManager.installApk())
							updateManager.showUpdateDialog();
					}
					else
					{
						updateManager.showUpdateDialog();
					}
				}
				else
				{
					// Without localWebVersion, the newest version is compared with this package's
					// versionCode, looked up by the hard-coded package name. Newest "35" against
					// versionCode 34 shows the dialog; "34" against 34 only logs that no update is
					// needed.
					try
					{
						//当前版本
						int versionCode = ActSysManger.this.getPackageManager().getPackageInfo("com.norvedor.g1app", 0).versionCode;
						LogUtil.information(tag, "当前版本:"+versionCode);
						Float webNum = Float.valueOf(mWebVersion);
						if(webNum > Float.valueOf(versionCode))
						{
							updateManager.showUpdateDialog();
						}
						else
						{
							LogUtil.information(tag, "不需要更新:");
						}
					}
					catch (PackageManager.NameNotFoundException e) {
						// A failed lookup is only printed; no dialog or toast appears.
						e.printStackTrace();
					}

				}

			}
			else
			{
				if (updateManager==null)
				{
					updateManager=new AppUpdater(ActSysManger.this);
				}
				updateManager.showUpdateDialog();
			}
		}

	}

	private void openNotice(){
		Intent intent=new Intent(this, ActService.class);
		startActivity(intent);
	}

	private void openAboutUs(){
		Intent intent=new Intent(this, ActAboutUs.class);
		startActivity(intent);
	}

	/**
	 * The text is trimmed first, so whitespace-only input counts as empty. The catch covers only
	 * exceptions thrown while starting the request; a failure reply arrives later through
	 * feedbackCallback.
	 */
	private void submitFeedback(){
		String feedback = feedbackEdit.getText().toString().trim();
		if(TextUtils.isEmpty(feedback))
		{
			Toast.makeText(ActSysManger.this.getApplicationContext(), "请填写反馈信息", Toast.LENGTH_SHORT).show();
		}
		else
		{
			try {
				sendFeedback(feedback);
			} catch (Exception e) {
				Toast.makeText(ActSysManger.this, "反馈失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	}

	private void openGuide(){
		Intent intent=new Intent(this,ActGuide.class);
		Bundle bundle=new Bundle();
		bundle.putInt("cover", 1);
		intent.putExtras(bundle);
		startActivity(intent);
		// Must follow startActivity to replace the default transition with the alpha in and out
		// animations.
		overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
	}

	@Override
	public void onClick(View v) {
		// tv_feedback_send belongs to the feedback dialog's layout, not the activity's;
		// showFeedbackDialog attaches this same listener to it.
		switch (v.getId()) {
			case R.id.r_ib_title_left:
				finish();
				break;
			case R.id.tv_feedback_send:
				submitFeedback();
				break;
			case R.id.System_aboutUs:
				openAboutUs();
				break;
			case R.id.bt_user_loginout:
				showLogoutDialog();
				break;
			case R.id.LinearLayout_WIFI:
				// The WiFi screen opens only when AppUtils.checkAllStates returns true; toastUtil
				// is passed in for that method to use.
				if (AppUtils.checkAllStates(getApplicationContext(), toastUtil)) {
					openWifiSettings();
				}

				break;
			case R.id.llyt_common_offline:
				openOfflineMap();
				break;
			case R.id.llyt_common_Notice:
				openNotice();
				break;
			case R.id.back_question_report_problem:
				showFeedbackDialog();
				break;
			// This case is reachable only when hasNewVersion was true in onCreate, because only
			// then does initViews attach the listener.
			case R.id.ll_update_version:
				checkUpdate();
				break;
			case R.id.tv_current_version:
				openQRCode();
				break;
			case R.id.llyt_clean_recley:
				showClearCacheDialog();
				break;

			case R.id.tv_cover:
				openGuide();
				break;
			default:
				break;
		}
	}
}
