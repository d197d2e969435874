/*
 * Plays a live RTSP stream from the camera host in a Baidu BVideoView, with a countdown label and
 * a photo button. onCreate builds the views, and initPlayer registers this activity as the
 * player's listener, starts a background HandlerThread for eventHandler, which is sent message 0
 * to start playback, and creates the main handler that receives the countdown, photo and status
 * messages. The prepared, completion and error callbacks update playerStatus; completion and error
 * do this under lock and notify a waiter. Pausing stops playback, runs StopLiveRunnable on API 19
 * and below, and finishes the activity.
 */
package com.norvedor.g1app.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.cyberplayer.core.BVideoView.OnCompletionListener;
import com.baidu.cyberplayer.core.BVideoView.OnErrorListener;
import com.baidu.cyberplayer.core.BVideoView.OnInfoListener;
import com.baidu.cyberplayer.core.BVideoView.OnNetworkSpeedListener;
import com.baidu.cyberplayer.core.BVideoView.OnPlayingBufferCacheListener;
import com.baidu.cyberplayer.core.BVideoView.OnPreparedListener;
import com.norvedor.g1app.R;
import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.ToastUtil;

public class ActWifiCamera extends BaseActivity implements OnClickListener, OnCompletionListener, OnErrorListener, OnInfoListener,
		OnNetworkSpeedListener, OnPlayingBufferCacheListener, OnPreparedListener {

	enum PLAYER_STATUS {
		PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED,
	}

	/**
	 * Passing true shows the buffering spinner and disables the photo button; passing false hides
	 * the spinner and re-enables the button.
	 */
	final void setCacheLoading(boolean load) {
		takePhotoButton.setEnabled(!load);
		cacheProgress.setVisibility(load ? View.VISIBLE : View.GONE);
	}

	/**
	 * Monitor for the playerStatus resets made in onCompletion and onError; each notify wakes at
	 * most one thread waiting on it.
	 */
	final Object lock = new Object();

	/**
	 * Each call shows the label if it is hidden, writes the current value (30 gives "30 s"), posts
	 * message 12 to handler one second later, and then decrements, so the next value shown is 29.
	 */
	final void updateCountdown() {
		if (!timeText.isShown())
			timeText.setVisibility(View.VISIBLE);
		timeText.setText(countdown + " s");
		handler.sendEmptyMessageDelayed(12, 1000);
		countdown--;
	}

	/**
	 * 重新再拨: after an error or the end of the stream the player is idle again, and the event
	 * thread is asked to play rtspUrl once more.
	 */
	final void resetState() {
		playerStatus = PLAYER_STATUS.PLAYER_IDLE;
		eventHandler.sendEmptyMessage(0);
	}

	/**
	 * Exits through onBackPressed, so the slide-out-to-top animation is used.
	 */
	final void pauseAndExit() {
		LogUtil.info2("ActWifiCamera", "暂停播放");
		onBackPressed();
	}

	private void notifyDisconnect() {
		// Only API 19 and lower run StopLiveRunnable on the app executor; newer versions only log.
		if (Build.VERSION.SDK_INT <= 19) {
			LogUtil.info2("ActWifiCamera", "4.4,通知车载端已经断开连接");
			Thread t = new Thread(new StopLiveRunnable(ActWifiCamera.this));
			AppBmap.getInstance().getExecutor().execute(t);
		} else {
			LogUtil.info2("ActWifiCamera", "高于4.4,不用通知车载端已经断开连接");
		}
	}

	private final int startCount = 0;
	private Context context;
	private ToastUtil toast;
	protected boolean initialized = false;
	private View titleLeftView, takePhotoButton;
	private View cacheProgress;
	private TextView timeText;
	int savedPosition = 0;
	private int errorCount = 0;
	private final int maxCountdown = 30;
	/**
	 * Starts at maxCountdown, but onCreate replaces it with the app's connect time.
	 */
	int countdown = maxCountdown;
	PLAYER_STATUS playerStatus = PLAYER_STATUS.PLAYER_IDLE;
	BVideoView videoView = null;
	String sourceUrl = null;
	private String jsonData = null;
	/**
	 * Built when the activity object is constructed, from the camera host at that moment, on port
	 * 1234.
	 */
	String rtspUrl = "rtsp://" + AppBmap.getInstance().getCameraHost() + ":1234";// 真实视频地址

	private void initViews() {

		titleLeftView = findViewById(R.id.r_ib_title_left);
		timeText = (TextView) findViewById(R.id.tv_camera_wifiap_time);
		takePhotoButton = findViewById(R.id.iv_takephone);
		// Stays disabled until setCacheLoading(false) is called.
		takePhotoButton.setEnabled(false);
		cacheProgress = findViewById(R.id.pb_camera_cache);

		titleLeftView.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);

		// initPlayer must run first, because it finds videoView and creates eventHandler, and the
		// next lines use both.
		initPlayer();
		adjustVideoSize();
		if (!videoView.isPlaying()) {
			eventHandler.sendEmptyMessage(0);
		}
	}

	WifiCameraHandler handler;

	public ActWifiCamera() {
		super();
	}

	private HandlerThread eventThread;
	private WifiCameraPlayHandler eventHandler;

	private void initPlayer() {
		// 设置AK
		BVideoView.setAK("YOUR_BAIDU_AK");
		videoView = (BVideoView) findViewById(R.id.video_view_wifi);
		// 注册listener
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnInfoListener(this);
		videoView.setOnNetworkSpeedListener(this);
		videoView.setDecodeMode(1);

		// 事件处理线程
		eventThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
		eventThread.start();
		eventHandler = new WifiCameraPlayHandler(this, eventThread.getLooper());
		handler = new WifiCameraHandler(this);
	}

	private void takePhoto() {
		LogUtil.info2("ActWifiCamera", "直播拍照:");
		handler.sendEmptyMessage(3);
	}

	private void adjustVideoSize() {
		int sw = getResources().getDisplayMetrics().widthPixels;
		// Gives a 4:3 frame across the full screen width; for example, 1080 px wide gives 1080 * 3
		// / 4 = 810 px high.
		int sh = (int) (sw * 3.0f / 4.0f);
		RelativeLayout.LayoutParams vvLp = (android.widget.RelativeLayout.LayoutParams) videoView.getLayoutParams();
		vvLp.width = sw;
		vvLp.height = sh;
		videoView.setLayoutParams(vvLp);
	}

	public boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(0, R.anim.slide_out_to_top);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_ib_title_left:
			finish();
			break;
		case R.id.iv_takephone:
			takePhoto();
			break;
		}
	}

	@Override
	public void onCompletion() {
		try {
			LogUtil.info2("ActWifiCamera", "onCompletion  EVENT_PLAY mPlayerStatus   == " + playerStatus + " mErrorCount ="
					+ errorCount);

			// The reset is made under lock, so a thread waiting on lock sees the idle state when
			// it is woken.
			synchronized (lock) {
				playerStatus = PLAYER_STATUS.PLAYER_IDLE;
				lock.notify();
			}

			runOnUiThread(new WifiCameraRunnable(this));
		} catch (Exception e) {
		}
	}
	private PowerManager.WakeLock wakeLock = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		countdown = AppBmap.getInstance().getConnectTime();

		context = this;

		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen and keyboard bright while the lock is held, and
		// ON_AFTER_RELEASE keeps the screen on a little longer after release.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "FrgBase");
		setContentView(R.layout.act_wificamera);
		toast = new ToastUtil(context);
		initViews();
	}

	@Override
	public void onDestroy() {
		LogUtil.info2("ActWifiCamera", "onDestroy:" + getClass().getName());
		// Only a non-idle player is stopped here; onPause already stops playback and sets idle
		// unless it threw first.
		if (playerStatus != PLAYER_STATUS.PLAYER_IDLE) {
			savedPosition = videoView.getCurrentPosition();
			videoView.stopPlayback();
		}
		if (eventThread != null) {
			// quit discards any pending messages, so a queued play request is never handled after
			// destruction.
			eventThread.quit();
		}
		super.onDestroy();
	}

	@Override
	public boolean onError(int what, int extra) {
		errorCount++;
		LogUtil.info2("ActWifiCamera", "onError  EVENT_PLAY mPlayerStatus   == " + playerStatus);
		synchronized (lock) {
			playerStatus = PLAYER_STATUS.PLAYER_IDLE;
			lock.notify();
		}
		handler.sendEmptyMessage(2);
		return true;
	}

	@Override
	public boolean onInfo(int what, int extra) {

		LogUtil.info2("ActWifiCamera", "onInfo....................................:" + what);

		return true;
	}

	@Override
	public void onNetworkSpeedUpdate(int speed) {
	}

	@Override
	public void onPause() {
		LogUtil.info2("ActWifiCamera", "onPause  EVENT_PLAY mPlayerStatus   == " + playerStatus + "jsondata  =" + jsonData);
		try {
			LogUtil.info2("ActWifiCamera", "mVV  stopPlayback :");
			// Runs in order: notify, pause, stop, mark idle. Any exception is swallowed, so
			// pauseAndExit still runs.
			notifyDisconnect();
			videoView.pause();
			videoView.stopPlayback();
			playerStatus = PLAYER_STATUS.PLAYER_IDLE;
		} catch (Exception e) {
		}
		// Every pause, even a brief one, finishes this activity.
		pauseAndExit();
		super.onPause();
	}

	@Override
	public void onPlayingBufferCache(int arg0) {
		LogUtil.info2("ActWifiCamera", "视频正在加载:" + arg0);
		setCacheLoading(true);
	}

	@Override
	public void onPrepared() {
		LogUtil.info2("ActWifiCamera", "准备就绪");
		// Message 4 carries false as its obj. Message 12 is the same message that updateCountdown
		// posts each second.
		Message msg = handler.obtainMessage(4, false);
		handler.sendMessage(msg);
		handler.sendEmptyMessage(12);
		playerStatus = PLAYER_STATUS.PLAYER_PREPARED;
	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtil.info2("ActWifiCamera", "onStop  EVENT_PLAY mPlayerStatus   == " + playerStatus);
		isActive = false;
	}

	boolean isActive = false;

	long startTime = 0;
}
