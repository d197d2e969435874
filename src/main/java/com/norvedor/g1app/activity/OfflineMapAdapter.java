/*
 * Adapter for the downloaded offline maps that reads rows directly from OfflineMap.updateElements,
 * so each redraw shows that list's current contents. Row views are recycled: OfflineMapViewHolder
 * tags each row view with itself, and getView reads the holder back.
 */
package com.norvedor.g1app.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.norvedor.g1app.R;

public class OfflineMapAdapter extends BaseAdapter {

    final OfflineMap offlineMap;

    public OfflineMapAdapter(OfflineMap offlineMap) {
        this.offlineMap = offlineMap;
    }

    /**
     * The ratio is shown as a percentage, so ratio 45 gives "45%". An empty city name keeps
     * whatever title the recycled view already had. updateText is not set here.
     */
    void bindView(OfflineMapViewHolder holder, MKOLUpdateElement mkOfflineMapBean) {
        if (holder == null || mkOfflineMapBean == null) {
            return;
        }
        holder.ratioText.setText(mkOfflineMapBean.ratio + "%");
        if (!TextUtils.isEmpty(mkOfflineMapBean.cityName)) {
            holder.titleText.setText(mkOfflineMapBean.cityName);
        }
    }


    @Override
    public int getCount() {
        return offlineMap.updateElements.size();
    }

    @Override
    public Object getItem(int position) {
        return offlineMap.updateElements.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever updateElements changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MKOLUpdateElement mkOfflineMapBean = (MKOLUpdateElement) getItem(position);
        OfflineMapViewHolder holder = null;
        // A new holder stores itself as the view's tag in its constructor, which is what the else
        // branch reads back.
        if (convertView == null) {
            convertView = View.inflate(offlineMap, R.layout.offline_localmap_list, null);
            holder = new OfflineMapViewHolder(this, convertView);
        } else {
            holder = (OfflineMapViewHolder) convertView.getTag();
        }
        bindView(holder, mkOfflineMapBean);
        return convertView;
    }
}
