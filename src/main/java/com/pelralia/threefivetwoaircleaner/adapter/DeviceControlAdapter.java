/*
 * Serves a fixed list of fragments as pager pages by position. Both destroyItem overloads have
 * empty bodies, so a page that scrolls out of range is never torn down by this adapter.
 */
package com.pelralia.threefivetwoaircleaner.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class DeviceControlAdapter extends FragmentPagerAdapter {

    ArrayList fragments;

    /**
     * Protected, so only this package or a subclass can create it. The list is used as given, and
     * every element must be a Fragment for getItem's cast.
     */
    protected DeviceControlAdapter(FragmentManager fm, ArrayList fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }


    // Fragments are kept alive rather than destroyed
    @Override
    public void destroyItem(View container, int position, Object object) {

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }


}
