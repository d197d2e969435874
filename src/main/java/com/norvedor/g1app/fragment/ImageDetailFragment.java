/*
 * Detail page for one photo or video in a pager. newInstance stores the original URL, thumbnail
 * URL and position as arguments, and onCreate reads them back. onCreateView builds the item with a
 * progress bar and, for .3gp or .mp4 files, a play icon that opens the video. onActivityCreated
 * starts CachedImageLoader into the item layout: videos load only the thumbnail, while photos load
 * the thumbnail together with the original. imageLoadListener hides the progress bar on either
 * outcome and keeps the loaded bitmap for getBitmap, and releaseResources drops the view
 * references.
 */
package com.norvedor.g1app.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.FileUtil;
import com.norvedor.g1app.basefunc.IntentUtil;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.cacheimg.ImageLoadCallback;
import com.norvedor.g1app.func.CachedImageLoader;

/****
 *图片详情
 */
public class ImageDetailFragment extends Fragment {
	private String originalUrl;
	private String thumbUrl;
	private int position;
	private ImageView videoIcon;   
	private final String logTag=getClass().getSimpleName();
	private static Handler handler=new Handler();
	
	private RelativeLayout itemLayout;//图片所在item
	
	private View.OnClickListener videoClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.video_icon)
			{
				String path=(String)v.getTag(R.id.tag_photo);
				playVideo(path);
			}

		}
	};
	/**
	 * Passes the path to IntentUtil.playVideo with both flags set to true.
	 */
	final void playVideo(String path) {
		IntentUtil.playVideo(getActivity(), path, true, true);
	}
	/**
	 * Use this instead of the constructor so the three values travel as arguments, which the
	 * framework restores when it re-creates the fragment.
	 */
	public static ImageDetailFragment newInstance(int position,String originalUrl, String thumbUrl) {   //传输原始图和保存的缩略图的路径
		final ImageDetailFragment f = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putString("original", originalUrl);
		args.putString("thumb", thumbUrl);
		args.putInt("num", position);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, both URLs fall back to "" and position to -1. With arguments, a
		// missing URL key gives null and a missing "num" gives 0.
		originalUrl = getArguments() != null ? getArguments().getString("original") : "";
		thumbUrl = getArguments() != null ? getArguments().getString("thumb") : "";
		position= getArguments() != null ? getArguments().getInt("num") : -1;
	}

	ProgressBar progressBar ;

	Bitmap bitmap;
	/**
	 * Null until imageLoadListener.onLoaded has run.
	 */
	public Bitmap getBitmap() {      //得到加载完成的图片
		return bitmap;
	}
	/**
	 * Needs onCreateView to have run first. It can be called only once, because it sets
	 * progressBar to null and then dereferences it on the next call.
	 */
	public void releaseResources(){
		if (videoIcon!=null) {
			videoIcon.setImageDrawable(null);
			videoIcon.setBackgroundDrawable(null);
			videoIcon=null;
		}
		progressBar.setIndeterminateDrawable(null);
		progressBar=null;
		if (bitmap!=null && bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap=null;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.item_photo_detail, container, false);
		v.setTag(position);
		itemLayout = (RelativeLayout) v.findViewById(R.id.item_photo);//每一张layout
		videoIcon=(ImageView)v.findViewById(R.id.video_icon);
		progressBar=(ProgressBar)v.findViewById(R.id.pb_showphoto);
		progressBar.setVisibility(View.VISIBLE);
		// Only URLs that FileUtil.isImageUrl accepts are stored as a tag on the item layout.
		if (FileUtil.isImageUrl(originalUrl)) {
			itemLayout.setTag(R.id.tag_photo, originalUrl);
		}
		videoIcon.setBackgroundResource(R.drawable.play);
		// Videos are detected by file suffix only. The play icon keeps the URL in its tag, and
		// videoClickListener reads it from there.
		if (originalUrl.endsWith(".3gp") || originalUrl.endsWith(".mp4")) {
			videoIcon.setVisibility(View.VISIBLE);
			videoIcon.setTag(R.id.tag_photo, originalUrl);
			videoIcon.setOnClickListener(videoClickListener);
		} else {
			videoIcon.setVisibility(View.GONE);
		}
		return v;
	}
	/**
	 * progressBar may already be null after releaseResources, hence the null checks in both
	 * callbacks.
	 */
	private ImageLoadCallback imageLoadListener = new ImageLoadCallback() {

		@Override
		public void onLoaded(Bitmap bitmap, String url) {
			if (progressBar!=null) {
				progressBar.setVisibility(View.GONE);
			}
			ImageDetailFragment.this.bitmap = bitmap;
		}

		@Override
		public void onError(Exception e, String url) {
			//改变视图：加载失败
			if (progressBar!=null) {
				progressBar.setVisibility(View.GONE);
			}
		}
	};
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String url = originalUrl;
		if (originalUrl.endsWith(".3gp") || originalUrl.endsWith(".mp4")) {
			url = thumbUrl;	
			CachedImageLoader loader = new CachedImageLoader(getActivity());
			loader.loadImage(itemLayout, "idf" + position, 0, url, R.drawable.load_err, ImageView.ScaleType.FIT_CENTER, imageLoadListener);
		} else {
			LogUtil.info2(logTag, "tag ==" + url + " position:" + position);
			CachedImageLoader loader = new CachedImageLoader(getActivity());
			loader.loadPhoto(itemLayout, "idf" + position, 0, thumbUrl, url, R.drawable.load_err, ImageView.ScaleType.FIT_CENTER, imageLoadListener);
		}

	}
	
}
