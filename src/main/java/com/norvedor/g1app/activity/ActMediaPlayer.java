/*
 * Plays one video whose address comes from the intent extras, preferring an already-downloaded
 * local copy of an http source and otherwise streaming it, optionally downloading it while it
 * plays. The playHandler message queue drives the timer, progress and control-hiding updates. The
 * VideoView callbacks (prepared, info, error, completion) update the buffering overlay, play/pause
 * icon and progress bar. Fields such as localPath, isLocalVideo and downloadFinished are shared by
 * startPlayback, togglePlayPause and playLocalVideo to decide between local and network sources.
 * Setup runs in onCreate as inflate, bind views, choose source, start; onStop resets the player
 * and onRestart resumes it.
 */
package com.norvedor.g1app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.baidu.cyberplayer.core.BVideoView;
import com.lidroid.xutils.http.HttpHandler;
import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.DialogCallback;
import com.norvedor.g1app.basefunc.FileUtil;
import com.norvedor.g1app.basefunc.HttpUtilsHelper;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.NetUtils;
import com.norvedor.g1app.data.DataCommon;
import com.norvedor.g1app.basefunc.DensityUtil;

import java.io.File;

/**
 * Also acts as the listener for its own VideoView and buttons, so every callback below runs
 * against the fields of this single instance.
 */
@SuppressWarnings("deprecation")
public class ActMediaPlayer extends Activity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
		View.OnClickListener,
		BVideoView.OnPlayingBufferCacheListener {
	// 视图
	private View rootView;
	private TextView videoNameText;
	// 返回
	private ImageView backButton;
	// 上一项下一项
	private ImageButton prevButton, nextButton;
	// 播放暂停
	private ImageButton playButton;
	// 顶部视图和底部视图
	private View topBar;
	private LinearLayout controlBar;
	// 播放区域，响应触摸
	private View mediaPlayingView;
	// 缓冲提示
	private View bufferingView;
	// 重播
	private TextView replayText;
	/**
	 * onError calls notify on this lock inside a synchronized block, which wakes one thread
	 * waiting on it, if any.
	 */
	private final Object lock = new Object();
	// 图片地址
	private String thumbnailUrl = "";
	// 播放路径
	private String videoSource = "";
	// 进度条
	SeekBar progressBar = null;
	// 总时长
	private TextView totalTimeText = null;
	// 当前时间
	TextView currentTimeText = null;
	private int progressOffset = 0;
	/**
	 * Set false by startPlayer and true by resetToStart, so it tells whether the last action
	 * returned the player to its start state.
	 */
	boolean stopped = false;
	/**
	 * Set to PLAYER_PREPARED only in onPrepared; resetPlayer, onError and onCompletion put it back
	 * to PLAYER_IDLE.
	 */
	private PLAYER_STATUS playerStatus = PLAYER_STATUS.PLAYER_IDLE;
	// 播放器
	VideoView videoView = null;
	// 下载是否完成
	boolean downloadFinished = false;
	// 保存位置
	int savedPosition;
	private boolean isSeeking = false;
	// 是否需要边播边下
	private boolean needDownload = false;
	long lastUpdateTime;
	boolean controlsShown = false;
	long lastSyncTime;
	long minBufferSize = 300 * 1024;
	// 是否为本地视频
	private boolean isLocalVideo = false;
	// 本地路径
	private String localPath = "";
	long bufferStartTime;

	// 更新计时
	private final int msgUpdateTime = 1;
	private final int msgRetry = 2;
	private final int msgHideControls = 3;

	// 播放效果 横屏
	private final int orientationLandscape = 5;
	// 播放效果 竖屏
	private final int orientationPortrait = 6;
	// 消息处理
	MediaHandler playHandler;
	// 播放状态
	enum PLAYER_STATUS {
		PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED
	}
	// 播放模式
	int playMode = 4;
	private DialogCallback bufferCallback = new MediaBackCallback(this);
	// 是否重播
	private boolean replayOnComplete = false;
	// 下载地址
	String downloadPath = "";
	boolean seekEnabled = false;
	// 监听进度条变化
	private SeekBar.OnSeekBarChangeListener seekBarListener = new MediaSeekBarListener(this);
	// 下载任务
	HttpHandler<File> downloadHandler;
	long progressIntervalMs = 1000;

	// 根据横竖屏调整视频布局
	private void applyOrientation(int orientation) {
		// 开始横屏
		if (orientation == orientationLandscape) {
			LogUtil.info2("ActMediaPlayer", "横屏");
			/**
			 * 横屏 设置布局参数
			 */
			RelativeLayout.LayoutParams videoViewLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, computeVideoHeight());
			videoViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			videoViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			videoViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			videoView.setLayoutParams(videoViewLayoutParams);	
		
		} else if (orientation == orientationPortrait) {	
			LogUtil.info2("ActMediaPlayer", "竖屏");
			/**
			 * 竖屏 设置布局参数
			 */
			RelativeLayout.LayoutParams videoViewLayoutParams = new RelativeLayout.LayoutParams(
					videoView.getHolder().getSurfaceFrame().width(), videoView
							.getHolder().getSurfaceFrame().height());
			videoViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			videoView.setLayoutParams(videoViewLayoutParams);
		}
	}

	// 设置不同位数下显示的时间
	@SuppressLint("DefaultLocale")
	void setTimeText(TextView textView, int time) {
		int hour = time / 3600;
		int minute = time % 3600 / 60;
		int second = time % 60;
		if (hour != 0)
			textView.setText(String.format("%02d:%02d:%02d", hour,
					minute, second));
		else
			textView.setText(String.format("%02d:%02d", minute, second));
	}

	// 初始化数据
	private void initFromIntent() {
		Bundle bundle = getIntent().getExtras();
		// The handler is created before the bundle check, so playHandler is non-null even when no
		// extras arrive.
		playHandler = new MediaHandler(this);
		if (bundle != null) {
			// 视频地址
			videoSource = bundle.getString("videoSource");
			// 缩略图图片
			thumbnailUrl = bundle.getString("thumbnailUrl");
			// 是否需要边下边播
			needDownload = bundle.getBoolean("isneeddownload");
			LogUtil.info2("ActMediaPlayer", "mIsNeedDownlaod:"
					+ needDownload);
			// Views are bound only when a source is present, so with an empty source the layout
			// shows but no listeners or player are set up.
			if (!TextUtils.isEmpty(videoSource)) {
				LogUtil.info2("ActMediaPlayer", "videoSource:" + videoSource
						+ " thumbnailUrl:" + thumbnailUrl);
				getWindow()
						.addFlags(
								android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				// initViews must run first because startPlayback and play2 read progressBar,
				// videoView and the buffering view it assigns.
				initViews();
				startPlayback();
				play2();
			} else {
				LogUtil.info2("ActMediaPlayer", "视频地址空，取消播放");
			}
		}
	}

	// 初始化视图
	@SuppressLint("NewApi")
	private void initViews() {
		bufferingView = rootView.findViewById(R.id.flyt_video_cache);
		playButton = (ImageButton) rootView.findViewById(R.id.play_btn);
		mediaPlayingView = rootView.findViewById(R.id.media_playing);
		replayText = (TextView) rootView.findViewById(R.id.tv_video_replay);
		replayText.setOnClickListener(this);
		backButton = (ImageView) rootView.findViewById(R.id.btn_media_back);
		videoNameText = (TextView) rootView.findViewById(R.id.tv_video_name);
		videoNameText.setText(videoSource.substring(
				videoSource.lastIndexOf("/") + 1, videoSource.length()));
		backButton.setOnClickListener(this);
		// 点击屏幕
		mediaPlayingView.setOnTouchListener(new MediaTouchListener(this));

		prevButton = (ImageButton) rootView.findViewById(R.id.play_pre);
		nextButton = (ImageButton) rootView.findViewById(R.id.play_next);
		controlBar = (LinearLayout) rootView.findViewById(R.id.controlbar);
		topBar = rootView.findViewById(R.id.llyt_play_top);
		progressBar = (SeekBar) rootView.findViewById(R.id.media_progress);
		totalTimeText = (TextView) rootView.findViewById(R.id.time_total);
		currentTimeText = (TextView) rootView.findViewById(R.id.time_current);
		// setListeners reads playButton and progressBar, so it must come after they are looked up.
		setListeners();
		// 播放器
		videoView = (VideoView) rootView.findViewById(R.id.video_view);
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
		// Only landscape is adjusted at start; portrait keeps the layout file's sizing until a
		// configuration change.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			applyOrientation(orientationLandscape);
		}
	}

	/**
	 * Clears queued update and hide messages before stopping, so no tick touches the player
	 * afterwards; stopPlayback runs only while playing, and any exception is logged rather than
	 * thrown.
	 */
	private void resetPlayer() {
		try {
			LogUtil.info2("ActMediaPlayer",
					" reset :" + savedPosition);
			playHandler.removeMessages(msgUpdateTime);
			playHandler.removeMessages(msgHideControls);
			if (isPlaying()) {
				videoView.stopPlayback();
			}
			playerStatus = PLAYER_STATUS.PLAYER_IDLE;
			LogUtil.info2("ActMediaPlayer", "mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE");
		} catch (Exception e) {
			LogUtil.error2("ActMediaPlayer", e.toString());
		}
	}

	/**
	 * With no network the replay prompt is shown; with a network, local videos keep the buffering
	 * view and queue message 4 after one second, while network videos show the replay prompt.
	 */
	final void showPlaybackState() {
		if (NetUtils.isNetworkAvailable(getApplicationContext())) {
			if (playMode == 1) {
				LogUtil.info2("ActMediaPlayer",
								"showUnKownDialog 继续开始播放本地视频;");
				bufferingView.setVisibility(View.VISIBLE);
			} else {
				if (isLocalVideo) {
					bufferingView.setVisibility(View.VISIBLE);
					playHandler.sendEmptyMessageDelayed(4, 1000);
				} else {
					replayText.setVisibility(View.VISIBLE);
					bufferingView.setVisibility(View.GONE);
				}
			}
		} else {
			replayText.setVisibility(View.VISIBLE);
			bufferingView.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks the downloaded path up only when none is cached, then plays from it.
	 */
	final void reloadLocalVideo() {
		if (TextUtils.isEmpty(localPath)) {
			localPath = FileUtil.getVideoPath(videoSource);
		}
		playLocalVideo();
		play2();
	}

	// 开始播放
	private void startPlayback() {
		// Only sources starting with "http" are played; anything else goes straight to
		// showPlaybackState.
		if (!TextUtils.isEmpty(videoSource) && videoSource.startsWith("http")) {
			// localPath caches the lookup, so after the first call a later replay goes straight to
			// the local file.
			if (TextUtils.isEmpty(localPath)) {
				// 查询地址有没有下载成功
				localPath = FileUtil.getVideoPath(videoSource);
				// 如果获取到的地址，则播放本地视频
				if (!TextUtils.isEmpty(localPath)) {
					playLocalVideo();
				} else {
					// 播放网络视频
					playNetworkVideo();
				}
				// 是否边播边下
				if (needDownload && !isLocalVideo) {
					downloadWhilePlaying();
				} else if (!needDownload) {
					LogUtil.info2("ActMediaPlayer", "播放时不需要下载");
				} else if (isLocalVideo) {
					LogUtil.info2("ActMediaPlayer",
							"播放时不需要下载 mIsLocalVideo = true;");
				}
			} else {// 如果播放过
				LogUtil.info2("ActMediaPlayer", "继续播放本地视频" + localPath);
				playLocalVideo();
			}
		} else {// 如果没有地址。退出
			LogUtil.info2("ActMediaPlayer", "播放地址空，退出");
			showPlaybackState();
		}
	}

	/**
	 * Marks the session as local for togglePlayPause. With progress at 0 it just sets the file
	 * URI; otherwise it also seeks, e.g. savedPosition 65000 gives progress 65 and a seek to 65000
	 * ms, then restarts the update tick after 900 ms.
	 */
	private void playLocalVideo() {
		if (videoView != null) {
			isLocalVideo = true;
			if (progressBar.getProgress() == 0) {
				LogUtil.info2("ActMediaPlayer", "重置uri播放本地视频" + localPath);
				Uri uri = Uri.parse("file://" + localPath);
				videoView.setVideoURI(uri);
			} else {
				LogUtil.info2("ActMediaPlayer", "不能重置uri "
						+ savedPosition);
				Uri uri = Uri.parse("file://" + localPath);
				videoView.setVideoURI(uri);
				progressBar.setProgress(savedPosition / 1000);
				videoView.seekTo(savedPosition);
				playHandler.removeMessages(msgUpdateTime);
				playHandler.sendEmptyMessageDelayed(msgUpdateTime, 900);
			}
		}
	}

	/**
	 * When a download is requested no source is set here; either way the time labels are reset and
	 * the buffering view is shown.
	 */
	private void playNetworkVideo() {
		if (!needDownload) {
			LogUtil.info2("ActMediaPlayer", "播放网络视频地址:"
					+ videoSource);
			videoView.setVideoPath(videoSource);
		} else {
			LogUtil.info2("ActMediaPlayer",
					"播放网络视频地址 等待缓冲完成:");
		}
		resetProgressUi();
	}

	private void startPlayer() {
		// Does nothing while already playing, so repeated play2 calls do not restart playback or
		// add update chains.
		if (videoView != null && !videoView.isPlaying()) {
			stopped = false;
			videoView.requestFocus();
			videoView.start();
			LogUtil.info2("ActMediaPlayer", "play()");
			setReplayVisible(false);
			startProgressUpdates();
		}
	}

	// 判断是否播放
	private void togglePlayPause() {
		if (videoView != null) {
			if (videoView.isPlaying()) {
				pausePlayer();
			} else {
				LogUtil.info2("ActMediaPlayer", "开始播放");
				playButton.setImageResource(R.drawable.pause_btn_style);
				LogUtil.info2("ActMediaPlayer",
						"mIsDownloadFinished:" + downloadFinished
								+ "  mIsLocalVideo:" + isLocalVideo);
				if (!downloadFinished && !isLocalVideo) {
					// 查询地址有没有下载成功
					localPath = FileUtil.getVideoPath(videoSource);
					if (!TextUtils.isEmpty(localPath)) {
						LogUtil.info2("ActMediaPlayer", "网络换本地播放");
						playLocalVideo();
					} else {// 继续播放网络视频
						LogUtil.info2("ActMediaPlayer",
								"继续播放 网络视频");
					}
					play2();
				} else {
					LogUtil.info2("ActMediaPlayer",
									"pause/play继续开始播放本地视频;");
					if (downloadFinished && !isLocalVideo) { // 如果下载完成换本地播放
						LogUtil.info2("ActMediaPlayer",
								"下载完成 网络换本地播放");
						localPath = FileUtil.getVideoPath(videoSource);
						playLocalVideo();
					}
					play2();
				}
			}
			controlsShown = true;
		}
	}

	// 开始更新
	private void startProgressUpdates() {
		// The hasMessages check keeps a second chain of update messages from starting alongside
		// the first.
		if (!playHandler.hasMessages(msgUpdateTime)) {
			LogUtil.info2("ActMediaPlayer", "开始更新计时 ");
			playHandler.sendEmptyMessage(msgUpdateTime);
		}
	}

	private void setListeners() {
		playButton.setOnClickListener(this);
		progressBar.setOnSeekBarChangeListener(seekBarListener);
	}

	// 暂停播放
	private void pausePlayer() {
		if (videoView != null) {
			LogUtil.info2("ActMediaPlayer", "暂停播放");
			playButton.setImageResource(R.drawable.play_btn_style);
			if (playHandler.hasMessages(msgUpdateTime)) {
				playHandler.removeMessages(msgUpdateTime);
			}
			videoView.pause();
		}
	}

	// 播放时进行下载
	private void downloadWhilePlaying() {
		LogUtil.info2("ActMediaPlayer", "播放时下载:" + videoSource);
		downloadVideo(videoSource, DataCommon.Temp_Video_Path);
	}

	// 开始下载视频
	private void downloadVideo(String url, String folderDirectory) {
		LogUtil.info2("ActMediaPlayer",
				"ActMediaPlayer_download  :  " + url + "  " + folderDirectory);
		try {
			downloadPath = folderDirectory
					+ url.substring(url.lastIndexOf("/"));
			HttpUtilsHelper.getInstance();
			downloadHandler = HttpUtilsHelper.getHttpUtils().download(url,
					downloadPath, true,
					false,
					new MediaDownloadCallback(this, url));
		} catch (Exception e) {
			AppUtils
					.showShortToast(getApplicationContext(), "下载失敗");
		}
	}

	/**
	 * INVISIBLE hides the bars but keeps their space in the layout, unlike setReplayVisible, which
	 * uses GONE.
	 */
	private void setControlsVisible(boolean image) {
		controlBar.setVisibility(image ? View.VISIBLE : View.INVISIBLE);
		topBar.setVisibility(image ? View.VISIBLE : View.INVISIBLE);
	}

	private void setReplayVisible(boolean image) {
		replayText.setVisibility(image ? View.VISIBLE : View.GONE);
	}

	/**
	 * Resets the labels and shows the buffering view but leaves the progress position alone;
	 * resetToStart clears the progress and sets stopped instead.
	 */
	private void resetProgressUi() {
		currentTimeText.setText("00:00");
		totalTimeText.setText("00:00");
		playButton.setImageResource(R.drawable.play_btn_style);
		bufferingView.setVisibility(View.VISIBLE);
	}

	final void resetToStart() {
		currentTimeText.setText("00:00");
		progressBar.setProgress(0);
		playButton.setImageResource(R.drawable.play_btn_style);
		stopped = true;
	}

	/**
	 * controlsShown is kept in step with the bars' visibility here, while togglePlayPause sets it
	 * to true without changing the bars.
	 */
	public void setControlsShown(boolean image) {
		if (image) {
			setControlsVisible(true);
		} else {
			setControlsVisible(false);
		}
		// controlsShown follows whether the controls are visible.
		controlsShown = image;
	}

	// 是否正在播放
	public boolean isPlaying() {
		return videoView == null ? false
				: (videoView.isPlaying());
	}

	// 播放视频
	@SuppressLint("Wakelock")
	public void play2() {
		startPlayer();
	}

	/**
	 * Scales the surface height by screen width over surface width, e.g. screen 1920 and surface
	 * 1280x720 give 1920/1280*720 = 1080, capped at the screen height. It returns -1 when the
	 * surface has zero width or a call throws.
	 */
	public int computeVideoHeight() {
		int ret = -1;
		float videoHeight;
		float videoWidth;
		float surfaceWidth;
		try {
			if (videoView.getHolder().getSurfaceFrame().width() == 0) {
				return ret;
			}
			videoHeight = (float) videoView.getHolder()
					.getSurfaceFrame().height();
			videoWidth = 1.0f * DensityUtil
					.getScreenWidth(getApplicationContext());
			surfaceWidth = (float) videoView.getHolder()
					.getSurfaceFrame().width();
		} catch (Exception e) {
			return ret;
		}
		ret = Math.min(DensityUtil
				.getScreenHeight(getApplicationContext()),
				(int) ((videoWidth / surfaceWidth) * videoHeight));
		return ret;
	}

	@Override
	public void onBackPressed() {
		LogUtil.info2("ActMediaPlayer", "退出");
		// Pending hide and update messages are cleared before finishing so they do not run against
		// a closing activity.
		if (playHandler != null) {
			playHandler.removeMessages(msgHideControls);
			playHandler.removeMessages(msgUpdateTime);
		}
		finish();
		overridePendingTransition(0, R.anim.alpha_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_btn:
			togglePlayPause();
			break;
		// Replay clears the prompt, resets the labels and then reselects the source through
		// startPlayback before starting.
		case R.id.tv_video_replay:
			setReplayVisible(false);
			resetProgressUi();
			startPlayback();
			play2();
			break;
		case R.id.btn_media_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		int currPosition = videoView.getCurrentPosition();
		int duration = videoView.getDuration();
		LogUtil.info2("ActMediaPlayer",
				"onCompletion currPosition:" + currPosition + "  duration:"
						+ duration);
		playerStatus = PLAYER_STATUS.PLAYER_IDLE;
		// duration is in milliseconds, so dividing by 1000 matches the seconds used by setTimeText
		// and the progress bar max.
		setTimeText(currentTimeText, duration / 1000);
		progressBar.setProgress(progressBar.getMax());
		// 播放循环中
		if (!replayOnComplete) {
			onBackPressed();
		} else {
			if (playHandler != null) {
				playHandler.removeMessages(msgHideControls);
				playHandler.removeMessages(msgUpdateTime);
			}
			playHandler.postDelayed(new MediaSyncRunnable(this), 400);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			applyOrientation(orientationPortrait);
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			applyOrientation(orientationLandscape);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.info2("ActMediaPlayer", "onCreate");
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(ActMediaPlayer.this);
		// Inflated into rootView because initViews finds every child through rootView rather than
		// through the activity.
		rootView = inflater.inflate(R.layout.act_medeplay, null);
		setContentView(rootView);
		initFromIntent();
	}

	@Override
	protected void onDestroy() {
		if (videoView != null) {
			videoView = null;
			System.gc();
		}
		// Dropping the handler after videoView is released means later code must null-check
		// playHandler, as onBackPressed and onCompletion do.
		playHandler = null;
		super.onDestroy();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtil.info2("ActMediaPlayer", "onError");
		synchronized (lock) {
			lock.notify();
		}
		playerStatus = PLAYER_STATUS.PLAYER_IDLE;
		resetPlayer();
		runOnUiThread(new MediaStartRunnable(this));
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		LogUtil.info2("ActMediaPlayer", "onInfo:" + what + "  " + extra);
		
		// Buffering start shows the overlay and play icon; buffering end restores the pause icon
		// only if the player is actually playing.
		if (what==MediaPlayer.MEDIA_INFO_BUFFERING_START) { 
			LogUtil.info2("ActMediaPlayer", "onPlayingBufferCache:" + what + "  "
					+ extra + "   " + videoView.getBufferPercentage());
			bufferingView.setVisibility(View.VISIBLE);
			playButton.setImageResource(R.drawable.play_btn_style);
		} else if(what==MediaPlayer.MEDIA_INFO_BUFFERING_END){
			if (mp.isPlaying())
			{
				bufferingView.setVisibility(View.GONE);
				playButton.setImageResource(R.drawable.pause_btn_style);
			}
			
		}
		return true;
	}

	@Override
	public void onPlayingBufferCache(int percent) {
		LogUtil.error2("ActMediaPlayer", "onPlayingBufferCache:" + percent);
		// Only a full 100 percent cache hides the buffering view; any lower value shows it.
		bufferingView.setVisibility(percent == 100 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		LogUtil.info2("ActMediaPlayer", "onPrepared");
		bufferingView.setVisibility(View.GONE);
		
		playButton.setImageResource(R.drawable.pause_btn_style);
		playerStatus = PLAYER_STATUS.PLAYER_PREPARED;

		// The progress max is set in seconds so it shares units with the timer labels, e.g. a
		// 90500 ms video gives max 90.
		int duration = videoView.getDuration() / 1000;
		setTimeText(totalTimeText, duration);
		progressBar.setMax(duration);
		// Sent without the hasMessages guard that startProgressUpdates uses.
		playHandler.sendEmptyMessage(msgUpdateTime);
		mp.setOnBufferingUpdateListener(new MediaBufferingListener(this));
	}

	@Override
	protected void onRestart() {
		LogUtil.info2("ActMediaPlayer", "onRestart:" + savedPosition);
		bufferingView.setVisibility(View.VISIBLE);
		// The seek runs before play2 so playback resumes from savedPosition; 0 is treated as
		// nothing saved.
		if (savedPosition != 0) {
			videoView.seekTo(savedPosition);
		}
		play2();
		super.onRestart();
	}

	@Override
	public void onStop() {
		LogUtil.info2("ActMediaPlayer", "onStop");
		// Stopping the player here means onRestart must seek and start again rather than resume a
		// paused player.
		resetPlayer();
		super.onStop();
	}
}
