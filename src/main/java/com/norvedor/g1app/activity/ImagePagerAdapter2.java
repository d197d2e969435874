/*
 * Supplies one ImageDetailFragment per photo to the album detail pager, building each from the
 * activity's photoList, and releases a fragment's resources when the pager drops it. It also keeps
 * the activity's imageFragment set to the page in front, which PhotoShareProvider reads to get the
 * bitmap to share.
 */
package com.norvedor.g1app.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.norvedor.g1app.fragment.ImageDetailFragment;

/**
 * @desc : 相册详细页图片Adapter
 */
class ImagePagerAdapter2 extends FragmentStatePagerAdapter {

    final ActPhotosDetails details;
    /**
     * The page count is fixed at construction, and getItem indexes photoList by position, so
     * photoList must hold at least this many entries.
     */
    private final int count;
    public ImagePagerAdapter2(ActPhotosDetails details,FragmentManager fm, int size) {
        super(fm);
        this.details = details;
        this.count = size;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        return ImageDetailFragment.newInstance(position, details.photoList.get(position).getmImageUrl(),
                details.photoList.get(position).getmThumbnailUrl());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        final ImageDetailFragment fragment = (ImageDetailFragment) object;
        // Resources are released before super.destroyItem removes the fragment.
        fragment.releaseResources(); // 此方法用来释放内存
        super.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this whenever the primary page may change, so imageFragment tracks the
        // visible photo.
        details.imageFragment = (ImageDetailFragment) object;
        super.setPrimaryItem(container, position, object);
    }

}
