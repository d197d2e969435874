/*
 * Builds and sends a circle post from the typed text, the picked photos and the place line. Phone
 * picks flow from ShareState.selectedPaths into Bimp.drr on every onResume. Cloud picks stay in
 * ShareState.albumList and only need a grid refresh when the album returns. PublishedGridAdapter
 * draws both kinds of photo plus an add cell. publish checks that there is something to send,
 * encodes the fields and posts them with the phone files, and PublishCallback handles the reply.
 */
package com.norvedor.g1app.func.share;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvedor.g1app.R;
import com.norvedor.g1app.activity.ActAlbumXList;
import com.norvedor.g1app.activity.BaseActivity;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.DesCipher;
import com.norvedor.g1app.func.LocationCallback;
import com.norvedor.g1app.func.LocationHelper;
import com.norvedor.g1app.func.NetworkRequest;
import com.norvedor.g1app.func.ResultCallback;
import com.norvedor.g1app.func.UserUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布圈子: text, photos from the phone (Bimp.drr) or the cloud album (ShareState.albumList) and
 * the current place (tv_current_poi). Sent as a multipart post to
 * {apiUrl}ibs_frame/ibs/addCircleInfo, the way ActUserInfos uploads its avatar.
 */
public class PublishedActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, DialogInterface.OnClickListener {

	final String tag = getClass().getSimpleName();
	EditText contentEdit;
	TextView poiText;
	GridView imageGrid;
	PublishedGridAdapter gridAdapter;
	/**
	 * Location results go to PoiLocationListener; publish later reads the place from poiText.
	 */
	private LocationCallback poiListener = new PoiLocationListener(this);
	private ResultCallback publishCallback = new PublishCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_published);

		((TextView) findViewById(R.id.r_tv_title_text)).setText("发布");
		findViewById(R.id.r_ib_title_left).setOnClickListener(this);
		findViewById(R.id.tv_published_send).setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.et_published_content);
		poiText = (TextView) findViewById(R.id.tv_current_poi);
		imageGrid = (GridView) findViewById(R.id.gv_published_images);
		gridAdapter = new PublishedGridAdapter(this);
		imageGrid.setAdapter(gridAdapter);
		imageGrid.setOnItemClickListener(this);

		// Starts the location lookup, which reports to poiListener.
		new LocationHelper(this, poiListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The phone picks are made in ImageGridActivity and PhotoActivity, which write
		// ShareState.selectedPaths.
		Bimp.drr.clear();
		Bimp.drr.addAll(ShareState.selectedPaths);
		// The phone pick count, which PhotoActivity reads as selectedCount.
		ShareState.position = Bimp.drr.size();
		gridAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The grid is refreshed for any request and result code, including a cancelled album.
		super.onActivityResult(requestCode, resultCode, data);
		// The cloud album leaves its picks in ShareState.albumList.
		gridAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_ib_title_left:
			finish();
			break;
		case R.id.tv_published_send:
			publish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Grid positions below drr.size() are phone photos; each opens its preview at that page
		// through the ID extra.
		if (position < Bimp.drr.size()) {
			Intent intent = new Intent(this, PhotoActivity.class);
			intent.putExtra("ID", position);
			startActivity(intent);
		} else if (position == gridAdapter.getPhotoCount()) {
			new AlertDialog.Builder(this).setItems(new String[] { "手机相册", "云相册" }, this).show();
		}
	}

	/** 选择图片来源 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the index in the item array: 0 is the phone album, anything else the cloud
		// album.
		if (which == 0) {
			// Not started for a result: the phone picks come back through ShareState.selectedPaths
			// in onResume.
			startActivity(new Intent(this, ActSharePhoto.class));
		} else {
			Intent intent = new Intent(this, ActAlbumXList.class);
			intent.putExtra("publish", "100");
			// Request code 1; onActivityResult refreshes the grid whatever code comes back.
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * Text and place go as upper-case hex of their bytes, as comments do. Cloud photos go as
	 * comma-separated URLs, phone photos as file parts.
	 */
	void publish() {
		String content = contentEdit.getText().toString().trim();
		// Blocks a post that has neither text nor a photo; text made only of spaces counts as
		// empty after trim.
		if (TextUtils.isEmpty(content) && gridAdapter.getPhotoCount() == 0) {
			Toast.makeText(this, "请输入内容或选择图片", Toast.LENGTH_SHORT).show();
			return;
		}
		StringBuffer imageUrls = new StringBuffer();
		StringBuffer thumbnailUrls = new StringBuffer();
		// Joins with commas and no trailing comma: two cloud photos a and b give a,b, and both
		// arrays keep the same order.
		for (int i = 0; i < ShareState.albumList.size(); i++) {
			if (i > 0) {
				imageUrls.append(",");
				thumbnailUrls.append(",");
			}
			imageUrls.append(ShareState.albumList.get(i).getmImageUrl());
			thumbnailUrls.append(ShareState.albumList.get(i).getmThumbnailUrl());
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", UserUtils.getUid(this));
		// getBytes uses the platform default charset; for example hi becomes 6869.
		params.put("content", DesCipher.bytesToHex(content.getBytes()));
		// The place is read from poiText at send time, not from the location callback.
		params.put("address", DesCipher.bytesToHex(poiText.getText().toString().getBytes()));
		params.put("imageUrlArray", imageUrls.toString());
		params.put("thumbnailUrlArray", thumbnailUrls.toString());
		Map<String, File> files = new HashMap<String, File>();
		// Each phone photo becomes a file part keyed by its path, so duplicate paths collapse into
		// one part.
		for (String path : Bimp.drr) {
			files.put(path, new File(path));
		}
		LogUtil.info2(tag, params.toString());
		// A multipart POST to a path relative to the API base; success and failure go to
		// publishCallback.
		new NetworkRequest(this, publishCallback).setRequestTag("正在发布")
				.postWithFiles("ibs_frame/ibs/addCircleInfo", params, files);
	}
}
