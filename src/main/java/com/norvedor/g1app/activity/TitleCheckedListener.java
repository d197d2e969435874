/*
 * Switches the offline-map screen between its two panels when the title radio group changes. The
 * left button shows the city panel and the right one the downloaded-map list; other ids are
 * ignored.
 */
package com.norvedor.g1app.activity;

import android.widget.RadioGroup;

import com.norvedor.g1app.R;

class TitleCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final OfflineMap offlineMap;
    TitleCheckedListener(OfflineMap offlineMap) {
        this.offlineMap = offlineMap;
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_title_left) {
            offlineMap.showCityPanel();
        } else if (checkedId == R.id.rb_title_right) {
            offlineMap.showLocalMapList();
        }
    }
}
