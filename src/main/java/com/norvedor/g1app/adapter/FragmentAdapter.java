/*
 * Pages a caller-supplied list of fragments in list order.
 */
package com.norvedor.g1app.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter
{
    private ArrayList<Fragment> fragments;

    public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments)
    {
        super(fm);
        this.fragments = fragments;

    }

    public int getCount()
    {
        // The page count follows the list's size at the time of the call.
        return fragments.size();
    }

    /**
     * Each call replaces the fragment's arguments with a new Bundle holding only "position", so
     * any arguments set earlier are lost.
     */
    public Fragment getItem(int position)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragments.get(position).setArguments(bundle);
        return fragments.get(position);
    }
}
