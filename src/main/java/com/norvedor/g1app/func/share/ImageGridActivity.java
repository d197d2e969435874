/*
 * Shows one folder's images in a grid for picking. The folder's ImageItem list comes from the
 * intent extra that ActSharePhoto sets, and ImageGridAdapter draws it using mHandler, a
 * MaxSelectHandler. Grid clicks, the back button and the folder button each go to a small listener
 * class that holds this activity.
 */
package com.norvedor.g1app.func.share;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;
import android.widget.TextView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.activity.BaseActivity;

import java.util.List;

/**
 * 相册内的照片选择. Picks go straight into ShareState.selectedPaths (SelectClickListener), at most 9.
 */
public class ImageGridActivity extends BaseActivity {

	public static final String EXTRA_IMAGE_LIST = "imagelist";

	Context context;
	ImageGridAdapter adapter;
	List<ImageItem> dataList;
	GridView gridView;
	Handler mHandler = new MaxSelectHandler(this);

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_share_image_grid);
		context = this;
		// getSerializableExtra returns null when the extra is absent, and the adapter then gets
		// null.
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);

		((TextView) findViewById(R.id.r_tv_title_text)).setText("选择图片");
		findViewById(R.id.r_ib_title_left).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.tv_share_image_bucket).setOnClickListener(new OpenPhotoClickListener(this));

		gridView = (GridView) findViewById(R.id.gv_share_image_grid);
		adapter = new ImageGridAdapter(this, dataList, mHandler);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new GridItemClickListener(this));
	}
}
