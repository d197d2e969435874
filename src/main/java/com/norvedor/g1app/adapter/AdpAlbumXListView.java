/*
 * Groups album photos by calendar day and shows one list row per day, each with a date header and
 * a three-column grid of that day's photos. The constructor and setData both pass the raw list
 * through sortAlbumInfos. That method formats every item's date as a year-month-day string and
 * drops repeated strings while keeping first-seen order. It then collects each day's items through
 * sortAlbumByTime. getView binds a row by giving its grid a fresh AdpGridPhotos built from that
 * day's items and the shared Handler. The selection accessors delegate to the grid adapter stored
 * during getView, so at least one row must have been bound first.
 */
package com.norvedor.g1app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.activity.ActPhotosPager;
import com.norvedor.g1app.basefunc.Log4jUtil;
import com.norvedor.g1app.data.DataAlbumInfos;
import com.norvedor.g1app.data.DataSortAlbumInfos;
import com.norvedor.g1app.view.ViewMGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class AdpAlbumXListView extends BaseAdapter{
	
	/**
	 * Day groups in order of each day's first appearance in the input; getCount and getView index
	 * straight into it.
	 */
	private List<DataSortAlbumInfos> mDataSortAlbumInfos;
	private Context mContext;
	private LayoutInflater layoutInflater;
	private Handler mHandler;
	/**
	 * Reassigned on every getView call, so it holds the adapter built during the most recent bind.
	 */
	private AdpGridPhotos mGridPhotosAdapter;
	private Logger mLog4j = Log4jUtil.getLogger(getClass().getSimpleName());
	
	public AdpAlbumXListView(Context pContext,List<DataAlbumInfos> pAlbumInfosList, Handler pHandler){
		mDataSortAlbumInfos = sortAlbumInfos(pAlbumInfosList);
		mContext = pContext;
		mHandler = pHandler;
	}
	
	@Override
	public int getCount() {
		return mDataSortAlbumInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ListHolder viewHolder;
		
		// Only newly inflated rows pay for inflation and view lookups; recycled rows reuse the
		// holder stored in the tag.
		if (convertView == null) {
			layoutInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.item_album, parent, false);
			viewHolder = new ListHolder();
			viewHolder.mGridView = (ViewMGridView) convertView.findViewById(R.id.gv_album_photos);
			viewHolder.mTextView = (TextView) convertView.findViewById(R.id.tv_album_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ListHolder) convertView.getTag();
		}
		
		
		mGridPhotosAdapter = new AdpGridPhotos(mContext, mDataSortAlbumInfos.get(position).getmAlbumInfosList(),mHandler);
		viewHolder.mGridView.setAdapter(new AdpGridPhotos(mContext, mDataSortAlbumInfos.get(position).getmAlbumInfosList(),mHandler));
		viewHolder.mGridView.setNumColumns(3);
		viewHolder.mTextView.setText(mDataSortAlbumInfos.get(position).getmDateStr());
		
		return convertView;
	}
	
	private class ListHolder {
		ViewMGridView mGridView;
		TextView mTextView;
	}
	
	//跳转到图片浏览Activity
	protected void startImagePagerActivity(List<String> pList, int pPosition) {
		// pList must be an ArrayList at runtime or the cast throws ClassCastException; the
		// activity receives the URLs under "urls" and the start index under "position".
		Intent intent = new Intent(mContext, ActPhotosPager.class);
		intent.putExtra("urls", (ArrayList<String>) pList);
		for(int pK=0; pK<pList.size(); pK++){
			mLog4j.info("传入的数据为:" + pList.get(pK));
		}
		intent.putExtra("position", pPosition);
		mContext.startActivity(intent);
	}
	
	/* 取出日期（年月日）与 pSortTimeStr 相同的相册数据 */
	private List<DataAlbumInfos> sortAlbumByTime(String pSortTimeStr, List<DataAlbumInfos> pDataAlbumInfosList){
		// Uses the same year-month-day pattern as sortAlbumInfos, so string equality means the
		// same calendar day; matching items keep their input order.
		String lYAMStr;
		List<DataAlbumInfos> lAlbumInfosList = new ArrayList<DataAlbumInfos>();
		SimpleDateFormat lYAMFormatter = new SimpleDateFormat("yyyy年MM月dd日");
		for(int pI=0; pI < pDataAlbumInfosList.size(); pI++){
			lYAMStr = lYAMFormatter.format(pDataAlbumInfosList.get(pI).getmDateTime());
			
			if(pSortTimeStr.equals(lYAMStr)){
				
				lAlbumInfosList.add(pDataAlbumInfosList.get(pI));
			}
		}
		return lAlbumInfosList;
	}
	
	
	
	/**
	 * Example: items dated day A morning, day B, day A evening give two groups, A holding the
	 * first and third items and B the second. Each distinct day triggers a full pass over the
	 * input, so work grows with days times items.
	 */
	private List<DataSortAlbumInfos> sortAlbumInfos(List<DataAlbumInfos> pDataAlbumInfosList){
		List<DataSortAlbumInfos> lSortAlbumInfosList = new ArrayList<DataSortAlbumInfos>();
		List<String> lAlbumStrList = new ArrayList<String>();
		String lDateStr;
		SimpleDateFormat lYAMFormatter = new SimpleDateFormat("yyyy年MM月dd日");
		
		for(int pI=0; pI<pDataAlbumInfosList.size(); pI++){
			lDateStr = lYAMFormatter.format(pDataAlbumInfosList.get(pI).getmDateTime());
			lAlbumStrList.add(lDateStr);
		}
		lAlbumStrList = removeDuplicate(lAlbumStrList);
		
		List<DataAlbumInfos> lDataAlbumInfosList;
		DataSortAlbumInfos lSortAlbumInfos;
		for(int pJ=0; pJ<lAlbumStrList.size(); pJ++){
			lDataAlbumInfosList = new ArrayList<DataAlbumInfos>();
			lDataAlbumInfosList = sortAlbumByTime(lAlbumStrList.get(pJ), pDataAlbumInfosList);
			
			lSortAlbumInfos = new DataSortAlbumInfos();
			lSortAlbumInfos.setmDateStr(lAlbumStrList.get(pJ));
			lSortAlbumInfos.setmAlbumInfosList(lDataAlbumInfosList);
			lSortAlbumInfosList.add(lSortAlbumInfos);
		}
		return lSortAlbumInfosList;
	}
	
	/**
	 * 删除集合中相同的字符串
	 * 
	 * @param pList
	 */

	private List<String> removeDuplicate(List<String> pList) {
		// Works in place: the LinkedHashSet keeps each string's first occurrence in order, then
		// the same list is cleared, refilled and returned.
		Set<String> set = new LinkedHashSet<String>();
		set.addAll(pList);
		pList.clear();
		pList.addAll(set);
		return pList;
	}
	
	//重新设置数据集
	public void setData(List<DataAlbumInfos> pAlbumInfosList){
		// Only rebuilds the groups; the caller must call notifyDataSetChanged for the list to
		// redraw.
		mDataSortAlbumInfos = sortAlbumInfos(pAlbumInfosList); 
	}
	
	//获取图片适配器中的 List<DataAlbumInfos> mSelectedPhotosList 数据集
	public List<DataAlbumInfos> getmSelectedPhotosList() {
		// Throws NullPointerException if called before any row has been bound, since the field is
		// only set in getView.
		return mGridPhotosAdapter.getmSelectedPhotosList();
	}
	
	//清空图片适配器中的 List<DataAlbumInfos> mSelectedPhotosList 数据集
	public void clearmSelectedPhotosList() {
		mGridPhotosAdapter.clearmSelectedPhotosList();
	}
	
}
