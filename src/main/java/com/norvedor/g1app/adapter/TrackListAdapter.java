package com.norvedor.g1app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.data.DataTrackSpinner;

import java.util.List;

/**
 * 轨迹选择列表：每行显示线路名称、开始时间、结束时间
 */
public class TrackListAdapter extends BaseAdapter {
	Context context;
	List<DataTrackSpinner> items;

	public TrackListAdapter(Context context, List<DataTrackSpinner> items) {
		this.context = context;
		this.items = items;
	}

	public void setData(List<DataTrackSpinner> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_track_list, null);
		}
		DataTrackSpinner item = items.get(position);
		((TextView) convertView.findViewById(R.id.tv_track_name)).setText(item.getmDescription());
		((TextView) convertView.findViewById(R.id.tv_track_start)).setText(item.getmStartTime());
		((TextView) convertView.findViewById(R.id.tv_track_end)).setText(item.getmEndTime());
		return convertView;
	}
}
