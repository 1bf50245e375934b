/*
 * Pager adapter over a fixed list of fragments supplied by the caller, where the page index is the
 * list index.
 */
package com.eltaza.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 页面碎片适配器
 */
public class FragmentAdapter extends FragmentPagerAdapter {
	private final List<Fragment> listFragment;

	public FragmentAdapter(FragmentManager fm, List<Fragment> listFragment) {
		super(fm);
		this.listFragment = listFragment;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the same instances each time, so list order is page order; NotesActivity's page
		// 1 is the second fragment it adds.
		return listFragment.get(position);
	}

	@Override
	public int getCount() {
		return listFragment.size();
	}
}
