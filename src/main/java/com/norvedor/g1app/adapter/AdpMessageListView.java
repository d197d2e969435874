/*
 * Lists Message items, each row showing a formatted publish time and the message text. setData
 * swaps the list and refreshes the view, and getCount reports zero until a list is set. Rows are
 * reused through MessageHolder, which tags itself onto its row when built.
 */
package com.norvedor.g1app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.data.Message;

import java.util.List;

/**
 *	消息列表Adapter
 *
 */
public class AdpMessageListView extends BaseAdapter 
{

	private List<Message> mList;
	private Context mContext;
	public AdpMessageListView(Context context)
	{
		mContext =context;
	}
	public void setData(List<Message> pData) {
		this.mList = pData;
		notifyDataSetChanged();
	}
	
	public List<Message> getData(){
		return mList;
	}

	@Override
	public int getCount() {
		
		// Null-safe, so the list may be shown before setData is called.
		return mList == null?0:mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) 
	{
		MessageHolder mHolder;
		if(contentView == null)
		{
			// Inflated with a null parent, then the holder tags itself onto the row.
			contentView = LayoutInflater.from(mContext).inflate(R.layout.listitem_message, null);
			mHolder = new MessageHolder(contentView);
		}
		else
		{
			mHolder = (MessageHolder) contentView.getTag();
		}
		// Result of getTime() on the publish time, formatted by AppUtils.formatDateTime into the
		// title text.
		String lString = AppUtils.formatDateTime(mList.get(position).getPub_time().getTime());
		mHolder.mTitleTv.setText(lString);
		mHolder.mContentTv.setText(mList.get(position).getMsg_content());
		return contentView;
	}
	
	
	private class MessageHolder{
		public TextView mTitleTv;
		public TextView mContentTv;
		public MessageHolder(View contentView) 
		{
			// Tagging here is what lets getView retrieve the holder from a recycled row.
			contentView.setTag(this);
			mTitleTv = (TextView) contentView.findViewById(R.id.tv_message_date);
			mContentTv = (TextView) contentView.findViewById(R.id.tv_message_content);
		}
	}

}
