/*
 * Runs a video screen around a BVideoView player that starts on a not-playing view and switches to
 * a playing view with a control bar. onCreate reads the url, thumbnail and optional playlist
 * extras, finds the url in the playlist and starts a background HandlerThread whose looper drives
 * eventHandler. initViews wires the controls, registers this activity for the player's callbacks
 * and submits a thumbnail task to a shared executor. Player callbacks update playerStatus and post
 * message ids to uiHandler or eventHandler, and completion moves on to the next playlist entry. A
 * screen wake lock is held while playback runs.
 */
package com.norvedor.g1app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.cyberplayer.core.BVideoView.OnCompletionListener;
import com.baidu.cyberplayer.core.BVideoView.OnErrorListener;
import com.baidu.cyberplayer.core.BVideoView.OnInfoListener;
import com.baidu.cyberplayer.core.BVideoView.OnPlayingBufferCacheListener;
import com.baidu.cyberplayer.core.BVideoView.OnPreparedListener;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.norvedor.g1app.R;
import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.basefunc.DateUtil;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.data.DataPiViUrl;
import com.norvedor.g1app.data.VideoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActVideoView extends BaseActivity implements OnClickListener,OnCompletionListener,OnErrorListener,OnInfoListener,OnPlayingBufferCacheListener
,OnPreparedListener{

	final String tag = this.getClass().getSimpleName();
	/**
	 * onCompletion and onError set playerStatus and notify one waiting thread while holding this
	 * monitor.
	 */
	final Object lock = new Object();

	//	视频播放器的回调
	private final int msgIdle 						= 0;
	private final int msgPrepared					= 1;
	private final int msgCompletion 				= 2;
	private final int msgProgress					= 3;
	private final int msgHideControls				= 4;
	private final int msgError						= 5;
	private final int hideControlsDelay				= 5000;

	//	界面上的控件
	private TextView titleText;
	boolean isActive 								= true;
	private boolean isPlayViewShown;
	private View backButton;
	private Button mediaBackButton;
	private Button startPlayButton;
	private String accessKey 						= "YOUR_BAIDU_ACCESS_KEY";
	private String secretKey 						= "YOUR_BAIDU_SECRET_KEY_PLACEHOLDER";
	/**
	 * The player gets only the first 16 characters of the secret, and substring throws if the
	 * string is shorter than 16.
	 */
	private String shortSecretKey					= secretKey.substring(0, 16);
	private String thumbnailUrl						= "";
	String videoUrl 								= null;
	//视频控制组件所有资源
	private ImageButton playButton  				= null;
	private ImageButton prevButton 					= null;
	private ImageButton nextButton 					= null;
	private LinearLayout controlBar 				= null;
	SeekBar progressBar 							= null;
	TextView totalTimeText 							= null;
	TextView currentTimeText 						= null;
	TextView timeText;

	//	播放相关
	Object placeholder;
	VideoPlayerHandler eventHandler;
	private HandlerThread handlerThread;
	/**
	 * Position of the current video in playlist; onCreate sets it from the matching entry and
	 * onCompletion advances it.
	 */
	int currentIndex 								= 0;
	/**
	 * Millisecond position saved whenever prepared playback is stopped, either by onPause or by
	 * hiding the play view.
	 */
	int positionWhenPaused 							= 0;
	private boolean isPortrait 				= true;
	//播放器状态
	PLAYER_STATUS playerStatus 				= PLAYER_STATUS.PLAYER_IDLE;

	//	播放控件
	private View notPlayView;
	private View playingView;
	BVideoView videoView							= null;
	private PowerManager.WakeLock wakeLock 			= null;
	private boolean hardwareDecode 			= false;
	/**
	 * Replaced by an empty list rather than null when no usable playlist extra arrives, so size
	 * checks need no null test.
	 */
	List<VideoBean> playlist 						= new ArrayList<VideoBean>();
	private boolean isFromPlaylist 			= false;
	private Thread preparingThread 					=  new Thread(new ThumbDecodeTask(ActVideoView.this));
	boolean controlsVisible 				= false;
	Handler uiHandler								= new VideoPlayUiHandler(this);

	//	分享
	private UMSocialService shareService 	= UMServiceFactory.getUMSocialService("com.umeng.share");
	
	//	初始化标题栏、按钮事件
	final void initViews() {
		//标题
		titleText = (TextView)findViewById(R.id.r_tv_title_text);
		titleText.setText(R.string.video);
		//返回
		backButton = (View)findViewById(R.id.r_ib_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		startPlayButton = (Button)findViewById(R.id.btn_media_startplay);
		playButton = (ImageButton)findViewById(R.id.play_btn);
		notPlayView = (View)findViewById(R.id.media_not_play);
		playingView = (View)findViewById(R.id.media_playing);
		timeText = (TextView)findViewById(R.id.tv_media_time);
		if(isFromPlaylist){
			// In playlist mode the label is the last path segment of the url, so
			// "/media/clip01.mp4" gives "clip01.mp4". A url with no slash is shown whole, because
			// lastIndexOf returns -1 and the substring starts at 0.
			timeText.setText(videoUrl.substring(videoUrl.lastIndexOf("/")+1));
		}else{
			timeText.setText(DateUtil.getDateTime());
		}
		prevButton = (ImageButton)findViewById(R.id.play_pre);
		nextButton = (ImageButton)findViewById(R.id.play_next);
		if(!isFromPlaylist){
			prevButton.setVisibility(android.view.View.GONE);
			nextButton.setVisibility(android.view.View.GONE);
		}
		controlBar = (LinearLayout)findViewById(R.id.controlbar);
		progressBar = (SeekBar)findViewById(R.id.media_progress);
		totalTimeText = (TextView)findViewById(R.id.time_total);
		currentTimeText = (TextView)findViewById(R.id.time_current);
		bindListeners();

		//设置访问密钥（必须）
		BVideoView.setAKSK(accessKey, shortSecretKey);
		videoView = (BVideoView) findViewById(R.id.video_view);
		// 为Video控件注册回调处理类
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnInfoListener(this);
		System.out.println("mIsHwDecode 111=="+hardwareDecode);
		// 设置解码模式：0 为硬件解码，1 为软件解码
		videoView.setDecodeMode(hardwareDecode?0:1);
		AppBmap.getInstance();
		AppBmap.getExecutor().execute(preparingThread);
	}
	final void showTime(TextView tv,int t){
		// Splits a count of seconds: 3725 gives 1, 2 and 5 and prints "01:02:05", while 125 has
		// hour 0 and prints "02:05".
		int hour = t/3600;
		int minute = t%3600/60;
		int second = t%3600%60;
		if(hour==0){
			tv.setText(String.format("%02d:%02d",minute,second));
		}else{
			tv.setText(String.format("%02d:%02d:%02d",hour,minute,second));
		}
	}

	private void shareVideo(DataPiViUrl mPiVi) {
	}

	//	开始视频播放（前期准备或处理）
	private void startPlayback() {
		// Acquires only when the lock is not already held, so repeated starts do not stack
		// acquisitions.
		if(wakeLock != null && !wakeLock.isHeld())wakeLock.acquire();
		eventHandler.sendEmptyMessage(0);
		setPlayViewVisible(true);
		togglePlayPause();
		startPlayButton.setVisibility(android.view.View.INVISIBLE);
	}
	//	隐藏或显示播放页面
	final void setPlayViewVisible(boolean isVisible){
		isPlayViewShown = isVisible;
		LogUtil.info2(tag,"startOrFinishPlayView:"+isVisible);
		notPlayView.setVisibility(isVisible?android.view.View.GONE:android.view.View.VISIBLE);
		playingView.setVisibility(isVisible?android.view.View.VISIBLE:android.view.View.GONE);
		if(!isVisible){
			// The position is read only after onPrepared has fired, so an unprepared player is not
			// queried or stopped.
			if(playerStatus==PLAYER_STATUS.PLAYER_PREPARED){
				positionWhenPaused = videoView.getCurrentPosition();
				videoView.stopPlayback();
			}
			if(wakeLock != null && wakeLock.isHeld())wakeLock.release();
			startPlayButton.setVisibility(android.view.View.VISIBLE);
		}
		// A landscape request is flipped back through toggleOrientation, which yields portrait as
		// long as isPortrait still mirrors the requested orientation.
		if(this.getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			toggleOrientation();
	}
	//	视频播放暂停
	private void togglePlayPause(){
		// The player's state picks the branch. Pausing releases the wake lock and shows the big
		// start button; resuming reacquires the lock and hides the button. Both branches set
		// controlsVisible without touching the bar itself.
		if (videoView.isPlaying()) {
			playButton.setImageResource(R.drawable.play_btn_style);
			videoView.pause();
			if(wakeLock != null && wakeLock.isHeld())wakeLock.release();
			startPlayButton.setVisibility(View.VISIBLE);
		} else {
			playButton.setImageResource(R.drawable.pause_btn_style);
			videoView.resume();
			if(wakeLock != null && !wakeLock.isHeld())wakeLock.acquire();
			startPlayButton.setVisibility(View.INVISIBLE);
		}
		controlsVisible=true;
	}
	private void bindListeners(){
		startPlayButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		prevButton.setOnClickListener(new PreviousVideoClickListener(this));
		nextButton.setOnClickListener(new NextVideoClickListener(this));
		VideoSeekBarListener listener = new VideoSeekBarListener(this);
		progressBar.setOnSeekBarChangeListener(listener);
	}
	//	切换横竖屏显示
	private void toggleOrientation(){
		isPortrait = !isPortrait;
		LogUtil.info2(tag,"fullScreenSwitch isPortrait:"+isPortrait);
		setRequestedOrientation(isPortrait?ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
	//	控制条是否需要显示
	public void setControlsVisible(boolean visible) {
		if (visible) {
			controlBar.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			mediaBackButton.setVisibility(View.VISIBLE);
		}else{
			controlBar.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			mediaBackButton.setVisibility(View.INVISIBLE);
		}
		controlsVisible = (visible?true:false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the share service's sign-on handler registered for this request
		// code, if there is one.
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	@Override
	public void onBackPressed() {
		// The first back press closes the play view and stops playback; only a second press leaves
		// the activity.
		if(isPlayViewShown){
			setPlayViewVisible(false);
		}else{
			super.onBackPressed();
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.r_ib_title_left:
			this.finish();
			break;
		case R.id.btn_media_startplay:
			startPlayback();
			break;
		case R.id.ll_share_community:
			// Packs the current video and thumbnail urls for shareVideo.
			DataPiViUrl mPiVi = new DataPiViUrl();
			mPiVi.setmOriginUrl(videoUrl);
			mPiVi.setmThumbnailUrl(thumbnailUrl);
			shareVideo(mPiVi);
			break;
		case R.id.play_btn:
			togglePlayPause();
			break;
		case R.id.btn_media_back:
			setPlayViewVisible(false);
			break;
		}
	}

	@Override
	public void onCompletion() {
		Log.v(tag,"onCompletion");
		// The status change and the notify happen under the monitor, so a thread waiting on lock
		// sees PLAYER_IDLE when it wakes.
		synchronized (lock) {
			playerStatus = PLAYER_STATUS.PLAYER_IDLE;
			lock.notify();
		}
		uiHandler.removeMessages(msgPrepared);
		// With a playlist, playback loops: size 3 at index 2 moves to 3, wraps to 0, and then
		// eventHandler gets msgIdle. Without a playlist, uiHandler gets msgCompletion instead.
		if(playlist.size()!=0){
			if(isActive&&(playerStatus!=PLAYER_STATUS.PLAYER_IDLE)){
				videoView.stopPlayback();
			}
			currentIndex++;
			if(currentIndex>=playlist.size())currentIndex=0;
			videoUrl = playlist.get(currentIndex).getFilename();
			if(isFromPlaylist)
				uiHandler.sendEmptyMessage(msgHideControls);
			// Dropping any queued msgIdle first leaves at most one pending.
			if(eventHandler.hasMessages(msgIdle))
				eventHandler.removeMessages(msgIdle);
			eventHandler.sendEmptyMessage(msgIdle);
		}else{
			uiHandler.sendEmptyMessage(msgCompletion);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_media_main);
		PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen and keyboard bright, and ON_AFTER_RELEASE keeps the
		// screen on a little longer after release.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,"NewVideoViewPlayingActivity");
		LogUtil.info2(tag,"onCreate");

		hardwareDecode = getIntent().getBooleanExtra("isHW", false);

		mediaBackButton = (Button)findViewById(R.id.btn_media_back);
		Bundle b = getIntent().getExtras();
		// The extras must exist here: getExtras returns null for an intent without them, and this
		// line would then throw.
		videoUrl = b.getString("url");
		thumbnailUrl = b.getString("thumbnailUrl");
		System.out.println(videoUrl);
		// The cast is unchecked, so a list holding other element types fails only later, when an
		// element is read as VideoBean.
		Serializable s = b.getSerializable("playlist");
		if(null != s){
			playlist =(List<VideoBean>)s;
		}
		if(playlist==null){
			System.out.println("playlist =NULL");
			playlist = new ArrayList<VideoBean>();
		}
		LogUtil.info2(tag," playlist.size(): "+playlist.size());
		// The first entry whose filename equals the url exactly sets the start index and turns on
		// playlist mode. With no match, the index stays 0 and the screen stays in single-video
		// mode even if a playlist was passed.
		for(int i=0;i<playlist.size();i++){
			if(playlist.get(i).getFilename().equals(videoUrl)){
				currentIndex = i;
				isFromPlaylist = true;
				break;
			}
		}
		// onCreate runs on the main thread, so runOnUiThread executes this runnable immediately
		// rather than queueing it.
		runOnUiThread(new VideoUpdateRunnable(ActVideoView.this));
		setControlsVisible(true);
		// Background-priority thread whose looper serves eventHandler; it has to be started before
		// getLooper is called.
		handlerThread = new HandlerThread("event handler thread",android.os.Process.THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();
		eventHandler = new VideoPlayerHandler(this,handlerThread.getLooper());
		mediaBackButton.setOnClickListener(this);//视频播放中返回按钮
		uiHandler.sendEmptyMessageDelayed(msgProgress,5000);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.isActive = false;
		handlerThread.quit();
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	@Override
	public boolean onError(int errCode,int isHWCodec) {
		Log.v(tag,"onError");
		// Same status reset as onCompletion, but with no playlist advance and no completion
		// message.
		synchronized (lock) {
			playerStatus = PLAYER_STATUS.PLAYER_IDLE;
			lock.notify();
		}
		uiHandler.removeMessages(msgPrepared);
		return true;
	}
	
	@Override
	public boolean onInfo(int infoCode,int isHWCodec) {
		// Every info code falls to the default branch and is reported as handled.
		switch(infoCode){
		default:
			return true;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		System.out.println("KEYCODE....................... ==="+keyCode);
		return super.onKeyDown(keyCode,event);
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(playerStatus==PLAYER_STATUS.PLAYER_PREPARED){
			positionWhenPaused = videoView.getCurrentPosition();
			videoView.stopPlayback();
		}
		if(wakeLock != null && wakeLock.isHeld())wakeLock.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reacquires the wake lock only once initViews has set the start button and that button is
		// hidden, which is the state togglePlayPause leaves during playback.
		if(startPlayButton != null && startPlayButton.getVisibility() != View.VISIBLE
				&& wakeLock != null && !wakeLock.isHeld())wakeLock.acquire();
	}

	@Override
	public void onPlayingBufferCache(int percent) {
	}

	@Override
	public void onPrepared() {
		Log.v(tag,"onPrepared");
		playerStatus = PLAYER_STATUS.PLAYER_PREPARED;
		uiHandler.sendEmptyMessage(msgPrepared);
	}
	@Override
	public Object onRetainNonConfigurationInstance() {
		return videoView.getCurrentPosition();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only the finger-up action toggles the control bar, and returning true consumes every
		// touch event.
		if(ev.getAction()==MotionEvent.ACTION_UP){
			setControlsVisible(controlsVisible?false:true);
		}
		return true;
	}

	/**
	 * Only PLAYER_PREPARED is tested, and it gates the reading and saving of the playback
	 * position.
	 */
	enum PLAYER_STATUS {
		PLAYER_IDLE,PLAYER_PREPARING,PLAYER_PREPARED
	}
}
