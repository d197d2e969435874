/*
 * Supplies one ImageDetailFragment per image to the details pager, releasing each fragment's
 * resources when the pager destroys it and recording the primary page as the activity's
 * currentFragment for sharing.
 */
package com.norvedor.g1app.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.norvedor.g1app.fragment.ImageDetailFragment;

class ImagePagerAdapter extends FragmentStatePagerAdapter {

    final ActAllDetails details;

    public ImagePagerAdapter(ActAllDetails details,FragmentManager fm, int size) {
        super(fm);
        this.details = details;
        this.count = size;
    }

    /**
     * The page count is fixed at construction, so both url lists need at least this many entries
     * or getItem throws.
     */
    private final int count;

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        String imageUrl = details.imageUrls.get(position);
        String thumbnailUrl = details.thumbnailUrls.get(position);
        return ImageDetailFragment.newInstance(position, imageUrl,thumbnailUrl);
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    	((ImageDetailFragment)object).releaseResources();
    	super.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        details.currentFragment = (ImageDetailFragment) object;
        super.setPrimaryItem(container, position, object);
    }
}
