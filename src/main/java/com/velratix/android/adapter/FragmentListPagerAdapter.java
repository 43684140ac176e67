/*
 * Pages a ViewPager through a list of fragments and makes each position show the list's current
 * fragment. getItemPosition reports every page as gone, so a data change rebuilds all pages.
 * Before the superclass attaches or adds the list's fragment, instantiateItem removes whatever
 * fragment the manager still holds under that position's tag.
 */
package com.velratix.android.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 每个页面Fragment的PagerAdapter。
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {
	
	private ArrayList fragments;
	private FragmentManager fragmentManager;


	public FragmentListPagerAdapter(FragmentManager fm, ArrayList fragments) {
		super(fm);
		this.fragments = fragments;
		this.fragmentManager = fm;
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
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
		// POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged,
		// so fragments swapped in the list take effect.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The superclass re-attaches the page it keeps under this position's tag
		// ("android:switcher:<pager id>:<position>"). When the list holds another page here, that
		// page and any earlier placement of the list's page are removed first, so the page is
		// built from the list.
		Fragment page = (Fragment) fragments.get(position);
		Fragment cached = fragmentManager.findFragmentByTag("android:switcher:" + container.getId() + ":" + position);
		// Nothing is done when the cached fragment is already the list's page, or when nothing is
		// cached and the page has no tag from an earlier add.
		if (cached != page && (cached != null || page.getTag() != null)) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if (cached != null) {
				transaction.remove(cached);
			}
			if (page.getTag() != null) {
				transaction.remove(page);
			}
			transaction.commitAllowingStateLoss();
			// Runs the removal at once, so the superclass lookup by tag no longer finds the old
			// fragment. Allowing state loss lets it run after the activity has saved its state.
			fragmentManager.executePendingTransactions();
		}
		return super.instantiateItem(container, position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return super.isViewFromObject(view, object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		super.restoreState(state, loader);
	}

	@Override
	public Parcelable saveState() {
		return super.saveState();
	}

	@Override
	public void startUpdate(ViewGroup container) {
		super.startUpdate(container);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

}
