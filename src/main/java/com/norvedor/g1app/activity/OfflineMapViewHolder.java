/*
 * Caches the title, update and ratio text views of one offline-map row, and tags the row view with
 * itself so recycled rows skip the findViewById lookups.
 */
package com.norvedor.g1app.activity;

import android.view.View;
import android.widget.TextView;

import com.norvedor.g1app.R;

class OfflineMapViewHolder {
    TextView titleText;
    TextView updateText;
    TextView ratioText;
    final OfflineMapAdapter adapter;

    public OfflineMapViewHolder(OfflineMapAdapter adapter, View convertView) {
        this.adapter = adapter;
        titleText = (TextView) convertView.findViewById(R.id.title);
        updateText = (TextView) convertView.findViewById(R.id.update);
        ratioText = (TextView) convertView.findViewById(R.id.ratio);
        convertView.setTag(this);
    }
}
