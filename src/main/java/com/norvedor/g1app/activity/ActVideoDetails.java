/*
 * Plays one video from the intent's "url" extra in a VideoView with no media controller. When a
 * blog id comes with it, the screen also shows a panel with the "content" text and an enter
 * button, and openBlog can open ActBlogDetails with that id. onPause records the playback position
 * and stops the player, and onResume seeks back to it, with -1 meaning nothing is saved.
 */
package com.norvedor.g1app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.LogUtil;

public class ActVideoDetails extends BaseActivity{

	private final String tag 			= this.getClass().getSimpleName();
	private TextView titleText;
	private View backButton;
	private View detailLayout;
	private TextView contentText;
	private TextView enterButton;
	/**
	 * -1 means no saved position; onResume only restores when this is zero or more, then resets it
	 * to -1.
	 */
	private int positionWhenPaused = -1;
	VideoView videoView;
	String blogId = "";
	private String content = "";
	
	private View.OnClickListener backListener = new VideoDetailsClickListener(ActVideoDetails.this);

	private void initTitleBar(){
		//标题
		titleText = (TextView)findViewById(R.id.r_tv_title_text);
		titleText.setText(R.string.video_play);
		//返回
		backButton = (View)findViewById(R.id.r_ib_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(backListener);
	}
	final void openBlog(String blogId) {
		Intent intent = new Intent(this,ActBlogDetails.class);
		intent.putExtra("blogid", blogId);
		this.startActivity(intent);
	}
	@Override
	public void onBackPressed() {
		this.finish();
		this.overridePendingTransition(R.anim.alpha_in, R.anim.zoom_out);
		super.onBackPressed();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_video_details);
		Bundle b = getIntent().getExtras();
		Uri videoUri = null;
		if(b!=null){
			videoUri = Uri.parse(b.getString("url"));
			// A bundle without "blogid" yields null here, and null does not equal "" below, so the
			// detail panel is still shown. Only a missing bundle keeps the "" default and hides
			// the panel.
			blogId = b.getString("blogid");
			content = b.getString("content");
		}
		initTitleBar();
		videoView = (VideoView)findViewById(R.id.video_view);
		detailLayout = findViewById(R.id.rl_detail);
		if(("").equals(blogId)){
			detailLayout.setVisibility(View.GONE);
		}else{
			detailLayout.setVisibility(View.VISIBLE);
			contentText = (TextView)findViewById(R.id.tv_content_text);
			contentText.setText(content);
			enterButton = (TextView)findViewById(R.id.tv_enter);
			enterButton.setOnClickListener(new VideoPlayClickListener(ActVideoDetails.this));
		}
		videoView.setMediaController(null);
		// If the intent carried no extras, videoUri is still null here.
		videoView.setVideoURI(videoUri);
		videoView.setOnCompletionListener(new VideoCompletionListener(ActVideoDetails.this));
		videoView.setOnPreparedListener(new VideoPreparedListener(ActVideoDetails.this));
		videoView.start();
	}

	@Override
	public void onPause(){
		positionWhenPaused = videoView.getCurrentPosition();
		videoView.stopPlayback();
		LogUtil.info2(tag, "OnStop: mPositionWhenPaused = " + positionWhenPaused);
		LogUtil.info2(tag, "OnStop: getDuration  = " + videoView.getDuration());
		super.onPause();
	}
	@Override
	public void onResume(){
		if(positionWhenPaused>=0){
			// resume comes before the seek because onPause called stopPlayback; a saved 42000
			// restarts playback 42 seconds in.
			videoView.resume();
			videoView.seekTo(positionWhenPaused);
			videoView.start();
			positionWhenPaused = -1;
		}
		super.onResume();
	}
	@Override
	public void onStart(){
		super.onStart();
	}
}
