/*
 * Pages a fixed list of prebuilt views: the key object for each page is the view itself, so
 * isViewFromObject is an identity check.
 */
package com.norvedor.g1app.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter
{
    private ArrayList<View> views;

    public ViewListPagerAdapter(ArrayList<View> views)
    {
        super();
        this.views = views;
    }

    /**
     * Uses the View-container overloads and casts the container to ViewPager; the view to remove
     * is found by its list position.
     */
    @Override
    public void destroyItem(View container, int position, Object object)
    {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getCount()
    {
        return (views == null) ? 0 : views.size();
    }

    /**
     * Adds the view at child index 0 of the pager.
     */
    @Override
    public Object instantiateItem(View container, int position)
    {
        ((ViewPager) container).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}
