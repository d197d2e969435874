/*
 * Static helpers shared across the app: screen and video-frame access, size, date and MD5
 * formatting, image and view release, downloads, and checks that gate features. The connection
 * state is stored as a CarState ordinal under key "car_state" in the preference file
 * "shareprefer_main". The notify methods store a new ordinal and post a DataConnectState message
 * through the default EventBus. The check and is methods read that state back, and the check
 * methods show a ToastUtil message when they fail and a toast object was supplied. checkAllStates
 * chains the network, binding, user-online and car-connected checks in that order.
 */
package com.norvedor.g1app.basefunc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.R;
import com.norvedor.g1app.data.DataCommon;
import com.norvedor.g1app.data.DataConnectState;
import com.norvedor.g1app.data.DataDownload;
import com.norvedor.g1app.data.DataUser;
import com.norvedor.g1app.func.DownLoadServices;
import com.norvedor.g1app.func.NetUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

	 /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth(final Activity activity){
    	   // Fills a DisplayMetrics from the activity's default display, so widthPixels is the
    	   // width in the current orientation.
    	   DisplayMetrics dm = new DisplayMetrics();
           activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
           return dm.widthPixels;
    }
    
    /**
     * 从视频地址获取一帧，失败时返回null
     */
    @SuppressLint("NewApi")
    public static Bitmap getVideoFrame(String videoPath, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            // On API 14 and later the overload that takes a header map is used, here with an empty
            // map; older versions take the path alone.
            if(Build.VERSION.SDK_INT >= 14){
                retriever.setDataSource(videoPath, new HashMap<String, String>());
            }else{
                retriever.setDataSource(videoPath);
            }
            // Bad paths or unreadable videos throw runtime exceptions that are swallowed, which
            // leaves bitmap null. The finally block releases the retriever in every case.
            bitmap = retriever.getFrameAtTime();
        } catch(IllegalArgumentException ex) {
        } catch (RuntimeException ex) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }
        return bitmap;
    }
    
    /**
     * Picks GB, MB or KB by thresholds in powers of 1024, then drops the fraction through
     * parseSizeInt. For example, 1536 bytes gives 1.5, and "1.5" becomes 1, so the result is
     * "1KB". 3 MiB gives "3.0", so the result is "3MB".
     */
    public static String formatFileSize(long size) {
        String sizeStr = "";
        if (size >= 1024 * 1024 * 1024) {
            sizeStr = parseSizeInt(String.valueOf((float)size * 1.0f / (1024 * 1024 * 1024))) + "GB";
        } else if (size >= 1024 * 1024) {
            sizeStr = parseSizeInt(String.valueOf((float)size * 1.0f / (1024 * 1024))) + "MB";
        } else {
            sizeStr = parseSizeInt(String.valueOf((float)size * 1.0f / 1024)) + "KB";
        }
        return sizeStr;
    }
    
    public static String getVersionName(Context context) {
        String version = "";
        try {
            String pkName = context.getPackageName();
            // versionName comes from the installed package info; if the package lookup fails, the
            // localized "unkown" string is returned instead.
            version = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = context.getString(R.string.unkown);
        }
        return version;
    }
    
    /**
     * Keeps the text before the last dot and parses it, so the value is truncated rather than
     * rounded: "2.9" gives 2. Strings shorter than three characters yield 0.
     */
    private static int parseSizeInt(String numStr) {
        int value = 0;
        if (!TextUtils.isEmpty(numStr) && numStr.length() >= 3) {
            value = Integer.valueOf(numStr.substring(0, numStr.lastIndexOf("."))).intValue();
        }
        return value;
    }

    /**
     * Returns null when either argument is null, when the package can't be found, when there is no
     * meta-data bundle, or when the key is absent or not a string.
     */
    public static String getMetaData(Context context, String metaName){
        if(context == null || metaName == null){
            return null;
        }
        String value = null;
        try{
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo != null ? applicationInfo.metaData : null;
            if(metaData != null){
                value  = metaData.getString(metaName);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return value;
    }
    
    
    public static void showToast(Activity ctx, String res){
        Toast.makeText(ctx, res, Toast.LENGTH_SHORT).show();
    }
    
    public static void setBackgroundResource(  Context  context,View view,int itemResourceId){
        
		if (context != null && view != null) {
			try {
				// Decodes the raw resource at 32-bit ARGB_8888 and wraps it as the view's
				// background drawable.
				BitmapFactory.Options options=new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inPurgeable = true;
				options.inInputShareable = true;
				InputStream is = context.getResources().openRawResource(itemResourceId);
				view.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeStream(is, null, options)));
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts the download service only when the network is available and the url contains "http".
	 * Any other url is only logged, and the callback is never invoked.
	 */
	public static void downloadFile(Context context, String url, String name, DownLoadServices.IDownLoad callback){
		if(checkNetworkWithToast(context)){
			if(!TextUtils.isEmpty(url) && url.contains("http")){
				DownLoadServices.startDownload(context,new DataDownload(url,name),callback);
			}else{
				LogUtil.info2("DownLoadServices","download fail");
			}
		}else {
			showShortToast(context,"网络连接不可用，请检查~~~");
		}
	}

	/**
	 * Once recycled, the bitmap's pixels are gone, so callers must not draw it again. Null or
	 * already recycled bitmaps are ignored.
	 */
	public static void recycleBitmap(Bitmap bm) {
		if (null != bm && !bm.isRecycled()) {
			bm.recycle();
			System.gc();
		}
	}

	/**
	 * For an ImageView, the drawable's callback is cleared before the drawable is detached, so it
	 * no longer points back at the view. The background is then cleared for any view type.
	 */
	public static void releaseView(View v){
		if(v != null){
			if (v instanceof ImageView){
				Drawable d = ((ImageView)v).getDrawable();
				if(d != null){
					d.setCallback(null);
				}
				((ImageView) v).setImageDrawable(null);
			}		
			v.setBackgroundDrawable(null);
			System.gc();
		}
	}

	/**
	 * The device counts as bound when a non-empty "car_imei" is stored. The prompt is shown only
	 * when the device is unbound and a toast object is given.
	 */
	public static boolean checkBound(Context context, ToastUtil mToast) {

		String imei = SharePreferUtil.getString2(context,
				"shareprefer_main", "car_imei");
		boolean isBound = !TextUtils.isEmpty(imei);
		if (!isBound && mToast != null) {
			LogUtil.info2("BaseUtil", "绑定设备，体验更多功能");
			mToast.show("绑定设备，体验更多功能");
		}
		return isBound;
	}
	
	public static boolean isPhoneNumber(String num){
        //初始条件
        boolean isOk=false;
        // Requires exactly eleven characters: a leading 1, then one character from the bracketed
        // class, then nine digits. For example, "13800000000" passes and "12800000000" fails. A
        // null num throws from matcher.
        String regex = "^[1][3,4,5,8,7][0-9]{9}$";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(num);
            if(matcher.matches()){
                isOk=true;            
            }
        return isOk;
	}
	
	
	/**
	 * Each formatter below is created per call, so concurrent calls share no formatter state. The
	 * long is read as epoch milliseconds in the default time zone and locale.
	 */
	public static String formatDateTime(long time) {  
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
        String strTime = mSimpleDateFormat.format(time);  
        return strTime;  
    }
	
	public static String formatDate(long time) {  
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MM-dd");  
        String strTime = mSimpleDateFormat.format(time);  
        return strTime;  
    }
	public static String formatTime(long time) {  
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm");  
        String strTime = mSimpleDateFormat.format(time);  
        return strTime;  
    }
	
	/**
	 * Hashes the string's bytes in the platform default charset and returns the 16-byte digest as
	 * 32 lowercase hex characters, or null if hashing fails.
	 */
	public static final String md5(String info) { 

        final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7',    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' }; 
        try {
            byte[] btInput = info.getBytes(); 
            MessageDigest mdInst = MessageDigest.getInstance("MD5"); 
            mdInst.update(btInput); 
            byte[] md = mdInst.digest(); 
            int j = md.length; 
            char str[] = new char[j * 2]; 
            int k = 0; 
            for (int i = 0; i < j; i++) { 
                byte byte0 = md[i]; 
                // The signed byte widens to int, so the high nibble is masked after the shift.
                // Byte 0xAB (-85) widens to 0xFFFFFFAB; >>> 4 gives 0x0FFFFFFA, and & 0xf gives
                // 0xA, which maps to 'a'. The low nibble then gives 'b'.
                str[k++] = hexDigits[byte0 >>>    4 & 0xf]; 
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) { 
            return null; 
        } 
    } 
	
	/**
	 * Only a string equal to lowercase "null" becomes "". "NULL", null and any other text are
	 * returned unchanged.
	 */
	public static String nullToEmpty(String info) {
		if (!TextUtils.isEmpty(info) && info.equals("null")) {
			return info.replace("null", "");
		}
		return info;
	}

	/**
	 * Empty or null text shows nothing.
	 */
	public static void showShortToast(Context context, String text) {
		if (!TextUtils.isEmpty(text)) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The && chain stops at the first failing check, so at most one message is shown and later
	 * checks don't run. The car check can pass only when mToast is non-null.
	 */
	public static boolean checkAllStates(Context context, ToastUtil mToast) {
		boolean allStates = checkNetwork(context, mToast)
				&& checkBound(context, mToast)
				&& checkUserOnline(context, mToast)
				&& checkCarConnected(context, mToast);
		return allStates;
	}

	/**
	 * Unlike nullToEmpty, the "null" test here ignores case, so "NULL" also counts as empty.
	 */
	public static boolean isEmptyOrNull(String text) {
		return TextUtils.isEmpty(text) || "null".equals(text.toLowerCase());
	}

	public static DataConnectState buildConnectState(String state) {
		DataConnectState connectstate = new DataConnectState();
		connectstate.setMessage(state);
		return connectstate;
	}

	/**
	 * Compares the stored ordinal with CAR_WEAKING. The result is only logged, never toasted.
	 */
	public static boolean isWeakingUp(Context context) {
		boolean isWeaking = SharePreferUtil.getInt2(context,
				"shareprefer_main", "car_state") == DataCommon.CarState.CAR_WEAKING
				.ordinal();
		if (isWeaking)
			LogUtil.info2("BaseUtil", "isWeakingup true");
		else
			LogUtil.info2("BaseUtil", "isWeakingup false");

		return isWeaking;
	}

	/**
	 * Any stored state other than DISSERVER counts as online.
	 */
	public static boolean checkAppOnline(Context context, ToastUtil mToast) {
		boolean isOnline = SharePreferUtil.getInt2(context,
				"shareprefer_main", "car_state") != DataCommon.CarState.DISSERVER
				.ordinal();
		if (isOnline)
			LogUtil.info2("BaseUtil", "APP_ONLINE true");
		else {
			if (mToast != null)
				mToast.show("APP未上线，请重启网络");
			LogUtil.info2("BaseUtil", "APP_ONLINE false");
		}
		return isOnline;
	}

	public static void notifyConnected(Context context) {
		LogUtil.info2("BaseUtil", "已连接设备");
		EventBus.getDefault().post(buildConnectState("已连接设备"));
		SharePreferUtil.putInt(context, "shareprefer_main",
				"car_state",
				DataCommon.CarState.CAR_CONNECTED.ordinal());
	}

	public static void notifyAddDevice(Context context) {
		LogUtil.info2("BaseUtil", "请添加设备");
		EventBus.getDefault().post(buildConnectState("请添加设备"));
		SharePreferUtil.putInt(context, "shareprefer_main",
				"car_state",
				DataCommon.CarState.NO_DEVICE.ordinal());
	}

	public static void notifyDisconnected(Context context) {
		LogUtil.info2("BaseUtil", "未连接设备");
		EventBus.getDefault().post(buildConnectState("未连接设备"));
		SharePreferUtil.putInt(context, "shareprefer_main",
				"car_state",
				DataCommon.CarState.CAR_DISCONNECTED.ordinal());
	}

	/**
	 * Unlike the other notify methods, this one stores the ordinal before posting, and the posted
	 * text differs from the logged one.
	 */
	public static void notifyNoNetwork(Context context) {
		LogUtil.info2("BaseUtil", "无可用网络");
		SharePreferUtil.putInt(context, "shareprefer_main",
				"car_state",
				DataCommon.CarState.DISSERVER.ordinal());
		EventBus.getDefault().post(buildConnectState("网络信号差，请稍后尝试"));
	}

	/**
	 * A stored user counts as logged in only when its device info list has at least one entry; a
	 * null user gives false.
	 */
	public static boolean isUserLoggedIn(Context context) {
		boolean isLogin = false;
		DataUser user = SharePreferUtil.loadUser(context);
		if (user != null) {
			if (user.getmDeviceinfo().size() > 0) {
				isLogin = true;
			}
		}
		return isLogin;
	}

	/**
	 * Uses a plain Toast rather than ToastUtil, and does no logging.
	 */
	public static boolean checkNetworkWithToast(Context context) {
		boolean isAvailable = false;
		isAvailable = NetUtils.isNetworkAvailable(context);
		if (!isAvailable) {
			Toast.makeText(context, "网络连接不可用，请检查~~~", Toast.LENGTH_SHORT).show();
		}
		return isAvailable;

	}

	/**
	 * The toast text shown here differs from the logged text.
	 */
	public static boolean checkNetwork(Context context, ToastUtil mToast) {
		boolean isAvailable = NetUtils.isNetworkAvailable(context);
		if (!isAvailable && mToast != null) {
			LogUtil.info2("BaseUtil", "网络连接不可用，请检查~~~");
			mToast.show("网络信号差，请稍后尝试");
		}
		return isAvailable;
	}

	/**
	 * With a null mToast the stored state is never read and false is returned; isCarConnected
	 * gives the answer without that condition. States other than the four compared, such as
	 * NO_DEVICE, fail without a message.
	 */
	public static boolean checkCarConnected(Context context, ToastUtil mToast) {
		boolean isConnected = false;
		if (mToast != null) {

			int car_state = SharePreferUtil.getInt2(context,
					"shareprefer_main", "car_state");
			if (car_state == DataCommon.CarState.CAR_CONNECTED.ordinal()) {
				isConnected = true;
			} else if (car_state == DataCommon.CarState.CAR_DISCONNECTED
					.ordinal()) {
				LogUtil.info2("BaseUtil", "未连接设备");
				mToast.show("未连接设备");
			} else if (car_state == DataCommon.CarState.CAR_WEAKING.ordinal()) {
				LogUtil.info2("BaseUtil", "正在连接");
				mToast.show("正在连接");
			} else if (car_state == DataCommon.CarState.DISSERVER.ordinal()) {
				LogUtil.info2("BaseUtil", "CAR_OFFLINE");
				mToast.show("未连接设备");
			}
		}

		return isConnected;
	}

	/**
	 * Reads the boolean "user_online" flag from the same preference file. The message is shown
	 * when the flag is false and a toast object is given.
	 */
	public static boolean checkUserOnline(Context context, ToastUtil mToast) {

		boolean isOnline = SharePreferUtil.getBoolean2(context,
				"shareprefer_main", "user_online");
		if (!isOnline && mToast != null) {
			LogUtil.info2("BaseUtil", "亲，你已经被挤下线，请重新登录!");
			mToast.show("亲，你已经被挤下线，请重新登录!");
		}
		return isOnline;
	}

	public static boolean isCarConnected(Context context) {
		return SharePreferUtil.getInt2(context, "shareprefer_main",
				"car_state") == DataCommon.CarState.CAR_CONNECTED
				.ordinal();
	}
	public static void notifyWeakingUp(Context context) {
		LogUtil.info2("BaseUtil", "postWeakup");
		EventBus.getDefault().post(buildConnectState("正在连接"));
		SharePreferUtil.putInt(context, "shareprefer_main",
				"car_state",
				DataCommon.CarState.CAR_WEAKING.ordinal());
	}
	
	/**
	 * Only checks whether CAMERA is granted to this package and toasts when it isn't; it requests
	 * nothing and returns nothing.
	 */
	public static void checkCameraPermission(Context context){
        PackageManager pm = context.getPackageManager();
        boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.CAMERA", context.getPackageName()));
        if (!permission) {
            Toast.makeText(context,"请到权限管理设置允许打开摄像头",Toast.LENGTH_SHORT).show();
        }
	}
}
