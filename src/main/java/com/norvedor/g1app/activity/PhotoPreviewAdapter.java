/*
 * Pages a fixed list of prepared views for the photo preview screen, adding a view to the pager
 * when it is shown and removing it when it is dropped. Positions are reduced modulo the list size,
 * so position 4 with 3 views maps to view 1.
 */
package com.norvedor.g1app.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * @desc :图片预览Adapter
 */
class PhotoPreviewAdapter extends PagerAdapter {

    final ActPhotoPreview preview;
    public PhotoPreviewAdapter(ActPhotoPreview preview,ArrayList images) {
        this.preview = preview;
        this.images = images;
        // A null list gives a count of 0.
        this.count = images == null ? 0 : images.size();
    }

    private ArrayList<View> images;
    private int count;
    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView(images.get(position % count));
    }

    @Override
    public void finishUpdate(View view) {
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(View view, int position) {
        // Exceptions from addView are swallowed, and the view is returned either way so the pager
        // can match it.
        try{
            ((ViewPager) view).addView(images.get(position % count), 0);
        }catch (Exception e){
        }
        return images.get(position % count);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page objects are the views themselves, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager recreate every page whenever notifyDataSetChanged is
        // called.
        return POSITION_NONE;
    }
}
