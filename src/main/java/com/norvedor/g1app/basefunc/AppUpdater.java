/*
 * Checks a server for a newer app build, caches the download details in shared preferences, shows
 * an upgrade dialog, downloads the package and launches the system installer after a signature
 * check. checkUpdate hands UpdateCheckTask to the shared executor. That task calls checkVersion,
 * which fetches JSON and passes it to parseVersionResponse, whose result code (5, 6 or 7) decides
 * whether the handler is asked to show the dialog. The dialog's right button calls downloadApk,
 * whose completion callback records the downloaded version and calls installApk. Fields such as
 * handler, context, tag and notificationManager are shared with the package's helper classes.
 */
package com.norvedor.g1app.basefunc;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.norvedor.g1app.R;
import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.data.DataCommon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;

public class AppUpdater {
    
    /**
     * Only parseVersionResponse assigns this, and downloadApk's completion callback saves it as
     * localWebVersion, so a download relies on an earlier check.
     */
    private String serverVersion = "";
    /**
     * Built on the first showUpdateDialog call and reused afterwards, so its message is the
     * apk_info read at that first call.
     */
    private UpgradeDialogView updateDialog;
    
    /** 升级对话框回调 */
    private UpdateDialogListener dialogListener = new UpdateDialogListener(this);
    final String tag = getClass().getSimpleName();
    /**
     * Created with the object, so it posts to the looper of the thread that constructed this
     * AppUpdater; the worker thread uses it to reach that thread.
     */
    Handler handler = new UpdateHandler(this);
    
    int notificationId = 500;
    Context context;
    NotificationManager notificationManager;
    
    public AppUpdater(Context ctx) {
        this.context = ctx;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    
    /**
     * Reads the versionCode of a fixed package name rather than context.getPackageName(); if that
     * package is not found it returns 0, so any positive server version counts as newer.
     */
    private int getAppVersionCode(Context context) {
        int versionCode = 0;
        String packageName = "com.norvedor.g1app";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            // 按固定包名查询，0 表示不附加额外信息
            PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    
    /**
     * 解析版本请求响应
     */
    private int parseVersionResponse(String responseMsg, int currentVersion) {
        // Returns 5 when the server is newer and a matching download already exists (the installer
        // is launched here), 6 when the server is newer and a download is needed, and 7 for an
        // empty response, a parse error or no newer version.
        LogUtil.info2(tag, "服务器版本返回：" + responseMsg);
        if (!TextUtils.isEmpty(responseMsg)) {
            try {
                JSONObject update = new JSONObject(responseMsg);
                // The "data" field is read as a string and parsed again as its own object; a
                // missing "version" makes getString throw, which ends in 7.
                JSONObject data = new JSONObject(update.getString("data"));
                serverVersion = data.getString("version");
                String url = data.optString("path"); // 下载地址
                String content = data.optString("file_desc"); // 更新内容
                String version = data.optString("version"); // 更新版本
                // 跟新本地缓存
                SharePreferUtil.putString(context, "shareprefer_info", "apk_url", url);
                SharePreferUtil.putString(context, "shareprefer_info", "apk_info", content);
                SharePreferUtil.putString(context, "shareprefer_info", "apk_newest_version", version);
                
                LogUtil.info2(tag, "服务器版本:" + serverVersion + " 当前版本:" + currentVersion);
                // The version string is parsed as a float and compared with the integer
                // versionCode: "12" against 11 gives 12.0 > 11, newer; "11" against 11 is not; a
                // non-numeric value throws and returns 7.
                if (!TextUtils.isEmpty(serverVersion) && (Float.valueOf(serverVersion) > currentVersion)) {// 服务器比当前高
                    SharePreferUtil.putBoolean(context, "shareprefer_info", "needUpdate", true);
                    String localWebVersion = SharePreferUtil.getString2(context, "shareprefer_info", "localWebVersion");
                    LogUtil.info2(tag, "本地缓存版本:" + localWebVersion);
                    if (!TextUtils.isEmpty(localWebVersion)) {
                        // The cached file is reused only if the version recorded at its download
                        // is at least the server version: server 12 with local 12 installs
                        // directly, while local 11 returns 6 so a new download is offered.
                        if ((Float.valueOf(serverVersion) <= Float.valueOf(localWebVersion)) && new File(DataCommon.Root_Path, "g1app.apk").exists()) {
                            LogUtil.info2(tag, "本地存在，直接安装");
                            installApk();
                            return 5;// 需要更新，但是已经下载好，提示安装
                        }
                    }
                    
                    return 6;// 有新版本，需要更新
                } else {
                    SharePreferUtil.putBoolean(context, "shareprefer_info", "needUpdate", false);
                }
            } catch (Exception e) {
                return 7;
            }
        }
        return 7;
    }
    
    /**
     * With isUpdate emptied, the next UpdateCheckTask run queries the server again instead of
     * skipping.
     */
    final void clearUpdatePrefs() {
        SharePreferUtil.putString(context, "shareprefer_info", "apk_url", "");
        SharePreferUtil.putString(context, "shareprefer_info", "apk_info", "");
        SharePreferUtil.putString(context, "shareprefer_info", "apk_newest_version", "");
        SharePreferUtil.putBoolean(context, "shareprefer_info", "needUpdate", false);
        SharePreferUtil.putString(context, "shareprefer_info", "isUpdate", "");
    }
    
    final void downloadApk() {
        // Uses the apk_url cached by parseVersionResponse, so nothing downloads until a check has
        // stored a non-empty address.
        String url = SharePreferUtil.getString2(context, "shareprefer_info", "apk_url");
        if (!TextUtils.isEmpty(url)) {
            // installApk looks only for g1app.apk in this directory.
            AppUtils.downloadFile(context, url, DataCommon.Root_Path, new DownloadListener() {
                
                @Override
                public void onFileDownloadFinished(String dir, String fileName) {
                    LogUtil.info2(tag, "download finished dir=" + dir + " name=" + fileName);
                    // Recording the finished file's version lets a later parseVersionResponse
                    // install it without downloading again.
                    String localWebVersion = serverVersion;
                    SharePreferUtil.putString(context, "shareprefer_info", "localWebVersion", localWebVersion);
                    installApk();
                }
                
                @Override
                public void onDownloadFinished() {
                    
                }
            });
        } else {
            LogUtil.info2(tag, "APK下载地址空");
        }
    }
    
    /**
     * 版本检查
     */
    public int checkVersion() {
        // Runs the network request on the calling thread; checkUpdate calls it from the executor.
        int currentVersion = getAppVersionCode(context);
        InputStream inStream = null;
        HttpURLConnection conn = null;
        try {
            String rootUrl = "http://test.appserver.example:8080/";
            
            // One host is chosen when the version name contains "T", another otherwise; a
            // non-empty updateurl preference overrides both and must end with a slash, since the
            // path is appended directly.
            if (AppUtils.getVersionName(AppBmap.getInstance().getApplicationContext()).contains("T")) {
                rootUrl = "http://test.appserver.example:8080/";
            } else {
                rootUrl = "http://web.appserver.example:8080/";
            }
            String updateUrl = SharePreferUtil.getString2(context, "api_url", "updateurl");
            if (!TextUtils.isEmpty(updateUrl)) rootUrl = updateUrl;
            URL url = new URL(rootUrl + "ibs_frame/ibs/update/checkVersion?type=3");
            conn = (HttpURLConnection) url.openConnection();
            inStream = conn.getInputStream();
            conn.connect();
            byte[] buffer = new byte[1024];
            int len = -1;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((len = inStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            // Decodes the bytes with the platform default charset.
            String responseMsg = bos.toString();
            return parseVersionResponse(responseMsg, currentVersion);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) conn.disconnect();
        }
        
        // Network and I/O failures also end here with 7, the same code as "no update".
        return 7;
    }
    
    /**
     * 版本升级检查更新
     */
    public void checkUpdate(final UpdateCheckCallback callback) {
        
        // The Thread is only used as a Runnable for the shared executor, so the task runs on a
        // pool thread and this method returns at once.
        Thread tdmUpdate = new Thread(new UpdateCheckTask(this, callback));
        
        // 采用线程池管理
        AppBmap.getInstance();
        AppBmap.getExecutor().execute(tdmUpdate);
    }
    
    /**
     * 版本更新提示
     */
    public void showUpdateDialog() {
        // Shows UI, which is why the background check reaches it through handler message 3 rather
        // than calling it directly.
        String info = SharePreferUtil.getString2(context, "shareprefer_info", "apk_info");
        if (updateDialog == null) {
            updateDialog = new UpgradeDialogView(context);
            updateDialog.setTitle(context.getResources().getString(R.string.update));
            updateDialog.setMessageText(info);
            updateDialog.setLeftText(context.getResources().getString(R.string.upgrade_latter));
            updateDialog.setRightText(context.getResources().getString(R.string.upgrade_now));
            updateDialog.setListener(dialogListener);
            updateDialog.setCancelableOnTouchOutside(false);
        }
        updateDialog.show();
    }
    
    /**
     * 安装apk
     */
    public boolean installApk() {
        // Returns true once the installer activity is started, not when installation finishes;
        // false if the file is missing or fails the signature check.
        LogUtil.info2(tag, "installApk");
        File apkFile = new File(DataCommon.Root_Path, "g1app.apk");
        if (!apkFile.exists()) {
            LogUtil.info2(tag, "安装文件不存在！");
            return false;
        }
        if (!hasInstalledAppSignature(apkFile)) {
            LogUtil.info2(tag, "安装文件签名与当前应用不一致！");
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because starting an activity from a non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // The package-archive MIME type routes the file to the system package installer.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        context.startActivity(intent);
        return true;
    }
    
    /**
     * 校验安装包与当前应用的包名和签名是否一致
     */
    private boolean hasInstalledAppSignature(File apkFile) {
        // Accepts the archive only when it carries signatures, its package name equals this app's,
        // and its signature set equals the installed one; HashSets ignore order and duplicates,
        // and any exception yields false.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
                return false;
            }
            PackageInfo installedInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null || !installedInfo.packageName.equals(archiveInfo.packageName)) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
}
