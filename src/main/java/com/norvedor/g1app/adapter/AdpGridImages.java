/*
 * Shows a grid of image and video thumbnails. Each DataPiViUrl is split into two parallel lists,
 * original URLs and thumbnail URLs, whose positions line up. getView marks videos by the original
 * URL's .mp4 or .3gp suffix and picks which URL to load. It then clears the reused CustomView and
 * hands the URL to CacheUtils for loading. The context-only constructor leaves both lists null, so
 * setDataPiViUrlList must run before the grid asks for a count.
 */
package com.norvedor.g1app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.CacheUtils;
import com.norvedor.g1app.basefunc.Log4jUtil;
import com.norvedor.g1app.basefunc.cacheimg.view.CustomView;
import com.norvedor.g1app.data.DataPiViUrl;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class AdpGridImages extends BaseAdapter{

	private LayoutInflater inflater;
	private List<String> mImageUrlList;
	private List<String> mThumbnailUrlList;
	private Context mContext;
	private Logger mLog4j = Log4jUtil.getLogger(getClass().getSimpleName());
	
	public AdpGridImages(Context context){
		inflater = LayoutInflater.from(context);
		mContext = context;
	}
	
	//构造函数
	public AdpGridImages(Context context, List<DataPiViUrl> pList){
		mImageUrlList = new ArrayList<String>();
		mThumbnailUrlList = new ArrayList<String>();
		for(int pI=0; pI<pList.size(); pI++){
			mImageUrlList.add(pList.get(pI).getmOriginUrl());
			mThumbnailUrlList.add(pList.get(pI).getmThumbnailUrl());
		}
		inflater = LayoutInflater.from(context);
		mContext = context;
	}
	
	/**
	 * Rebuilds both lists from scratch without notifying; callers refresh the grid themselves.
	 */
	public void setDataPiViUrlList(List<DataPiViUrl> pList){
		mImageUrlList = new ArrayList<String>();
		mThumbnailUrlList = new ArrayList<String>();
		for(int pI=0; pI<pList.size(); pI++){
			mImageUrlList.add(pList.get(pI).getmOriginUrl());
			mThumbnailUrlList.add(pList.get(pI).getmThumbnailUrl());
		}
	}
	@Override
	public int getCount() {
		return mThumbnailUrlList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder lHolder;
		String lShowUrl;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_grid_image, parent,false);
			lHolder = new ViewHolder();
			lHolder.mImageView = (CustomView) convertView.findViewById(R.id.image);
			lHolder.mVideoMark = (ImageView) convertView.findViewById(R.id.iv_video_mark);
			convertView.setTag(lHolder);
		}else{
			lHolder = (ViewHolder) convertView.getTag();
			// Clearing the reused view keeps the previous item's picture from showing while the
			// new one loads.
			lHolder.mImageView.recycle();
		}
		
		/* 判断是否是视频资源
		 *   true : 显示视频标志
		 *   false： 隐藏视频标志
		 * */
		mThumbnailUrlList.get(position);
		if(mImageUrlList.get(position).endsWith(".mp4") || mImageUrlList.get(position).endsWith(".3gp")){
			lHolder.mVideoMark.setVisibility(View.VISIBLE);
		}else{
			lHolder.mVideoMark.setVisibility(View.GONE);
		}
		
		/* 缩略图和原图的显示机制：
		 * 		mThumbnailUrlList 中 position 位置对应的url为空，或者数据集 mThumbnailUrlList 的尺寸为1时，用原图url，
		 * 		反之则用缩略图url 
		 *  */
		if((mThumbnailUrlList.get(position).equals(""))||(mThumbnailUrlList.size()==1)){
			// Example: thumbnails "" and "t2.jpg" load the original URL at position 0 and "t2.jpg"
			// at position 1; with a single item the original URL is always used.
			lShowUrl = mImageUrlList.get(position);
		}else{
			lShowUrl = mThumbnailUrlList.get(position);
		}
		
		/*还原ImageView为原有图片 */
		lHolder.mImageView.recycle();
		CacheUtils.getCacheUtils();
		CacheUtils.cacheimg(lShowUrl, lHolder.mImageView);
		
		return convertView;
	}

	
	class ViewHolder {
		CustomView mImageView;
		ImageView mVideoMark;
	}
	
}
