/*
 * Supplies share data for the page shown in the details pager: the bitmap comes from
 * currentFragment, which ImagePagerAdapter sets as the primary page, and both addresses are read
 * from the url lists at the pager's current index, so those lists must cover every page.
 */
package com.norvedor.g1app.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.norvedor.g1app.basefunc.ShareHost;

class DetailShareInfo implements ShareHost {

    final ActAllDetails details;

    DetailShareInfo(ActAllDetails details) {
        this.details = details;
    }

    @Override
    public Bitmap getBitmap2() {
        return details.currentFragment.getBitmap();
    }

    @Override
    public String getImageUrl() {
        return details.imageUrls.get(details.viewPager.getCurrentItem());
    }

    @Override
    public String getThumbnailUrl() {
        return details.thumbnailUrls.get(details.viewPager.getCurrentItem());
    }

    @Override
    public Activity getActivity() {
        return details;
    }

    @Override
    public View getRootView() {
        return details.detailView;
    }
}
