/*
 * Updates the service screen's page label while the pager scrolls, showing the one-based position
 * over a fixed 12, so position 0 shows "1/12".
 */
package com.norvedor.g1app.activity;

import android.support.v4.view.ViewPager;

/**
 * @desc : 滑动监听
 */
class ServicePageListener implements ViewPager.OnPageChangeListener{

    final ActService service;

    ServicePageListener(ActService service){
        this.service = service;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This runs on every scroll callback rather than on selection, so during a drag the label
        // follows the first page currently displayed.
        service.pageText.setText((position+1)+"/12");
    }

    @Override
    public void onPageSelected(int position) {

    }
}
