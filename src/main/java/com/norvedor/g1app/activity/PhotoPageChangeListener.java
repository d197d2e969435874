/*
 * Updates the album detail screen when a new photo page is selected. It records the position,
 * shows a one-based index, and refreshes imageUrl, the download button's visibility and imageName.
 * The scroll callbacks do nothing.
 */
package com.norvedor.g1app.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.FileUtil;
import com.norvedor.g1app.basefunc.LogUtil;

/**
 * @desc : 相册详细页滑动效果
 */
class PhotoPageChangeListener implements ViewPager.OnPageChangeListener{

    final ActPhotosDetails details;

    PhotoPageChangeListener(ActPhotosDetails details){
        this.details = details;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any exception from the lookups or views, such as an index past the end of photoList, is
        // logged and stops the rest of the update.
        try {
            LogUtil.info2(details.TAG, "onPageSelected:" + position + " url:" +
                    details.photoList.get(position).getmImageUrl()+" thumb:"+details.photoList.get(position).getmThumbnailUrl());
            RelativeLayout photoDetail = (RelativeLayout)details.viewPager.findViewById(R.id.photo_detail);
            details.position = position;
            // The index text is one-based, so position 2 in a list of 5 shows "3/5".
            details.indexText.setText((position + 1) + "/" + details.photoList.size());

            // imageUrl changes only when the pager has a photo_detail layout that holds an
            // item_photo view; otherwise the previous value stays.
            if (photoDetail != null && photoDetail.findViewById(R.id.item_photo) != null) {
                details.imageUrl = details.photoList.get(position).getmImageUrl();
            }

            // The button is hidden when FileUtil.isImageUrl returns true for imageUrl and shown
            // otherwise.
            if (FileUtil.isImageUrl(details.imageUrl)) {
                details.downloadButton.setVisibility(View.INVISIBLE);
            } else {
                details.downloadButton.setVisibility(View.VISIBLE);
            }
            // imageName is taken from the selected photo's own image URL, independent of the check
            // above.
            details.imageName = FileUtil.getFileNameFromUrl(details.photoList.get(position).getmImageUrl());
        } catch (Exception e) {
            LogUtil.error2(details.TAG, "滑动" + e.toString());
        }
    }
}
