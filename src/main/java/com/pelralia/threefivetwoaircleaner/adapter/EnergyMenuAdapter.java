/*
 * Serves a fixed list of fragments as pager pages by position. Both destroyItem overloads are left
 * empty, so a page that leaves range is not torn down here.
 */
package com.pelralia.threefivetwoaircleaner.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class EnergyMenuAdapter extends FragmentPagerAdapter {

	ArrayList fragments ;
	/**
	 * Every element must be a Fragment, because getItem casts it. The list is kept by reference,
	 * not copied.
	 */
	public EnergyMenuAdapter(FragmentManager fm, ArrayList fragment) {
		super(fm);
		this.fragments = fragment;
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
