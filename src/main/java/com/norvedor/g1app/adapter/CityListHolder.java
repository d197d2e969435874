/*
 * Looks up the city name text view once and stores itself as the row's tag, so CityListAdapter can
 * reuse it for recycled rows.
 */
package com.norvedor.g1app.adapter;

import android.view.View;
import android.widget.TextView;

import com.norvedor.g1app.R;

class CityListHolder {
    final CityListAdapter adapter;
    TextView nameText;

    public CityListHolder(CityListAdapter cityListAdapter, View view) {
        adapter = cityListAdapter;
        nameText = (TextView) view.findViewById(R.id.tv_citylist);
        view.setTag(this);
    }
}
