/*
 * Static helpers shared across the app: app version and screen width, MD5 hex digests, byte-count
 * formatting, video frame grabbing, ImageView release, and a chain of readiness checks. The checks
 * read values kept by SharePreferUtil under "shareprefer_main" and the network state from
 * NetUtils. Each reports its failure through a ToastUtil when one is passed, and isAllConnect runs
 * them in a fixed order, stopping at the first that fails.
 */
package com.norvedor.g1app.basefunc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.norvedor.g1app.R;
import com.norvedor.g1app.data.DataCommon;
import com.norvedor.g1app.fragment.FrgActMain;
import com.norvedor.g1app.func.NetUtils;

import java.security.MessageDigest;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class BaseUtil {
	private static Logger mLog4j = Log4jUtil.getLogger("BaseUtil");
	/**
	 * Falls back to the R.string.unkown text when the package manager cannot find this package.
	 */
	public static String getVersion(Context context) {
		String version;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			version = context.getString(R.string.unkown);
		}
		return version;
	}
	
	/**
	 * Pixel width of the default display of the activity's window.
	 */
	public static int getDisplayWidth(Activity context) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.widthPixels;
	}

	/**
	 * Returns the stored language value, or "1" when none is saved.
	 */
	public static String getAppLanguage(Activity context) {
		return SharePreferUtil.getString2(context, "app_language", "1");
	}

	/**
	 * Hashes the string's bytes in the platform default charset. Each of the 16 digest bytes
	 * becomes two lowercase hex digits, high nibble first, giving 32 characters. Masking with 0xf
	 * after the shift keeps negative bytes in range, and a null input or digest failure returns
	 * null.
	 */
	public static final String MD5(final String str) {
		char[] md5String = null;
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			byte[] btInput = str.getBytes();
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(btInput);
			byte[] md = mdInst.digest();
			int j = md.length;
			md5String = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				md5String[k++] = hexDigits[byte0 >>> 4 & 0xf];
				md5String[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(md5String);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Null and empty input come back unchanged. Only the exact text "null" becomes empty; any
	 * other string, even one containing it, is kept.
	 */
	public static String converNull(String name) {
		if(TextUtils.isEmpty(name)){
			return name;
		}else{
			if(name.equals("null")){
				return name.replace("null", "");
			}
			return name;
		}
	}

	
	public static void toast(Activity activity ,String msg){
		Toast.makeText(activity , msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Picks the largest unit the value reaches and keeps only the whole part: 1536 bytes gives
	 * 1.5, then "1KB"; 3 GiB gives 3.0, then "3GB".
	 */
	public static String getStorageFromByte(long b) {
		String sum = "";
		if (b >= 1024 * 1024 * 1024) {
			String result = String.valueOf(b * 1.0f / (1024 * 1024 * 1024));
			result = "" + getFirstThreePoint(result);
			sum = result + "GB";
		} else if (b >= 1024 * 1024) {
			String result = String.valueOf(b * 1.0f / (1024 * 1024));
			result = "" + getFirstThreePoint(result);
			sum = result + "MB";
		} else {
			String result = String.valueOf(b * 1.0f / 1024);
			result = "" + getFirstThreePoint(result);
			sum = result + "KB";
		}
		return sum;
	}

	/**
	 * Keeps the digits before the last dot of the float text; strings shorter than three
	 * characters give 0.
	 */
	private static int getFirstThreePoint(String result) {
		String result1 = "0";
		if (TextUtils.isEmpty(result)) {
			result1 = "0";
		} else {
			if (result.length() < 3) {
				result1 = "0";
			} else {
				result1 = result.substring(0, result.lastIndexOf("."));
			}
		}
		return Integer.valueOf(result1);
	}
	
	
	/**
	 * Grabs a frame with MediaMetadataRetriever, passing an empty header map from API 14 on.
	 * Failures are swallowed and leave the result null, and the retriever is released in every
	 * case.
	 */
	@SuppressLint("NewApi")
	public static Bitmap createVideoThumbnail(String url, int width, int height) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		int kind = MediaStore.Video.Thumbnails.MINI_KIND;
		try {
			if (Build.VERSION.SDK_INT >= 14) {
				retriever.setDataSource(url, new HashMap<String, String>());
			} else {
				retriever.setDataSource(url);
			}
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
		} catch (RuntimeException ex) {
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
			}
		}
		if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != 	null) {
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}
	
	/**
	 * Returns false and shows a bind-device prompt when the stored "car_imei" value is empty. The
	 * overload without a ToastUtil reads "car_key" instead.
	 */
	public static boolean hasDevice(Context pContext , ToastUtil mToastUtil){
		boolean ishas = false;
		String hasDevice = SharePreferUtil.getString2(pContext, "shareprefer_main", "car_imei");
		if(!TextUtils.isEmpty(hasDevice)){
			ishas = true;
		}
		if(!ishas&&mToastUtil!=null){
			mLog4j.info("请先绑定设备");
			mToastUtil.show("请先绑定设备");
		} 
		return ishas;
	}
	
	public static boolean hasDevice(Context pContext){
		boolean ishas = false;
		String hasDevice = SharePreferUtil.getString2(pContext, "shareprefer_main", "car_key");
		if(!TextUtils.isEmpty(hasDevice)){
			ishas = true;
		}
		return ishas;
	}
	
	public static boolean isNetWorkConnected(Context pContext){
		boolean isNetWorkConnected = NetUtils.isNetworkAvailable(pContext);
		if(!isNetWorkConnected){
			Toast.makeText(pContext, "网络连接不可用，请检查~~~", Toast.LENGTH_SHORT).show();
		}
		return isNetWorkConnected;
	}
	
	/**
	 * Unlike the overload above, this one shows nothing when no ToastUtil is given.
	 */
	public static boolean isNetWorkConnected(Context pContext ,ToastUtil mToastUtil){
		boolean isNetWorkConnected = NetUtils.isNetworkAvailable(pContext);
		if(!isNetWorkConnected&&mToastUtil!=null){
			mLog4j.info("网络连接不可用，请检查~~~");
			mToastUtil.show("网络连接不可用，请检查~~~");
		}
		return isNetWorkConnected;
	}
	
	/**
	 * The stored car state is read only when a ToastUtil is given, so with null the result is
	 * false. Otherwise only CAR_CONNECTED returns true; CAR_DISCONNECTED, CAR_WEAKING and
	 * CAR_OFFLINE each show their own notice, and other values return false silently.
	 */
	public static boolean isNettyConnected(Context pContext ,ToastUtil mToastUtil){
		boolean isNetWorkConnected = false;
		if(mToastUtil != null){
			int car_state = SharePreferUtil.getInt2(pContext, "shareprefer_main", "car_state");
			if(car_state == DataCommon.CarState.CAR_CONNECTED.ordinal()){
				isNetWorkConnected = true;
			}else if(car_state == DataCommon.CarState.CAR_DISCONNECTED.ordinal()){
				mLog4j.info("无法连接设备 , 请手动开启设备");
				mToastUtil.show("无法连接设备 , 请手动开启设备");
			}else if(car_state == DataCommon.CarState.CAR_WEAKING.ordinal()){
				mLog4j.info("正在连接设备");
				mToastUtil.show("正在连接设备");
			}else if(car_state == DataCommon.CarState.CAR_OFFLINE.ordinal()){
				mLog4j.info("无法连接到服务器, 请重启网络或者重启APP");
				mToastUtil.show("无法连接到服务器, 请重启网络或者重启APP");
			}
		}
		return isNetWorkConnected;
	}
	
	/**
	 * Reads the stored "car_line" flag; when it is false, a re-login notice is shown.
	 */
	public static boolean isLoginConnected(Context pContext ,ToastUtil mToastUtil){
		boolean isNettyConnected = SharePreferUtil.getBoolean2(pContext, "shareprefer_main", "car_line");
		if(!isNettyConnected&&mToastUtil!=null){
			mLog4j.info("亲，你已经被挤下线，请重新登录!");
			mToastUtil.show("亲，你已经被挤下线，请重新登录!");
		} 
		return isNettyConnected;
	}
	
	/**
	 * Checks run in this order: network, bound device, login flag, then FrgActMain's own isLogin
	 * when the activity is one, and last the stored car state. An FrgActMain that is not logged in
	 * returns false without a toast from this method.
	 */
	public static boolean isAllConnect(Activity mContext ,ToastUtil mToastUtil){
		if(!isNetWorkConnected(mContext , mToastUtil)){
			return false;
		}else{
			if(!hasDevice(mContext , mToastUtil)){
				return false;
			}else{
				if(!isLoginConnected(mContext , mToastUtil)){
					return false;
				}else{
					if(mContext instanceof FrgActMain){
						if(!((FrgActMain)mContext).isLogin()){ 
							return false;
						}else{
							if(!isNettyConnected(mContext , mToastUtil)){
								return false;
							}
						}
					}else{
						if(!isNettyConnected(mContext , mToastUtil)){
							return false;
						}
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Clearing the drawable's callback drops its link back to the view. The image and background
	 * are then cleared so the view holds neither drawable.
	 */
	public static void releaseImageView(View view) {
		if (view != null) {
			if (view instanceof ImageView) {
				Drawable d = ((ImageView) view).getDrawable();
				if (d != null)
					d.setCallback(null);
				((ImageView) view).setImageDrawable(null);
			}

			view.setBackgroundDrawable(null);
		}
	}
}
