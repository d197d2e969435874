/*
 * Adapter that draws the device screen's device list, reading rows straight from the activity's
 * list of maps. It marks the current device with a red bar and shows its name, or its keyCode when
 * the name is empty. It tags views with their position for the shared click listener. It also
 * tracks opened swipe rows so that at most one stays open through DeviceSwipeListener.
 */
package com.norvedor.g1app.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.view.swipelistview.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceListAdapter extends BaseAdapter {
    final ActMyDevice deviceActivity;
    private LayoutInflater inflater;
    /**
     * Swipe rows currently open; DeviceSwipeListener adds and removes entries.
     */
    List<SwipeItemLayout> openLayouts = new ArrayList<>();

    public DeviceListAdapter(ActMyDevice act, Context context) {
        this.deviceActivity = act;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Closes each tracked row, then empties the list so closed rows are not closed again.
     */
    public void closeOpenLayouts() {
        for (SwipeItemLayout layout : this.openLayouts) {
            layout.close();
        }
        this.openLayouts.clear();
    }

    @Override
    public int getCount() {
        // Reads the activity's list on every call, so that list must not be null while the adapter
        // is attached.
        return this.deviceActivity.deviceList.size();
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
        DeviceViewHolder holder;
        // Recycled views reuse their holder from the view tag; only new views inflate the layout
        // and look up child views.
        if (convertView == null) {
            holder = new DeviceViewHolder(this.deviceActivity);
            convertView = this.inflater.inflate(R.layout.mydevicelayout, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.cancelBindView = (TextView) convertView.findViewById(R.id.tv_cancle_bind);
            holder.itemView = convertView.findViewById(R.id.llyt_mydevice_listitem);
            holder.redBarView = convertView.findViewById(R.id.iv_mydevice_item_redbar);
            holder.swipeLayout = (SwipeItemLayout) convertView.findViewById(R.id.item_contact_swipe_root);
            holder.position = position;
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }
        // Compares currentKey with the row's g1Key; INVISIBLE hides the bar but keeps its space.
        if (this.deviceActivity.currentKey.equals(((Map) this.deviceActivity.deviceList.get(position)).get("g1Key"))) {
            holder.redBarView.setVisibility(View.VISIBLE);
        } else {
            holder.redBarView.setVisibility(View.INVISIBLE);
        }
        // A new swipe listener is attached on every bind; each one points to this adapter's shared
        // openLayouts.
        holder.swipeLayout.setDelegate(new DeviceSwipeListener(this));
        holder.cancelBindView.setOnClickListener(this.deviceActivity.fallbackClickListener);
        // Tags are reset on every bind because a recycled view may now show a different position.
        holder.cancelBindView.setTag(Integer.valueOf(position));
        String name = (String) ((Map) this.deviceActivity.deviceList.get(position)).get("imeiName");
        // An empty or missing imeiName falls back to keyCode.
        holder.title.setText(!TextUtils.isEmpty(name) ? name.toString() : (String) ((Map) this.deviceActivity.deviceList.get(position)).get("keyCode"));
        holder.itemView.setTag(Integer.valueOf(position));
        holder.itemView.setOnClickListener(this.deviceActivity.fallbackClickListener);
        return convertView;
    }
}
