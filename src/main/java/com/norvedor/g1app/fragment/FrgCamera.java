/*
 * Runs the car camera screen in two modes picked by wifiConnected: remote, where the capture and
 * record buttons send commands 1001 and 1005 through CarServiceClient, and direct Wi-Fi, where the
 * same buttons open the album or request a hotspot photo. Remote results come back as EventBus
 * events (FrgCameraData, DataConnectState and others), are matched against currentMode, and are
 * then shown in photoContainer through CachedImageLoader. Photo coordinates go to the Baidu
 * reverse geocoder. The isPhotoReady and isVideoReady flags decide what tapping the picture,
 * sharing and the thumbnail URL do. onCreate registers the EventBus subscriber and two receivers,
 * which onDestroy unregisters before closing sockets and recycling the share bitmap.
 */
package com.norvedor.g1app.fragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.R;
import com.norvedor.g1app.activity.ActAlbumCar;
import com.norvedor.g1app.activity.DeviceSwitchedEvent;
import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.CarServiceClient;
import com.norvedor.g1app.basefunc.IntentUtil;
import com.norvedor.g1app.basefunc.LoadingDialog;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.OnCancelCallback;
import com.norvedor.g1app.basefunc.ShareDialog;
import com.norvedor.g1app.basefunc.ShareHost;
import com.norvedor.g1app.basefunc.TimeoutListener;
import com.norvedor.g1app.basefunc.ToastUtil;
import com.norvedor.g1app.basefunc.WifiUtil;
import com.norvedor.g1app.basefunc.cacheimg.ImageLoadCallback;
import com.norvedor.g1app.data.BitmapData;
import com.norvedor.g1app.data.DataCommon;
import com.norvedor.g1app.data.DataConnectState;
import com.norvedor.g1app.data.FrgCameraData;
import com.norvedor.g1app.data.FrgUpdatePwdData;
import com.norvedor.g1app.func.CachedImageLoader;
import com.norvedor.g1app.func.NetUtils;
import com.norvedor.g1app.basefunc.DensityUtil;

import java.io.BufferedReader;
import java.net.ServerSocket;
import java.net.Socket;

import org.json.JSONObject;

// 整个相机的逻辑
public class FrgCamera extends FrgBase implements View.OnClickListener {

	private final String logTag = "FrgBase";
	private View rootView;

	private View captureButton;
	private View recordButton;

	private View playButton;
	RelativeLayout photoContainer;
	private View photoShowView;

	private TextView videoInfoText;
	private TextView photosInfoText;
	private View wifiapOption;
	Bitmap shareBitmap;

	CameraHandler handler;
	// 不可连网和连接错误显示
	ToastUtil toastHelper;
	// 等待对话框
	LoadingDialog loadingPopup;

	/**
	 * Swaps labels and button backgrounds between the direct Wi-Fi set and the remote set. Only
	 * the direct branch forces both buttons enabled with light grey text; in remote mode, enabling
	 * is left to setButtonsEnabled.
	 */
	final void setWifiApMode(boolean visible) {
		wifiapOption.setVisibility(visible ? View.VISIBLE : View.GONE);
		videoInfoText.setText(visible ? R.string.camera_wifi_review
				: R.string.camera_title_voide);
		photosInfoText.setText(visible ? R.string.camera_wifi_sd
				: R.string.camera_title_img);
		captureButton
				.setBackgroundResource(visible ? R.drawable.selector_sd
						: R.drawable.selector_frg_camera_photos);
		recordButton
				.setBackgroundResource(visible ? R.drawable.selector_wifiap
						: R.drawable.selector_frg_camera_video);
		if (visible) {
			showWifiApBackground();
			recordButton.setEnabled(true);
			captureButton.setEnabled(true);
			videoInfoText.setTextColor(Color.rgb(140, 140, 140));
			photosInfoText.setTextColor(Color.rgb(140, 140, 140));
		}
	}

	protected String photoUrl;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showWifiApBackground() {
		photoShowView.setVisibility(View.GONE);
		photoContainer.setVisibility(View.VISIBLE);

		photoContainer.removeAllViews();
		photoContainer
				.setBackgroundResource(R.drawable.frgcamera_wifiap_showbg);
		try {
			if (shareBitmap != null && !shareBitmap.isRecycled()) {
				shareBitmap.recycle();
				shareBitmap = null;
			}
		} catch (Exception e) {
			LogUtil.information("FrgCamera", "回收异常:" + e.toString());
		}
	}

	void showWifiapPhoto(String result) {
		try {
			JSONObject json = new JSONObject(result);
			String url = json.optString("logpath");
			int status = json.optInt("status");
			if (status == 1) {
				if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
					// The flags are set as a pair, so a tap on the container now posts the photo
					// and sharing uses photoUrl.
					isPhotoReady = true;
					isVideoReady = false;
					photoUrl = url;
					// Clears the hotspot background so it does not show behind the loaded image.
					photoContainer.setBackgroundResource(0);
					CachedImageLoader loader = new CachedImageLoader(context);
					loader.loadImage(photoContainer, "frgCam", 0, photoUrl, 0,
							ImageView.ScaleType.FIT_XY, imageLoadCallback);
				} else {
					LogUtil.information("FrgCamera",
							"FrgCamera_showWifiapPhoto error url:" + result);
					toastHelper.show("校准失败");
				}
			} else {
				LogUtil.information("FrgCamera",
						"FrgCamera_showWifiapPhoto status error");
				toastHelper.show("摄像机繁忙，请稍后再试");
			}
		} catch (Exception e) {
		}
	}

	// 1拍照 2录像
	int modeNone = 0;
	private int modePhoto = 1;
	private int modeVideo = 2;

	/**
	 * Records which command is waiting for a result, so events for the other command are ignored
	 * in onEventMainThread(FrgCameraData).
	 */
	int currentMode = modeNone;

	private boolean isReady = true;
	/**
	 * Minimum gap between accepted taps. Example: taps at 1000 ms and 2500 ms are 1500 ms apart,
	 * which is not above 2000, so the second tap is dropped. takePicture and recordVideo share
	 * lastPhotoClickTime, so a photo tap also blocks a video tap for 2 s.
	 */
	private long clickIntervalMs = 2000;
	private long lastPhotoClickTime = 0;
	private long unusedIntervalMs = 2000;

	long timeoutMs = 9000;

	/**
	 * Passed to CarServiceClient in initViews.
	 */
	private TimeoutListener handlerCallback = new CameraTimeoutCallback(
			this);

	Context context;

	boolean isStarted = false;
	private boolean isDisconnected = false;

	private long lastAccessTime = 0;

	// 通过Wifi连接
	protected boolean wifiConnected = false;

	private ImageButton shareButton;// 分享按钮

	private ShareDialog periodicTask;

	/**
	 * Set as the loading dialog's cancel callback in initViews.
	 */
	private OnCancelCallback shutterListener = new CameraCancelCallback(
			this);

	private boolean isFirstLoad = true;

	/**
	 * The two flags are always assigned together with opposite values, so at most one of them is
	 * true.
	 */
	boolean isPhotoReady;// 是否拍照地址获取成功
	boolean isVideoReady;// 是否录像地址获取成功

	/**
	 * Built once when the fragment is constructed, from the camera host known at that moment.
	 */
	private String rtspUrl = "rtsp://" + AppBmap.getInstance().getCameraHost() + ":1234";

	private String shareVideoUrl;// 分享视频URL地址
	private String thumbnailUrl;// 分享缩略图URL地址

	private View titleBar;

	long lastWifiPhotoTime;

	long requestTime = 0;

	private ImageButton modeSwitchButton = null;

	private int statusCode = 0;

	int checkCount = 0;

	private final int defaultDuration = 30;
	private int maxDurationSec = defaultDuration;

	private PlayerStatus playerStatus = PlayerStatus.PLAYER_IDLE;

	private String playUrl = null;

	private long lastCheckTime = 0;

	@Override
	public void onStop() {
		super.onStop();
		isStarted = false;
	}

	PowerManager.WakeLock wakeLock = null;

	/**
	 * context and handler are assigned here, so onCreateView, initViews and checkIsWifiAp rely on
	 * onCreate having run first.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the configured connect time (the live-view length), replacing the 30 second default.
		maxDurationSec = AppBmap.getInstance().getConnectTime();
		EventBus.getDefault().register(this);

		// 接收wifi变化广播
		getActivity().registerReceiver(connectivityReceiver,
				new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

		context = getActivity();
		handler = new CameraHandler(this);

		// 设置电源锁（屏幕会一直亮着)
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen bright, and ON_AFTER_RELEASE counts as user activity
		// when the lock is released, so the screen stays on a little longer. The lock is only
		// created here.
		wakeLock = pm.newWakeLock(
				PowerManager.FULL_WAKE_LOCK
						| PowerManager.ON_AFTER_RELEASE, "FrgBase");

		// Registered on the host activity, which is the same object onDestroy unregisters it from
		// through getActivity.
		context.registerReceiver(wxinReceiver, new IntentFilter("wxin"));
	}

	@Override
	public void onDestroy() {
		LogUtil.info2("FrgCamera", "onDestroy:" + this.getClass().getName());
		isAlive = false;
		closeSockets();
		EventBus.getDefault().unregister(this);

		try {
			if (shareBitmap != null && !shareBitmap.isRecycled()) {
				shareBitmap.recycle();
				System.gc();
			}
		} catch (Exception e) {
			LogUtil.information("FrgCamera", "回收异常:" + e.toString());
		}

		// Receivers are unregistered only while the fragment is still attached to an activity.
		if (getActivity() != null) {
			getActivity().unregisterReceiver(connectivityReceiver);
			getActivity().unregisterReceiver(wxinReceiver);
		}
		super.onDestroy();
	}

	boolean isAlive = false;
	Socket socket = null;
	ServerSocket serverSocket = null;
	BufferedReader socketReader = null;

	private OnGetGeoCoderResultListener geoCodeListener = new CameraGeoCoderListener(
			this);

	ReverseGeoCodeOption reverseGeoOption = new ReverseGeoCodeOption();

	private final int serverPort = 9999;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.info2("FrgCamera", "onCreateView:" + this.getClass().getName());
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frg_camera, null);
			toastHelper = new ToastUtil(context);
			initViews();
		}

		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}

		viewCreated = true;
		// Runs on every view creation. The answer arrives later as a message to CameraHandler.
		checkIsWifiAp();

		// 判断在车连接状态
		boolean isOne = AppUtils.isCarConnected(getActivity());
		if (isOne) {
			LogUtil.info2("FrgCamera", "已连接，直接可按");
			setButtonsEnabled(true);
		}
		return rootView;
	}

	/**
	 * Closes whichever of the reader, the accepted socket and the listening socket exist, in that
	 * order.
	 */
	final void closeSockets() {
		try {

			if (socketReader != null) {
				socketReader.close();
			}

			if (socket != null) {
				socket.close();
			}

			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (Exception e) {
		}
	}

	CarServiceClient commandSender;

	// 监听网络状态
	private BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(
			this);

	final void checkIsWifiAp() {
		LogUtil.info2("FrgCamera", "CheckIsWifiAP");
		NetUtils.checkDirectConnect(handler, context);
	}

	/**
	 * Wires the click targets and creates the command client together with its loading dialog,
	 * which is bound to that client. Window position example: a screen 1080 px wide at density 3
	 * gives dip(200)=600 and dip(160)=480. The first number is 540-300=240 and the second is
	 * 540+480=1020.
	 */
	private void initViews() {

		recordButton = rootView.findViewById(R.id.iv_camera_record);
		captureButton = rootView.findViewById(R.id.iv_camera_capture);
		videoInfoText = (TextView) rootView
				.findViewById(R.id.tv_camera_video_info);
		photosInfoText = (TextView) rootView
				.findViewById(R.id.tv_camera_photos_info);
		wifiapOption = rootView.findViewById(R.id.tv_camera_wifiap_option);
		playButton = rootView.findViewById(R.id.btn_media_startplay);
		photoContainer = (RelativeLayout) rootView
				.findViewById(R.id.rl_camera_photo);
		photoShowView = rootView.findViewById(R.id.iv_camera_photo_show);
		shareButton = (ImageButton) rootView.findViewById(R.id.ibtn_camera_share);
		shareButton.setOnClickListener(this);
		titleBar=rootView.findViewById(R.id.rlttiel);

		recordButton.setOnClickListener(this);
		captureButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		photoContainer.setOnClickListener(this);

		commandSender = new CarServiceClient(this.handlerCallback, context,
				"FrgCamera");
		loadingPopup = new LoadingDialog(context, commandSender);
		loadingPopup.setCancelCallback(shutterListener);
		loadingPopup.setWinAttributesAt(false, DensityUtil.getScreenWidth(context) / 2
				- DensityUtil.dip2px(context, 200) / 2, (DensityUtil.getScreenWidth(context)
				/ 2 + DensityUtil.dip2px(context, 160)));

		// Needs photoContainer, which is found just above.
		initPhotoSize();

	}

	@Override
	protected void refresh() {
		resetPhotoView();
	}

	private void playVideo() {
		IntentUtil.playVideo(getActivity(), shareVideoUrl, true, false);
	}

	private String albumJson = null;

	/**
	 * Makes the container fill the screen width minus the margin on each side, at a 4:3 ratio.
	 * Example: a width of 1080 with a margin of 30 gives lp.width 1020 and lp.height 1020*3/4=765.
	 */
	private void initPhotoSize() {
		int width = getResources().getDisplayMetrics().widthPixels;

		int marginValue = getResources().getDimensionPixelOffset(
				R.dimen.camera_photo_margin);

		android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) photoContainer
				.getLayoutParams();

		int FULL_WIDTH_PERCENT = width;
		lp.width = FULL_WIDTH_PERCENT - marginValue * 2;
		LogUtil.info2("FrgCamera", "width：" + lp.width);
		// 宽高比4:3
		lp.height = (int) (((float) lp.width) * 3 / 4);

		photoContainer.setLayoutParams(lp);
	}

	/**
	 * Taps are ignored while the fragment is not the visible page. In direct mode the capture
	 * button opens the album and the record button takes a hotspot photo; in remote mode they send
	 * the photo and video commands.
	 */
	@Override
	public void onClick(View v) {
		if (!getUserVisibleHint()) {
			return;
		}
		switch (v.getId()) {
		case R.id.iv_camera_capture:
			if (isConnected()) {
				showAlbum();
			} else {
				takePicture();
			}
			break;
		case R.id.iv_camera_record:
			if (isConnected()) {
				takeWifiApPhoto();
			} else {
				recordVideo();
			}
			break;
		case R.id.ibtn_camera_share:
			// 分享按钮
			share();
			break;
		case R.id.btn_media_startplay:
			if (isVideoReady && !isPhotoReady) {
				playVideo();
			}
			break;
		case R.id.rl_camera_photo:
			if (isVideoReady && !isPhotoReady) {
				playVideo();
			} else if (!isVideoReady && isPhotoReady) {
				postPhotoBitmap();
			}
			break;
		}
	}

	/**
	 * In direct mode this restores the hotspot background. In remote mode it shows the placeholder
	 * and hides the play and share buttons.
	 */
	final void resetPhotoView() {
		if (isConnected()) {
			showWifiApBackground();
		} else {
			photoContainer.setBackgroundResource(R.drawable.shadowbg);
			showPhotoContainer(false);
			setPlayButtonVisible(false);
			setShareButtonVisible(false);
		}
	}

	/**
	 * Does nothing until a bitmap has been supplied through setShareBitmap. One BitmapData
	 * instance is reused and filled with the bitmap, the thumbnail and the full photo URL before
	 * it is posted.
	 */
	private void postPhotoBitmap() {
		getShareBitmap();
		if (shareBitmap != null) {
			if (bitmapData == null) {
				bitmapData = new BitmapData();
			}
			bitmapData.setmBitmap(shareBitmap);
			bitmapData.setmThumbUrl(getThumbnailUrl());
			bitmapData.setmUrl(photoUrl);
			EventBus.getDefault().post(bitmapData);
		}
	}

	private com.norvedor.g1app.data.BitmapData bitmapData;

	// 显示相册
	private void showAlbum() {
		LogUtil.info2("FrgCamera", "显示相册:");
		Intent intent = new Intent(context, ActAlbumCar.class);
		intent.putExtra("jsondata", albumJson);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		if (handler != null) {
			// Drops any pending message 119 once the album is opened.
			handler.removeMessages(119);
		}
	}

	// 直连时通过热点拍照
	private void takeWifiApPhoto() {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastWifiPhotoTime > clickIntervalMs) {
			lastWifiPhotoTime = currentTime;
			LogUtil.information("FrgCamera", "FrgCamera_takeWifiApPhoto start");

			String ip = WifiUtil.getIpAddress2(getActivity());
			if (!TextUtils.isEmpty(ip)) {
				Thread updater = new Thread(new TakePhotoRequest(this, ip));
				AppBmap.getInstance();
				AppBmap.getExecutor().execute(updater);
			} else {
				LogUtil.information("FrgCamera",
						"FrgCamera_takeWifiApPhoto ip null");
			}
		}
	}

	// 发送拍照指令
	private void takePicture() {
		LogUtil.info2("FrgCamera", "点击拍照");
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastPhotoClickTime > clickIntervalMs) {
			lastPhotoClickTime = currentTime;

			// 设备是否插线等
			if (!AppUtils.checkAllStates(getActivity(), toastHelper)) {
				return;
			}

			// 离线操作
			if (isDisconnected) {
				LogUtil.info2("FrgCamera", "不能点击拍照，mIsDisConnect=false");
				toastHelper.show("未连接设备");
			} else {
				// Set before sending, so the 4006 result event is accepted.
				currentMode = modePhoto;
				loadingPopup.setMessage("拍照中");
				commandSender.sendCarCodeDelayed(loadingPopup,
						1001, true,
						DataCommon.TAKE_PICTURE_Time);
			}
		} else {
			LogUtil.info2("FrgCamera", "点击频繁");
		}
	}

	// 发送录像指令，录像结果有长连接返回
	private void recordVideo() {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastPhotoClickTime > clickIntervalMs) {
			lastPhotoClickTime = currentTime;
			LogUtil.info2("FrgCamera", "点击5s视频按钮");

			// 设备是否插线wifi等
			if (!AppUtils.checkAllStates(getActivity(), toastHelper)) {
				return;
			}

			// 离线操作
			if (isDisconnected) {
				LogUtil.info2("FrgCamera", "不能点击录像，mIsDisConnect=false");
				toastHelper.show("未连接设备");
			} else {
				currentMode = modeVideo;
				LogUtil.info2("FrgCamera", "发送录像指令 ");
				loadingPopup.setMessage("录像中");
				commandSender.sendCarCodeDelayed(loadingPopup,
						1005, true,
						DataCommon.TAKE_PICTURE_Time);
			}
		} else {
			LogUtil.info2("FrgCamera", "点击频繁");
		}
	}

	/**
	 * The EventBus library calls onEventMainThread methods on the main thread, choosing the method
	 * by the event type. Code 4010 triggers a new network check.
	 */
	public void onEventMainThread(FrgUpdatePwdData data) {
		LogUtil.information("FrgCamera",
				"FrgCamera_onEventMainThread wifiName receive success");
		switch (data.getCode()) {
		case 4010:
			checkIsWifiAp();

			break;
		}
	}

	/**
	 * In direct mode this sends message 121 to the handler; otherwise the network state is checked
	 * again.
	 */
	public void onEventMainThread(DeviceSwitchedEvent evt) {

		LogUtil.information("FrgCamera", "收到切换成功指令,回到远程界面");

		if (handler != null) {
			if (wifiConnected) {
				LogUtil.information("FrgCamera", "直连,回到远程界面");
				handler.obtainMessage(121, 0, 0, "")
						.sendToTarget();
			} else {
				LogUtil.information("FrgCamera", "远程还原界面");
				checkIsWifiAp();// 再次检测网络状态
			}
		}
	}

	public void onEventMainThread(DataConnectState data) {
		// Any connection event ends a pending command wait. Only an exact match of the
		// connected-device message enables the buttons; every other message disables them.
		loadingPopup.dismiss();
		commandSender.cancelTimeout();
		if (data != null) {
			if (data.getMessage().equals("已连接设备")) {
				setButtonsEnabled(true);
			} else {
				setButtonsEnabled(false);
			}
		}
	}

	// 拍照、录像结果
	public void onEventMainThread(FrgCameraData data) {

		LogUtil.info2("FrgCamera", "onEventMainThread:" + data);
		if (data == null) {
			return;
		}
		switch (data.getState()) {
		case 2:
			// 收到进度
			if (data.getCode() == 4016) {
				if (currentMode == modeVideo) {
					LogUtil.info2("FrgCamera", "setLoadText:" + data.getMessage());
					if (!"录像中...".equals(data.getMessage())) {
						// 录像中，进度没有的，不显示
						loadingPopup.setMessage(data.getMessage());
					}
				}
			}
			break;
		case 1:
			// 結果;
			if (data.getCode() == 4006) {
				if (currentMode == modePhoto) {
					loadingPopup.dismiss();
					commandSender.cancelTimeout();
					showPhotoResult(data.getResult());
				}
			} else if (data.getCode() == 4016) {
				if (currentMode == modeVideo) {
					loadingPopup.dismiss();
					commandSender.cancelTimeout();

					try {
						// The thumbnail is shown before the coordinates are parsed. If latitude or
						// longitude is missing or not numeric, the thumbnail stays and only the
						// geocoding is skipped.
						JSONObject json = new JSONObject(data.getResult());
						showVideoThumbnail(json.optString("filepath"),
								json.optString("thumbPath"));

						String lng = json.optString("longitude");
						String lat = json.optString("latitude");
						// LatLng takes latitude first, then longitude.
						LatLng pt = new LatLng(Double.parseDouble(lat),
								Double.parseDouble(lng));
						reverseGeoCode(pt);
					} catch (Exception e) {
						LogUtil.info2("FrgCamera", "RESULT4016:" + e.toString());
					}
				}
			}
			break;
		case -1:
			// 操作失败（超时等）
			if (data.getCode() == 4006 && currentMode == modePhoto) {
				Toast.makeText(context, "拍照失败", Toast.LENGTH_SHORT).show();
				loadingPopup.dismiss();
				commandSender.cancelTimeout();
			} else if (data.getCode() == 4016 && currentMode == modeVideo) {
				Toast.makeText(context, "录制5s视频失败", Toast.LENGTH_SHORT).show();
				loadingPopup.dismiss();
				commandSender.cancelTimeout();
			}
			break;
		}
	}

	// 显示5s视频缩略图
	private void showVideoThumbnail(String videoUrl, String thumUrl) {
		if (!TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(thumUrl)) {
			LogUtil.info2("FrgCamera", "5s视频返回成功  mShareVideoUrl" + shareVideoUrl
					+ "  " + thumUrl);
			if (context != null) {
				((FrgActMain) context).setAlbumDotVisible(true);
			}
			showPhotoContainer(true);// 隐藏默认照矿
			setPlayButtonVisible(true);// 显示播放

			thumbnailUrl = thumUrl;
			shareVideoUrl = videoUrl;

			isVideoReady = true;
			isPhotoReady = false;
			setShareButtonVisible(true);

			photoContainer.setBackgroundResource(0);
			CachedImageLoader loader = new CachedImageLoader(context);
			loader.loadImage(photoContainer, "frgCam", 0, thumUrl, R.drawable.imageload,
					ImageView.ScaleType.FIT_XY, imageLoadCallback);
			playButton.setVisibility(View.VISIBLE);// 5s视频显示播放按钮
			View shareBtn = rootView
					.findViewById(R.id.ibtn_camera_share);
			shareBtn.setVisibility(View.VISIBLE);// 分享按钮显示

		} else {
			LogUtil.info2("FrgCamera", "视频缩略显示错误，视频地址为空");
		}
	}

	/**
	 * isShown also checks every ancestor, so VISIBLE is set whenever the button or any parent is
	 * hidden.
	 */
	final void setShareButtonVisible(boolean visible) {
		if (shareButton != null) {
			if (visible && !shareButton.isShown()) {
				shareButton.setVisibility(View.VISIBLE);
			} else if (!visible) {
				shareButton.setVisibility(View.GONE);
			}
		}
	}

	private void setPlayButtonVisible(boolean visible) {
		if (playButton != null) {
			if (!playButton.isShown() && visible) {
				playButton.setVisibility(View.VISIBLE);
			} else if (!visible) {
				playButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Switches between the placeholder image and the result container. The null guard covers a
	 * call made before initViews.
	 */
	private void showPhotoContainer(boolean visible) {
		if (photoShowView != null) {
			if (!photoContainer.isShown() && visible) {
				photoShowView.setVisibility(View.GONE);
				photoContainer.setVisibility(View.VISIBLE);
			} else if (!visible) {
				photoShowView.setVisibility(View.VISIBLE);
				photoContainer.setVisibility(View.GONE);
			}
		}
	}

	// 拍照结果：显示图片并解析位置
	private void showPhotoResult(String result) {
		if (TextUtils.isEmpty(result)) {
			LogUtil.info2("FrgCamera", "拍照图片返回地址为空");
		} else {
			LogUtil.info2("FrgCamera", "拍照图片返回成功" + result);
			try {
				JSONObject json = new JSONObject(result);
				thumbnailUrl = json.optString("thumbPath");
				photoUrl = json.optString("filepath");
				if (TextUtils.isEmpty(thumbnailUrl)) {
					LogUtil.info2("FrgCamera", "缩略图地址空,不显示图片");
				} else {
					isPhotoReady = true;
					isVideoReady = false;
					setPlayButtonVisible(false);
					if (context != null) {
						((FrgActMain) context).setAlbumDotVisible(true);
					}
					LogUtil.info2("FrgCamera", "加载图片地址：" + photoUrl);
					showPhotoContainer(true);
					photoContainer.setBackgroundResource(0);
					CachedImageLoader loader = new CachedImageLoader(context);
					loader.loadImage(photoContainer, "frgCam", 0, photoUrl,
							R.drawable.imageload, ImageView.ScaleType.FIT_XY,
							imageLoadCallback);
					String lng = json.optString("longitude");
					String lat = json.optString("latitude");
					reverseGeoCode(new LatLng(Double.parseDouble(lat),
							Double.parseDouble(lng)));
				}
			} catch (Exception e) {
				LogUtil.info2("FrgCamera", "拍照图片加载" + e.toString());
			}
		}
	}

	// 非直连时根据连接状态启用或禁用按钮
	final void setButtonsEnabled(boolean enabled) {
		if (!isConnected()) {
			recordButton.setEnabled(enabled);
			captureButton.setEnabled(enabled);
			videoInfoText.setTextColor(enabled ? Color.rgb(140, 140, 140)
					: Color.rgb(70, 70, 70));
			photosInfoText.setTextColor(enabled ? Color.rgb(140, 140, 140)
					: Color.rgb(70, 70, 70));
		}
	}

	/**
	 * Unless a video is the current result, this overwrites thumbnailUrl with photoUrl before
	 * returning it. Example: after a photo result, isPhotoReady is true, so the full photo URL is
	 * returned.
	 */
	final String getThumbnailUrl() {
		if (!isVideoReady || isPhotoReady) {
			thumbnailUrl = photoUrl;

		}
		LogUtil.information("FrgCamera", "FrgCamera_getmThumbnailUrl:"
				+ thumbnailUrl);
		return thumbnailUrl;
	}

	/**
	 * Returns the video URL only when a video is the current result; otherwise it returns
	 * photoUrl, which may be null.
	 */
	public String getShareUrl() {
		String shareUrl = "";
		if (isVideoReady && !isPhotoReady) {
			shareUrl = shareVideoUrl;
		} else {
			shareUrl = photoUrl;
		}
		return shareUrl;
	}

	private ShareHost timerCallback = new FrgCameraDataSource(this);

	/**
	 * The dialog is created once and reused. A video result is shared directly with shareToCircle,
	 * and any other case opens the dialog with show2.
	 */
	private void share() {
		// 点击分享按钮
		if (periodicTask == null) {
			periodicTask = new ShareDialog(timerCallback, 1);
		}
		if (isVideoReady && !isPhotoReady) {
			if (periodicTask != null) {
				periodicTask.shareToCircle();
			}
		} else {
			periodicTask.show2();
		}
	}

	/**
	 * Only replaces the reference; showWifiApBackground and onDestroy recycle the bitmap.
	 */
	public void setShareBitmap(Bitmap mShareBitmap) {
		try {
			shareBitmap = mShareBitmap;
		} catch (Exception e) {
			LogUtil.information("FrgCamera",
					"setmShareBitmap:" + e.toString());
			shareBitmap = null;
		}
	}

	public Bitmap getShareBitmap() {
		return shareBitmap;
	}

	/**
	 * Only cancels a pending toast; the photo state and the flags stay unchanged.
	 */
	public void clearPhoto() {
		if (toastHelper != null) {
			toastHelper.cancel();
		}
	}

	/**
	 * Reports the direct Wi-Fi mode, not whether the remote device is connected.
	 */
	public boolean isConnected() {
		return wifiConnected;
	}

	/**
	 * commandSender is created together with loadingPopup in initViews, so the single guard covers
	 * both.
	 */
	public void stopLoading() {
		if (loadingPopup != null) {
			loadingPopup.dismiss();
			commandSender.cancelTimeout();
		}
	}

	/**
	 * Runs the server work on the application's shared executor instead of the main thread.
	 */
	public void startTcpServer() {
		AppBmap.getExecutor().execute(new Thread(new CameraTcpServer(this)));
	}

	private BroadcastReceiver wxinReceiver = new CameraResultReceiver(this);

	private ImageLoadCallback imageLoadCallback = new CameraImageLoadListener(
			this);

	/**
	 * Creates the GeoCoder and attaches its listener only once. A single option object is reused,
	 * and its location is overwritten on each call. The address arrives later in
	 * CameraGeoCoderListener.
	 */
	void reverseGeoCode(LatLng data) {
		LogUtil.info2("FrgCamera", "拍照反馈GPS转换地址中....");
		if (geoCoder == null) {
			geoCoder = GeoCoder.newInstance();
			geoCoder.setOnGetGeoCodeResultListener(geoCodeListener);
		}
		geoCoder.reverseGeoCode(reverseGeoOption.location(data));
	}

	GeoCoder geoCoder = null;

}
