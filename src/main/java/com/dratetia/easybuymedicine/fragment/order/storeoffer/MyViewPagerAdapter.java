package com.dratetia.easybuymedicine.fragment.order.storeoffer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 报价页面的左右切换适配器: one page per fragment of the list it is given, in that order.
 */
public class MyViewPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public MyViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
