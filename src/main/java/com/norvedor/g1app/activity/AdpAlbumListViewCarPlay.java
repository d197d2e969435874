/*
 * Plays the video whose path comes from the "url" intent extra in a VideoView with a
 * MediaController, and stops playback when destroyed.
 */
package com.norvedor.g1app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.norvedor.g1app.R;

public class AdpAlbumListViewCarPlay extends BaseActivity{
	VideoView videoView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_album_car_play);
		videoView = (VideoView)findViewById(R.id.videoView1);
		Intent intent = this.getIntent();
		String path = intent.getStringExtra("url");
		// A null path, an empty path or the literal text "null" leaves the view without a source.
		if(path != null && !path.equals("") && !path.equals("null"))
		{
		MediaController mc = new MediaController(this);
		videoView.setMediaController(mc);
		videoView.setVideoPath(path);
		videoView.start();
		}
	}
	/**
	 * Finishes only for the title's left button; any other view is ignored.
	 */
	public void onresult(View view) {
		switch (view.getId()) {
		case R.id.r_ib_title_left:
			this.finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		videoView.stopPlayback();
		videoView.clearFocus();
		super.onDestroy();
	};
	
}
