/*
 * Pages a list of fragments, optionally with a parallel list of strings; with the shorter
 * constructor, titles stays null and fragments are returned unchanged.
 */
package com.norvedor.g1app.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TitledFragmentAdapter extends FragmentPagerAdapter
{
    private ArrayList<Fragment> fragments;
    private ArrayList<String>   titles;

    public TitledFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments)
    {
        super(fm);
        this.fragments = fragments;

    }

    public TitledFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles)
    {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public int getCount()
    {
        return fragments.size();
    }

    public Fragment getItem(int position)
    {
        // With titles, each call replaces the fragment's arguments with "position" and with "pic"
        // set to titles.get(position); titles must be at least as long as fragments, or this
        // throws IndexOutOfBoundsException.
        if (titles != null)
        {
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putString("pic", titles.get(position));
            fragments.get(position).setArguments(bundle);
        }
        return fragments.get(position);
    }
}
