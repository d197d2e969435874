/*
 * Asks a fixed server endpoint whether a newer build exists, offers it to the user, downloads the
 * APK through DownLoadUtil and starts the system installer after checking the file's package name
 * and signature. The blocking HTTP check runs on AppBmap's executor. checkUpdate then posts to
 * mHandler, which shows the dialog on the thread that built this manager. isNeedUpdate fills
 * mHashMap and mWebVersion, and the dialog and download read them later, so a successful check
 * must come before startDownLoad. After a download the server version is saved in shared
 * preferences, so a later check can install the saved file instead of downloading it again.
 */
package com.norvedor.g1app.basefunc;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.norvedor.g1app.R;
import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.data.DataCommon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * 应用程序更新工具包
 * 
 */
public class UpdateManager {

	private Logger log4jUtil = Log4jUtil.getLogger(this.getClass()
			.getSimpleName());

	/** 保存解析的更新信息 */
	HashMap<String, String> mHashMap;
	/** 下载保存路径 */
	private String mSavePath;
	/** 记录进度条数量 */
	public int mLastProgress;
	private ProgressBar mProgress;
	/** 是否取消更新 */
	private boolean cancelUpdate = false;
	private Context mContext;
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int DOWNLOAD_NOW = 3;
	private static final int DOWNLOAD_NEW = 4;
	private Dialog mDownloadDialog;
	private DownLoadUtil mDownLoadUtil;
	private UpdateDialogView dialogView;

	private PendingIntent contentIntent;
	private NotificationManager nm;
	private Notification notification;
	private RemoteViews remoteViews;
	/**
	 * Id shared by the notify and cancel calls in mHandler.
	 */
	private int notificationId = 500;
	private int progress;
	TextView mProgress_tv;

	/**
	 * Server version string set by isNeedUpdate and stored when a download finishes.
	 */
	private String mWebVersion = "";

	/**
	 * The context must be an Activity if checkUpdate will show the dialog, because
	 * showNoticeDialog casts it.
	 */
	public UpdateManager(Context context) {
		this.mContext = context;
		this.nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 检查软件是否有更新版本
	 */
	public void checkUpdateNoDialog(final IUpdate mUpdate) {
		// Reports only through the callback, which runs on the executor's worker thread, and
		// touches no UI.
		Thread checkvison = new Thread(new Runnable() {
			public void run() {
				log4jUtil.info("getThreadid checkUpdateNoDialog  checkvison  :"
						+ Thread.currentThread().getId());
				if (isUpdate()) {
					if (mUpdate != null) {
						mUpdate.needUpdate(true);
					}
				} else {
					if (mUpdate != null) {
						mUpdate.needUpdate(false);
					}
				}
			}
		});

		AppBmap.getExecutor().execute(checkvison);
	}

	/**
	 * 检查软件是否有更新版本
	 */
	public void checkUpdate(final IUpdate mUpdate) {
		Thread tdmUpdate = new Thread(new Runnable() {
			public void run() {
				log4jUtil.info("getThreadid checkUpdate  tdmUpdate  :"
						+ Thread.currentThread().getId());
				if (isUpdate()) {
					// 显示提示信息
					mHandler.obtainMessage(DOWNLOAD_NOW).sendToTarget();
					// DOWNLOAD_NOW is queued before the callback runs, so the dialog appears
					// whatever the callback does.
					if (mUpdate != null) {
						mUpdate.needUpdate(true);
					}
				} else {
					// mHandler has no case for DOWNLOAD_NEW, so it falls to default and nothing is
					// shown.
					mHandler.obtainMessage(DOWNLOAD_NEW).sendToTarget();
					if (mUpdate != null) {
						mUpdate.needUpdate(false);
					}
				}
			}
		});
		AppBmap.getExecutor().execute(tdmUpdate);
	}

	/**
	 * Blocks on network I/O. Any failure to connect, read or parse yields false.
	 */
	public boolean isUpdate() {
		int versionCode = getVersionCode(mContext);
		HttpURLConnection conn = null;
		try {
			URL url = new URL(
					"http://203.0.113.10:8080/ibs_frame/ibs/update/checkVersion?type=3");
			conn = (HttpURLConnection) url.openConnection();
			InputStream is = conn.getInputStream();
			conn.connect();
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			// Reads until read returns -1. toString then decodes the bytes with the platform
			// default charset.
			while (true) {
				int count = is.read(buffer);
				if (count == -1) {
					break;
				}
				outputStream.write(buffer, 0, count);
			}
			return isNeedUpdate(outputStream.toString(), versionCode);
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return false;
	}

	private boolean isNeedUpdate(String json, int versionCode) {
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				// data is read with getString and parsed again, so the server may send it as a
				// nested object or as a JSON-encoded string.
				JSONObject data = new JSONObject(jsonObject.getString("data"));
				mWebVersion = data.getString("version");
				log4jUtil.info("服务器版本:" + mWebVersion + " 当前版本:" + versionCode);
				if (!TextUtils.isEmpty(mWebVersion)) {// 判断版本
					// Float compared with the installed int code. For example, "12" or "10.5"
					// against 10 is newer, and "10" against 10 is not.
					if (Float.valueOf(mWebVersion) > versionCode) {
						String localWebVersion = SharePreferUtil.getString2(
								mContext, "shareprefer_main",
								"webVersion");
						log4jUtil.info("本地缓存版本:" + localWebVersion);
						// Shortcut when the saved version is at least the server's. For example,
						// with server "12" and saved "12", 12 <= 12, so an existing g1app.apk is
						// installed at once and false means no dialog. If the file is missing, it
						// falls through to a fresh download.
						if (!TextUtils.isEmpty(localWebVersion)
								&& Float.valueOf(mWebVersion) <= Float
										.valueOf(localWebVersion)) {
							File apkfile = new File(DataCommon.Root_Path,
									"g1app.apk");
							if (apkfile.exists()) {
								log4jUtil.info("本地存在，直接安装");
								installApk();
								return false;
							}
						}

						mHashMap = new HashMap<String, String>();
						String url = data.optString("path");
						mHashMap.put("url", url);
						mHashMap.put("info", data.optString("file_desc"));
						// Last path segment of the URL, such as "a/b/g1app.apk" giving
						// "g1app.apk". With no slash, lastIndexOf is -1 and the whole string is
						// used.
						mHashMap.put("name",
								url.substring(url.lastIndexOf("/") + 1));
						return true;
					}
				}
			} catch (Exception e) {
			}
		}
		// Reached on an empty reply, a parse error, an empty version or a server version that is
		// not newer.
		return false;
	}

	/**
	 * 获取软件版本号
	 */
	private int getVersionCode(Context context) {
		// Stays 0 if the package is not found, so any positive server version then counts as
		// newer.
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					"com.norvedor.g1app", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 显示更新对话框
	 */
	private void showNoticeDialog(String msg) {
		dialogView = new UpdateDialogView((Activity) mContext);
		dialogView.setTitle(mContext.getResources().getString(R.string.update));
		dialogView.setMessage(mHashMap.get("info"));
		dialogView.setLeft(mContext.getResources().getString(
				R.string.upgrade_latter));
		dialogView.setRight(mContext.getResources().getString(
				R.string.upgrade_now));
		dialogView.setOnClickListener(mOnClickListener);
		// The user must press a button; an outside touch does nothing.
		dialogView.setCanceledOnTouchOutside(false);
		dialogView.show();
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_dialog_sure:
				// The download starts before the dialog closes.
				startDownLoad();
				dialogView.dismiss();
				break;
			case R.id.tv_dialog_cancle:
				dialogView.dismiss();
				break;
			default:
				break;
			}
		}
	};

	// 下载apk
	private void startDownLoad() {
		// Created once and reused on later confirms. Files are saved under DataCommon.Root_Path,
		// and installApk looks there only for g1app.apk.
		if (mDownLoadUtil == null) {
			mDownLoadUtil = new DownLoadUtil(mContext,
					new DownLoadUtil.IDownLoad() {
						@Override
						public void onDownLoadStart() {
						}

						@Override
						public void onDownLoadFinished() {
							// The version is saved only on success, which enables the
							// install-from-file shortcut in isNeedUpdate.
							SharePreferUtil
									.putString(mContext,
											"shareprefer_main",
											"webVersion",
											mWebVersion);
							log4jUtil.info("下载完成,写入缓存，服务器当前版本:" + mWebVersion);
							installApk();
						}

						@Override
						public void onDownLoadFail() {
						}
					}, DataCommon.Root_Path);
		}
		mDownLoadUtil.download(mHashMap.get("url"), mHashMap.get("name"));
	}

	/**
	 * 安装APK内容
	 */
	private void installApk() {
		File apkfile = new File(DataCommon.Root_Path, "g1app.apk");
		// Refuses to install when the fixed file is absent or fails the signature check, and shows
		// a toast instead.
		if (!apkfile.exists() || !hasSameSignature(apkfile)) {
			Toast.makeText(mContext, "文件下载失败！", Toast.LENGTH_LONG).show();
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets startActivity work when mContext is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkfile),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);
	}

	/**
	 * 校验APK包名与签名是否与当前应用一致
	 */
	private boolean hasSameSignature(File apkfile) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(
				apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// Rejects an unreadable or unsigned archive, or one whose package differs from this app's.
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !mContext.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals matches the signature arrays element by element, in order.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 更新检查结果回调
	 * 
	 */
	public interface IUpdate {
		void needUpdate(boolean isNeed);
	}

	/**
	 * The no-argument Handler uses the Looper of the thread that constructs this manager, so
	 * dialogs and toasts run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				remoteViews.setProgressBar(R.id.pb, 100, progress, false);
				nm.notify(notificationId, notification);
				break;
			case DOWNLOAD_FINISH:
				nm.cancel(notificationId);
				installApk();
				break;
			case DOWNLOAD_NOW:// 需要更新
				showNoticeDialog(mHashMap.get("msg"));
				break;
			case 13:
				// Shows the text carried in msg.obj and removes the progress notification.
				Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				nm.cancel(notificationId);
				break;
			default:
				break;
			}
		}

	};
}
