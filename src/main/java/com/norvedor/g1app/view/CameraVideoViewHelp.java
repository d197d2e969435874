/*
 * Drives a VideoView embedded in a host view, switching between a cover image with a start button
 * and a playing view with a control bar. Starting posts EVENT_PLAY to EventHandler, which sets the
 * path and starts the player. The MediaPlayer callbacks then move mPlayerStatus through PREPARING,
 * PREPARED and IDLE, and onPrepared begins a 200 ms position-polling loop on mUIHandler. On
 * completion the helper either advances through playlist and plays again, or returns to the cover
 * view. init must be called first because it builds every view reference. The host forwards
 * onPause, onDestroy and onBackPressed so the player stops and the wake lock is released.
 */
package com.norvedor.g1app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.baidu.cyberplayer.core.BVideoView;
import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.CacheUtils;
import com.norvedor.g1app.basefunc.Log4jUtil;
import com.norvedor.g1app.basefunc.cacheimg.view.CustomView;
import com.norvedor.g1app.data.VideoBean;
import com.norvedor.g1app.func.FunStaticUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class CameraVideoViewHelp implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		BVideoView.OnPlayingBufferCacheListener, View.OnClickListener {

	/**
	 * Tag that identifies the wake lock created in init.
	 */
	private static final String POWER_LOCK = "NewVideoViewPlayingActivity";

	private Activity mContext;

    /**
     * 日志
     */
    private Logger mLog4j = Log4jUtil.getLogger(this.getClass().getSimpleName());


	private String mThumbnailUrl = "";

	private String mVideoSource = null;

	private ImageButton mPlaybtn = null;
	private ImageButton mPrebtn = null;
	private ImageButton mForwardbtn = null;
	private RelativeLayout mController = null;
	private SeekBar mProgress = null;
	private TextView mDuration = null;
	private TextView mCurrPostion = null;
	/**
	 * Index into playlist; the previous, next and completion paths wrap it at both ends.
	 */
	private int m_iPlayCurItem = 0;
	/**
	 * Resume position in milliseconds; EventHandler seeks to it once and then zeroes it, and the
	 * skip buttons zero it so a new clip starts from the beginning.
	 */
	private int mLastPos = 0;

	/**
	 * Set to PREPARING after start in EventHandler, to PREPARED in onPrepared, and back to IDLE in
	 * reset, onError and onCompletion.
	 */
	private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;

	private EventHandler mEventHandler;

	private VideoView mVV = null;

	private final Object SYNC_Playing = new Object();

	/**
	 * Created in init, acquired in startPlay, and released in reset when held.
	 */
	private PowerManager.WakeLock mWakeLock = null;

    private List<VideoBean> playlist = new ArrayList<VideoBean>();

    /**
     * EVENT_PLAY is sent only to mEventHandler and the other codes only to mUIHandler, so codes
     * are distinct only within each handler.
     */
    private final int    EVENT_PLAY = 0;
	private final int    UI_EVENT_UPDATE_CURRPOSITION = 1;
	private final int 	 PLAY_COMPLETE = 2;
	private final int    MENU_VISIABLE = 3;
    private final int 	 UPDATE_VIDEO_NAME = 4;

	private final int 	CREATE_VIDEO_THUMB = 5;
	/**
	 * Delay in milliseconds before a shown control bar hides itself (5000 ms).
	 */
	private final int    MENU_VISIABLE_OFFSET = 5000;
	/**
	 * Read in initUI to hide the previous and next buttons, and in onCompletion to post the
	 * file-name update.
	 */
	private  boolean isMultiVideo = false;
	/**
	 * Cleared by the skip buttons and onDestroy; onCompletion reads it before deciding whether to
	 * stop playback.
	 */
	boolean isrealfinish = true;
	private View mRootView;
	private TextView mVideoTimeTv;
	private Button mStartPlayBtn;

	@SuppressLint("HandlerLeak")
    Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
			case UI_EVENT_UPDATE_CURRPOSITION:
				// Positions arrive in milliseconds and are truncated to whole seconds, e.g. 75500
				// ms becomes 75, shown as "01:15"; the seek bar's max is therefore in seconds as
				// well.
				int currPosition = mVV.getCurrentPosition() / 1000;
				int duration = mVV.getDuration() / 1000;
				updateTextViewWithTimeFormat(mCurrPostion, currPosition);
				updateTextViewWithTimeFormat(mDuration, duration);
				mProgress.setMax(duration);
				mProgress.setProgress(currPosition);
				// The loop re-posts itself every 200 ms and stops only when reset, onError,
				// onCompletion or onStartTrackingTouch removes the pending message.
				mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 200);
				break;
			case PLAY_COMPLETE:
				startOrFinishPlayView(false);
				break;
			case MENU_VISIABLE:
				// Fires MENU_VISIABLE_OFFSET after the bar was shown by a tap, and hides it only
				// if it is still visible.
				if(mIsBarShow)
					updateControlBar(false);
				break;
				case UPDATE_VIDEO_NAME:
					// Shows the text after the last '/', e.g. "/a/b/clip.mp4" gives "clip.mp4";
					// with no '/', lastIndexOf returns -1, so the whole string is shown.
					mVideoTimeTv.setText(mVideoSource.substring(mVideoSource.lastIndexOf("/")+1));
					break;
				case CREATE_VIDEO_THUMB:
					mLog4j.info("视频截图结束，展示图片");
					((ImageView)mRootView.findViewById(R.id.iv_camera_photo)).setImageBitmap((Bitmap)msg.obj);
					String lImageName = mThumbnailUrl.substring(mThumbnailUrl.lastIndexOf("/")+1);
					File cacheDir = FunStaticUtils.getDiskCacheDir(mContext, "cloudphoto");
					FunStaticUtils.cacheSingleSourceImageFile((Bitmap)msg.obj,lImageName, cacheDir);
					break;

            default:
                break;
            }
        }

    };

	private enum PLAYER_STATUS {
		PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED
	};

	@SuppressLint("ClickableViewAccessibility")
	public void init(Activity context,View view, String videoSource, String thumbnailUrl) {
		this.mThumbnailUrl = thumbnailUrl;
		this.mRootView = view;
		this.mContext = context;
		mWakeLock = ((PowerManager) mContext
				.getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.FULL_WAKE_LOCK |
						PowerManager.ON_AFTER_RELEASE, POWER_LOCK);

		mLog4j.info("onCreate");
		this.mVideoSource = videoSource;
		this.mThumbnailUrl = thumbnailUrl;
		// The literal-first equals is false for null, so the null check that follows is what skips
		// the prefetch for a null URL.
		if(!"".equals(mThumbnailUrl)&&mThumbnailUrl!=null)
			FunStaticUtils.saveImageFileFromImageUrl(mThumbnailUrl);
		// Created on the calling thread's looper; startPlay, the skip buttons and onCompletion all
		// post play requests to it.
		mEventHandler = new EventHandler();
        mLog4j.info("mEventHandler:" + mEventHandler);

        initUI();
	}

	/**
	 * Returns false until initUI has assigned mVV.
	 */
	public boolean isPlaying(){
		return mVV == null ? false : mVV.isPlaying();
	}

	/**
	 * True while the playing view is shown instead of the cover; only startOrFinishPlayView writes
	 * it, and onBackPressed reads it.
	 */
	private boolean mIsPlaying;

	@SuppressLint("NewApi")
	private void initUI() {
		mStartPlayBtn = (Button) mRootView.findViewById(R.id.btn_media_startplay);
		mStartPlayBtn.setVisibility(View.VISIBLE);
		mStartPlayBtn.setOnClickListener(this);

		mPlaybtn = (ImageButton) mRootView.findViewById(R.id.play_btn);
		mPlayingView = mRootView.findViewById(R.id.media_playing);

		mPlayingView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each tap toggles the control bar: showing it schedules an auto-hide after 5000
				// ms, and hiding it cancels any pending auto-hide.
				if(event.getAction() == MotionEvent.ACTION_UP){
					updateControlBar(!mIsBarShow);
					if(mIsBarShow){
						mUIHandler.sendEmptyMessageDelayed(MENU_VISIABLE, MENU_VISIABLE_OFFSET);
					} else {
						if (mUIHandler.hasMessages(MENU_VISIABLE)) {
							mUIHandler.removeMessages(MENU_VISIABLE);
						}
					}
				}
				// Consuming the event, including ACTION_DOWN, is what lets this view receive the
				// later ACTION_UP.
				return true;
			}
		});

		mFullScreenSwitchIBtn = (ImageButton) mRootView.findViewById(R.id.ibtn_camera_fullscreen_switch);
		mFullScreenSwitchIBtn.setVisibility(View.GONE);
		mPrebtn = (ImageButton) mRootView.findViewById(R.id.play_pre);
		mForwardbtn = (ImageButton) mRootView.findViewById(R.id.play_next);
        if (!isMultiVideo) {
            mPrebtn.setVisibility(View.GONE);
            mForwardbtn.setVisibility(View.GONE);
        }
		mController = (RelativeLayout) mRootView.findViewById(R.id.controlbar);
		mProgress = (SeekBar) mRootView.findViewById(R.id.media_progress);
		mDuration = (TextView) mRootView.findViewById(R.id.time_total);
		mCurrPostion = (TextView) mRootView.findViewById(R.id.time_current);
		registerCallbackForControl();

		mVV = (VideoView) mRootView.findViewById(R.id.video_view);
		mVV.setOnPreparedListener(this);
		mVV.setOnCompletionListener(this);
		mVV.setOnErrorListener(this);
		mVV.setOnInfoListener(this);
		// No path has been set yet, so this duration is only logged.
		int duration = mVV.getDuration();
		mLog4j.info("duration:" + duration);
		mCurrPostion.setText("00:00");
		mDuration.setText("00:00");
		setData(mVideoSource,mThumbnailUrl);
	}

	/**
	 * Replaces the source and thumbnail, returns to the cover view and loads the thumbnail into
	 * iv_camera_photo; it does not start playback.
	 */
	public void setData(String mVideoSource, String thumbUrl){
		mLog4j.info("5s视频返回成功  mVideoSource" + mVideoSource +"  "+thumbUrl);
		this.mVideoSource = mVideoSource;
		mThumbnailUrl = thumbUrl;
		startOrFinishPlayView(false);
		CacheUtils.getCacheUtils();
		CacheUtils.cacheimg(thumbUrl,(CustomView) mRootView.findViewById(R.id.iv_camera_photo));
	}

	private View mPlayingView;
	private ImageButton mFullScreenSwitchIBtn;

	/**
	 * Unlike stopPlay, this hides only the playing view and leaves the cover and start button as
	 * they were.
	 */
	public void setGone(){
		mPlayingView.setVisibility(View.GONE);
		mProgress.setProgress(0);
		reset();
	}

	/**
	 * Stops polling, stops playback if running, and marks the player idle. Nothing waits on
	 * SYNC_Playing any more, so its notify has no effect. Exceptions are logged and swallowed.
	 */
	private void reset() {
		try {
			mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
			if (isPlaying()) {
				mVV.stopPlayback();
			}
			synchronized (SYNC_Playing) {
				SYNC_Playing.notify();
			}
			mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
			mLog4j.info("mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE");
			if (mWakeLock != null && mWakeLock.isHeld()) {
				mWakeLock.release();
			}
		} catch (Exception e) {
			mLog4j.error(e.toString());
		}
	}

	/**
	 * Switches between the cover (background and start button) and the playing view; false also
	 * zeroes the time labels and progress. The player itself is not touched here.
	 */
	private void startOrFinishPlayView(boolean isPlaying) {
		mLog4j.info("startOrFinishPlayView:" + isPlaying);
		mIsPlaying = isPlaying;
		 mRootView.findViewById(R.id.flyt_camera_pic_bg).setVisibility(isPlaying ? View.GONE
				 : View.VISIBLE);
		mRootView.findViewById(R.id.btn_media_startplay).setVisibility(
				isPlaying ? View.GONE : View.VISIBLE);
		mPlayingView.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
		if (!isPlaying) {
			updateTextViewWithTimeFormat(mCurrPostion, 0);
			updateTextViewWithTimeFormat(mDuration, 0);
			mPlaybtn.setImageResource(R.drawable.play_btn_style);
			mProgress.setProgress(0);
		}
	}

	@SuppressLint("Wakelock")
	public void startPlay() {
		if (mWakeLock != null && !mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}
		if (mEventHandler != null)
			mEventHandler.sendEmptyMessage(EVENT_PLAY);
		startOrFinishPlayView(true);
		mRootView.findViewById(R.id.flyt_video_cache).setVisibility(View.VISIBLE);
		mPlaybtn.setImageResource(R.drawable.play_btn_style);
	}

	public void stopPlay() {
        mLog4j.info("停止播放");
		// Stops the current clip and returns to the cover view without advancing the playlist.
		reset();
		startOrFinishPlayView(false);
	}

	/**
	 * Toggles between pause and resume on the current clip, swapping the icon and the visibility
	 * of the big start button; it sets the bar flag without changing the bar's visibility.
	 */
	private void playOrPause() {
		if (mVV != null) {
			if (mVV.isPlaying()) {
				mPlaybtn.setImageResource(R.drawable.play_btn_style);
				mVV.pause();
				mStartPlayBtn.setVisibility(View.VISIBLE);
			} else {
				mPlaybtn.setImageResource(R.drawable.pause_btn_style);
				mVV.start();
				mStartPlayBtn.setVisibility(View.INVISIBLE);
			}
			mIsBarShow = true;
		}
		

	}

	private void registerCallbackForControl() {
		mStartPlayBtn.setOnClickListener(this);
		mPlaybtn.setOnClickListener(this);
		
		mPrebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isrealfinish = false;
			// An empty playlist does nothing here except clear isrealfinish; otherwise the index
			// wraps, e.g. with 3 items, 0 becomes 2.
			if(playlist.size() != 0 ){
				if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
					mVV.stopPlayback();
				}

                if (--m_iPlayCurItem < 0) {
                    m_iPlayCurItem = playlist.size() - 1;
                }

                mLastPos = 0;
                mVideoSource = playlist.get(m_iPlayCurItem).getFilename();

                // Dropping a queued request means rapid taps play only the last selection.
                if (mEventHandler.hasMessages(EVENT_PLAY)) {
                    mEventHandler.removeMessages(EVENT_PLAY);
                }
				mEventHandler.sendEmptyMessage(EVENT_PLAY);

			}
			}

		});

		mForwardbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isrealfinish = false;
				if(playlist.size() != 0 ){
					if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
						mVV.stopPlayback();
					}

                    // Wraps past the end, e.g. with 3 items, 2 becomes 0.
                    if (++m_iPlayCurItem >= playlist.size()) {
                        m_iPlayCurItem = 0;
                    }
                    mLastPos = 0;
                    mVideoSource = playlist.get(m_iPlayCurItem).getFilename();

                    if (mEventHandler.hasMessages(EVENT_PLAY)) {
                        mEventHandler.removeMessages(EVENT_PLAY);
                    }
					mEventHandler.sendEmptyMessage(EVENT_PLAY);

					
				}
			}

		});

		// SeekBar Listener
		SeekBar.OnSeekBarChangeListener osbc1 = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only drags act here, so the polling loop's own setProgress calls do not pause
				// playback.
				if (fromUser) {
					if (isPlaying()) {
						mVV.pause();
					}

					updateTextViewWithTimeFormat(mCurrPostion, progress / 1000);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Stops polling so the loop cannot move the thumb while it is being dragged.
				mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Progress is in seconds, so it is multiplied by 1000 for seekTo, e.g. 42 gives
				// 42000 ms; playback then resumes and polling restarts.
				int iseekPos = seekBar.getProgress();
				mVV.seekTo(iseekPos * 1000);
				mVV.start();
				mLog4j.info("seek to " + iseekPos);
				mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
			}
		};
		mProgress.setOnSeekBarChangeListener(osbc1);
	}

	@SuppressLint("DefaultLocale")
	private void updateTextViewWithTimeFormat(TextView view, int second) {
		int hh = second / 3600;
		int mm = second % 3600 / 60;
		int ss = second % 60;

		String strTemp = null;

		if (0 != hh) {
			strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
		} else {
			strTemp = String.format("%02d:%02d", mm, ss);
		}

		view.setText(strTemp);
	}

    /**
     * Runs play requests; a request arriving while preparing first stops the clip being
     * prepared.
     */
    class EventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case EVENT_PLAY:
                    mLog4j.info("EVENT_PLAY:mPlayerStatus" + mPlayerStatus);
                    // 如果正在准备，先停止上一次播放
                    if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARING) {
                        mLog4j.info("stop previous player before playing");
                        mVV.stopPlayback();
                        mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
                    }

                    // If a clip was still preparing, it was stopped above and marked IDLE, so the
                    // new path starts from a clean state.
                    mVV.setVideoPath(mVideoSource);

                    mLog4j.info("mVideoSource:" + mVideoSource);

                    // Applied once and then zeroed, so later play requests start from the
                    // beginning.
                    if (mLastPos > 0) {
                        mVV.seekTo(mLastPos);
                        mLastPos = 0;
                    }

                    // A failing start is only logged, and mPlayerStatus keeps its earlier value.
                    try {
                        mLog4j.info("播放开始");
                        mVV.start();
                        mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;
                    } catch (Exception e) {
                        mLog4j.info("播放失败" + e.toString());
                    }

                    break;
                default:
                    break;
            }
        }
    }

	/**
	 * Stops playback, releases the wake lock and shows the cover again.
	 */
	public void onPause() {
		mLog4j.info("onPause");
		reset();
		startOrFinishPlayView(false);
	}

	private boolean mIsBarShow = false;

	/**
	 * INVISIBLE rather than GONE keeps the bar's layout space, so the video does not shift when
	 * the bar toggles.
	 */
	public void updateControlBar(boolean show) {
		if (show) {
            mLog4j.info("显示进度");
			mController.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.VISIBLE);
		} else {
            mLog4j.info("隐藏进度");
			mController.setVisibility(View.INVISIBLE);
			mProgress.setVisibility(View.INVISIBLE);
		}
		mIsBarShow = show;
	}
	
	public void onDestroy() {
		isrealfinish = false;
		onPause();
	}

	@Override
	public void onPlayingBufferCache(int percent) {
        mLog4j.info("onPlayingBufferCache:" + percent);
		mRootView.findViewById(R.id.flyt_video_cache).setVisibility(percent == 100 ? View.GONE : View.VISIBLE);
		((TextView)mRootView.findViewById(R.id.tv_video_cache_text)).setText(String.valueOf(percent));
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
        mLog4j.info("onPrepared");
        mRootView.findViewById(R.id.flyt_video_cache).setVisibility(View.GONE);
        mPlaybtn.setImageResource(R.drawable.pause_btn_style);
		mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
        mLog4j.info("mPlayerStatus = PLAYER_PREPARED");
        mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
        mLog4j.info("onError");
		// Nothing waits on SYNC_Playing any more, so its notify has no effect; returning true
		// tells MediaPlayer the error is handled so no completion follows.
		synchronized (SYNC_Playing) {
			SYNC_Playing.notify();
		}
		mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;

        mLog4j.info("mPlayerStatus = PLAYER_IDLE");
		
		mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
		
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
        mLog4j.info("onCompletion");
		synchronized (SYNC_Playing) {
			SYNC_Playing.notify();
		}
		mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
        mLog4j.info("mPlayerStatus = PLAYER_IDLE");

		updateTextViewWithTimeFormat(mCurrPostion, 0);
		updateTextViewWithTimeFormat(mDuration, 0);
		mPlaybtn.setImageResource(R.drawable.play_btn_style);
		mProgress.setProgress(0);
		mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
		
		if (playlist.size() != 0) {
			if (isrealfinish && mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
				mVV.stopPlayback();
			}
            if (++m_iPlayCurItem >= playlist.size()) {
                m_iPlayCurItem = 0;
            }
            mVideoSource = playlist.get(m_iPlayCurItem).getFilename();

			if (isMultiVideo) {
				// The literal 4 is UPDATE_VIDEO_NAME, which shows the new clip's file name.
				mUIHandler.sendEmptyMessage(4);
			}
            if (mEventHandler.hasMessages(EVENT_PLAY)) {
                mEventHandler.removeMessages(EVENT_PLAY);
            }
			mEventHandler.sendEmptyMessage(EVENT_PLAY);
		} else {
			mUIHandler.sendEmptyMessage(PLAY_COMPLETE);
		}
	}

	/**
	 * Returns the current position in milliseconds, autoboxed to Integer.
	 */
	public Object onRetainNonConfigurationInstance() {
		int data = mVV.getCurrentPosition();
		return data;
	};
	@Override
	public void onClick(View v) {
		// The start button begins playback and the small play button toggles pause; other ids are
		// ignored.
		switch (v.getId()) {
		case R.id.btn_media_startplay:
			startPlay();
			break;
		case R.id.play_btn:
			playOrPause();
		default:
			break;
		}
	}
	
	public void onBackPressed(){
		mLog4j.info("onBackPressed");
		// Only switches back to the cover view; playback and the wake lock are not stopped here.
		if (mIsPlaying){
			startOrFinishPlayView(false);
		}
	}
	


	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering start shows the overlay and play icon; buffering end restores them only if the
        // player is actually playing. Returning true marks the info as handled.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            mLog4j.info("onPlayingBufferCache:" + what + "  " + extra);
            mRootView.findViewById(R.id.flyt_video_cache).setVisibility(View.VISIBLE);
            mPlaybtn.setImageResource(R.drawable.play_btn_style);
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (mp.isPlaying()) {
                mRootView.findViewById(R.id.flyt_video_cache).setVisibility(View.GONE);
                mPlaybtn.setImageResource(R.drawable.pause_btn_style);
            }

        }
		return true;
	}
}
