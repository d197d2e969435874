/*
 * Gives the share feature its data for the photo shown in the album detail pager: the current
 * fragment's bitmap, the image and thumbnail URLs at the pager's current item, the activity, and
 * the pager as root view. The bitmap comes from the imageFragment that ImagePagerAdapter2 keeps
 * set to the front page.
 */
package com.norvedor.g1app.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.ShareHost;

/**
 * @desc : 提供分享所需的图片和链接
 */
class PhotoShareProvider implements ShareHost{

    final ActPhotosDetails details;

    PhotoShareProvider(ActPhotosDetails details){
        this.details = details;
    }

    @Override
    public Bitmap getBitmap2() {
        Bitmap bm = null;
        // A missing fragment or any error while getting the bitmap is logged, and null is
        // returned.
        try {
            bm = details.imageFragment.getBitmap();
        } catch (Exception e) {
            LogUtil.info2(details.TAG,"分享异常:"+e.toString());
        }
        return bm;
    }

    @Override
    public String getImageUrl() {
        // The position comes from the pager's current item and indexes photoList directly.
        int position = details.viewPager.getCurrentItem();
        if (details.photoList.get(position).getmImageUrl().endsWith(".3gp") ||
                details.photoList.get(position).getmImageUrl().endsWith(".mp4")) {
            details.photoList.get(position).getmThumbnailUrl();
        }
        String shareUrl = details.photoList.get(position).getmImageUrl();
        LogUtil.info2(details.TAG,"position:"+position+" getShareUrl:"+shareUrl);
        return shareUrl;
    }

    @Override
    public String getThumbnailUrl() {
        LogUtil.info2(details.TAG,"position:"+ details.viewPager.getCurrentItem()+" getThumbUrl:"+details.photoList.get(details.viewPager
                .getCurrentItem()).getmThumbnailUrl());
        // The current item is read again at call time, so the URL matches the page shown when
        // sharing starts.
        return details.photoList.get(details.viewPager.getCurrentItem()).getmThumbnailUrl();
    }

    @Override
    public Activity getActivity() {
        return details;
    }

    @Override
    public View getRootView() {
        // The pager serves as the root view for the share UI.
        return details.viewPager;
    }
}
