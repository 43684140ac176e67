/*
 * Pages a ViewPager through a list of fragments with stock FragmentPagerAdapter behaviour. Because
 * getItemPosition keeps the default, pages already created stay in place on a data change.
 */
package com.velratix.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentTabPagerAdapter extends FragmentPagerAdapter {
	
	private ArrayList fragments;

	public FragmentTabPagerAdapter(FragmentManager fm, ArrayList fragments) {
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
	
	
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

}
