/*
 * Updates ActShowPhoto's one-based page label whenever the pager settles on a new page.
 */
package com.norvedor.g1app.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps ActShowPhoto's page index ("3/5") in step with the pager.
 */
class PagerChangeListener implements ViewPager.OnPageChangeListener {

    final ActShowPhoto photoActivity;

    PagerChangeListener(ActShowPhoto photoActivity) {
        this.photoActivity = photoActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions start at 0, so with five paths, position 2 shows "3/5".
        photoActivity.tvIndex.setText((position + 1) + "/" + photoActivity.paths.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
