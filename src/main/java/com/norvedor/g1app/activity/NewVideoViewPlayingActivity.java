/*
 * Shows a video's file name and thumbnail, with buttons to play or download it. onCreate reads
 * url, thumbnailUrl, playlist and position from the intent extras, then initViews wires the
 * buttons. Playing hands the URL, list and position to IntentUtil.playVideoList. Downloading goes
 * through AppUtils.downloadFile unless downloadManager reports the URL as already downloading or a
 * local copy exists. While the activity is registered with EventBus, a VideoBean event replaces
 * the current URL, position and thumbnail if its position falls inside the playlist.
 */
package com.norvedor.g1app.activity;

import android.annotation.SuppressLint;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.BitmapCache;
import com.norvedor.g1app.basefunc.FileUtil;
import com.norvedor.g1app.basefunc.IntentUtil;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.ToastUtil;
import com.norvedor.g1app.basefunc.cacheimg.view.CustomView;
import com.norvedor.g1app.data.VideoBean;
import com.norvedor.g1app.func.DownloadBinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewVideoViewPlayingActivity extends BaseActivity implements View.OnClickListener {

	final String tag = this.getClass().getSimpleName();

	protected boolean initialized = false;
	boolean isReady = true;
	DownloadBinder downloadManager;

	private String thumbnailUrl = "";
	private String videoUrl = "";
	private RelativeLayout rootLayout = null;
	private int playPosition = 0;
	private boolean autoStart = true;
	private VideoView videoView = null;

	private boolean hasMultiple = false;

	private ServiceConnection serviceConnection = new DownloadServiceConnection(this);

	private List<VideoBean> playlist;

	private ToastUtil toast;

	private Button playButton;
	private TextView timeText;
	private TextView titleText;
	private View titleLeftView;
	private CustomView thumbnailView;
	private Button downloadButton;
	private View notPlayView;

	private String getLocalVideoPath() {
		return FileUtil.getVideoPath(videoUrl);
	}

	private void updateVideoInfo(String thumbnailUrl) {
		LogUtil.information(tag, "mVideoSource:" + videoUrl + "  mThumbnailUrl:" + thumbnailUrl + "  m_iPlayCurItem:"
				+ playPosition);
		// Shows the text after the last slash, so "dir/a.mp4" gives "a.mp4"; with no slash,
		// lastIndexOf returns -1 and the whole URL is shown.
		timeText.setText(videoUrl.substring(videoUrl.lastIndexOf("/") + 1));
		this.thumbnailUrl = thumbnailUrl;
		// An empty URL loads nothing, so the view keeps whatever image it already had.
		if (!TextUtils.isEmpty(this.thumbnailUrl)) {
			BitmapCache.getInstance().loadImageView(this.thumbnailUrl, thumbnailView);
		}
	}
	
	private void downloadVideo() {
		LogUtil.information(tag,"downLoadVideo");
		// The download check is skipped while downloadManager is null. A download already in
		// progress is checked before a local copy.
		if (downloadManager != null && downloadManager.isDownloading(videoUrl)) {
			toast.show("已在下载列表");
			return;
		}
		if (FileUtil.hasLocalVideo(videoUrl)) {
			toast.show("不需要再下载");
			return;
		}
		toast.show("已经添加到下载列表");
		AppUtils.downloadFile(getApplicationContext(),
				videoUrl, FileUtil.getVideoDir(), null);
	}

	/**
	 * Relies on downloadButton having been found in onCreate before this runs, because it is used
	 * here without a lookup.
	 */
	@SuppressLint("NewApi")
	private void initViews() {
		titleText = (TextView) findViewById(R.id.r_tv_title_text);
		titleText.setText(R.string.video);
		titleLeftView = findViewById(R.id.r_ib_title_left);
		titleLeftView.setVisibility(View.VISIBLE);
		titleLeftView.setOnClickListener(this);
		playButton = (Button) findViewById(R.id.btn_media_startplay);
		notPlayView = findViewById(R.id.media_not_play);
		timeText = (TextView) findViewById(R.id.tv_media_time);
		thumbnailView = (CustomView) findViewById(R.id.iv_photo);
		// An empty local path is treated as no local copy; any other path gives the download
		// button its pressed image.
		if (!getLocalVideoPath().equals("")) {
			downloadButton.setBackgroundResource(R.drawable.download_pressed);
		}
		downloadButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		updateVideoInfo(thumbnailUrl);
	}

	private void playVideo() {
		if (!TextUtils.isEmpty(videoUrl)) {
			IntentUtil.playVideoList(NewVideoViewPlayingActivity.this, videoUrl, playlist, playPosition, false);
		} else {
			LogUtil.information(tag, "播放路径为空");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_ib_title_left:
			finish();
			break;
		case R.id.btn_media_startplay:
			playVideo();
			break;
		case R.id.ibtn_media_download:
			downloadVideo();
			break;
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_media_main);
		// Pairs with the unregister in onDestroy; while registered, onEventMainThread receives
		// VideoBean events on the main thread.
		EventBus.getDefault().register(this);
		toast = new ToastUtil(getApplicationContext());
		LogUtil.information(tag, "onCreate");
		downloadButton = (Button) findViewById(R.id.ibtn_media_download);
		Bundle bundle = getIntent().getExtras();
		videoUrl = bundle.getString("url");
		thumbnailUrl = bundle.getString("thumbnailUrl");
		Serializable serializable = bundle.getSerializable("playlist");
		if (serializable != null) {
			// A missing playlist falls back to an empty list, so later size checks never meet
			// null.
			playlist = (List<VideoBean>) serializable;
		}
		if (playlist == null) {
			playlist = new ArrayList<VideoBean>();
		}
		// Is true only when the playlist has two or more entries.
		if (playlist.size() > 1) {
			hasMultiple = true;
		}
		// Bundle.getInt returns 0 when the "position" extra is absent.
		playPosition = bundle.getInt("position");
		LogUtil.information(tag, "playlist:"+playlist.size());
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	private static Handler mainHandler = new Handler();
	
	public void onEventMainThread(final VideoBean bean) {
		LogUtil.information(tag, "收到:");
		if (bean != null) {
			LogUtil.information(tag, "收到:"+bean.toString());
			// With 3 entries, position 2 updates the screen and position 3 is ignored; a negative
			// position also passes this check.
			if (bean.getPosition() < playlist.size()) {
				videoUrl = bean.getFilename();
				playPosition = bean.getPosition();
				updateVideoInfo(bean.getMinimage());
			} else {
				LogUtil.information(tag, "不需要加载图片");
			}
		}
	}
}
