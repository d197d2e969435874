package com.norvedor.g1app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvedor.g1app.R;
import com.norvedor.g1app.data.DataMsg;

import java.util.List;

/**
 * Circle message list: each row shows who wrote and what. The list object is the caller's, so
 * the caller adds to it and then calls notifyDataSetChanged.
 */
public class MsgListAdapter extends BaseAdapter {

	private Context context;
	private List<DataMsg> messages;
	/** Set while the list is being flung or dragged; the rows load no images, so nothing waits on it. */
	private boolean scrolling = false;

	public MsgListAdapter(Context context, List<DataMsg> messages) {
		this.context = context;
		this.messages = messages;
	}

	public void setScrolling(boolean scrolling) {
		this.scrolling = scrolling;
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgListViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_msg_list, null);
			holder = new MsgListViewHolder(convertView);
		} else {
			holder = (MsgListViewHolder) convertView.getTag();
		}
		DataMsg msg = messages.get(position);
		holder.nameText.setText(msg.getNickName());
		holder.contentText.setText(msg.getmContent());
		return convertView;
	}
}
