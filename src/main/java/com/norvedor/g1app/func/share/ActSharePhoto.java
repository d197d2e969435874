/*
 * Lists the phone's images grouped into folder buckets and lets the user open one folder for
 * picking. loadBuckets queries MediaStore once in onCreate. It first reads the thumbnail table
 * into a map from image id to path, then reads the images sorted by modification time and attaches
 * each one to its folder's bucket with its thumbnail and its selected flag. Tapping a row sends
 * that bucket's ImageItem list to ImageGridActivity as a serialized extra.
 */
package com.norvedor.g1app.func.share;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.activity.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机相册列表: the phone's images from MediaStore, grouped by folder. A folder opens
 * ImageGridActivity and this screen closes.
 */
public class ActSharePhoto extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/** 图片读取失败时显示的图 */
	public static Bitmap defaultBitmap;

	/**
	 * Buckets in the order their first image appeared; ListView positions index straight into this
	 * list.
	 */
	List<ImageBucket> buckets;
	BucketAdapter adapter;
	ListView bucketList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_share_photo);
		// Loaded again on every onCreate into a static field that other classes can read.
		defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imageload);

		((TextView) findViewById(R.id.r_tv_title_text)).setText("相册");
		findViewById(R.id.r_ib_title_left).setOnClickListener(this);

		buckets = loadBuckets();
		bucketList = (ListView) findViewById(R.id.lv_share_bucket);
		adapter = new BucketAdapter(this, buckets);
		bucketList.setAdapter(adapter);
		bucketList.setOnItemClickListener(this);
	}

	/**
	 * 读取手机图片并按文件夹分组. Images come oldest first; ImageGridAdapter reverses them. Paths
	 * already in ShareState.selectedPaths are marked selected.
	 */
	List<ImageBucket> loadBuckets() {
		// 缩略图: image id -> thumbnail path
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor thumbCursor = getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA },
				null, null, null);
		if (thumbCursor != null) {
			while (thumbCursor.moveToNext()) {
				// An image with several thumbnail rows keeps the last row read.
				thumbnails.put(thumbCursor.getString(0), thumbCursor.getString(1));
			}
			thumbCursor.close();
		}

		// LinkedHashMap keeps buckets in the order their first image is met, so the folder holding
		// the oldest image comes first.
		Map<String, ImageBucket> bucketMap = new LinkedHashMap<String, ImageBucket>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_MODIFIED);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String id = cursor.getString(0);
				String path = cursor.getString(1);
				String name = cursor.getString(2);
				// Buckets are keyed by display name alone, so folders with the same name in
				// different places share one bucket.
				ImageBucket bucket = bucketMap.get(name);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.name = name;
					bucket.images = new ArrayList<ImageItem>();
					bucketMap.put(name, bucket);
				}
				ImageItem item = new ImageItem();
				item.imagePath = path;
				// Null when the image has no row in the thumbnail table.
				item.thumbnailPath = thumbnails.get(id);
				// The selected flag is read from ShareState.selectedPaths at load time, so earlier
				// picks show as ticked.
				item.isSelected = ShareState.selectedPaths.contains(path);
				bucket.images.add(item);
				bucket.count++;
			}
			cursor.close();
		}
		return new ArrayList<ImageBucket>(bucketMap.values());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ImageGridActivity.class);
		// The list is an ArrayList of Serializable ImageItems, so the cast holds and the items
		// travel in the intent.
		intent.putExtra(ImageGridActivity.EXTRA_IMAGE_LIST, (Serializable) buckets.get(position).images);
		startActivity(intent);
		// Because this screen closes here, going back from the grid skips the folder list.
		finish();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
