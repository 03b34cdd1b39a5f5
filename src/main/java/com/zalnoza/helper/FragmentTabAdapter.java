/*
 * Keeps one lazily opened fragment transaction that instantiateItem and destroyItem share, and the
 * pager commits it in finishUpdate after each update pass. After updateFragment, getItemPosition
 * reports a replaced page as POSITION_NONE. The pager then destroys that page and instantiates the
 * new one at the same index, both in that same transaction.
 */
package com.zalnoza.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalnoza.module.main.fragment.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * Pager over the works tab pages. updateFragment swaps in a fresh page for the one of the same
 * class; the old page is removed from the fragment manager and the new one is added in its place.
 */
public class FragmentTabAdapter extends PagerAdapter {
	private final FragmentManager fragmentManager;
	private final ArrayList<BaseFragment> fragments;
	/**
	 * Null between update passes. beginTransaction opens it on first use, and finishUpdate commits
	 * and clears it.
	 */
	private FragmentTransaction transaction;

	public FragmentTabAdapter(FragmentManager fragmentManager, ArrayList<BaseFragment> fragments) {
		this.fragmentManager = fragmentManager;
		this.fragments = fragments;
	}

	public void updateFragment(BaseFragment fragment) {
		for (int i = 0; i < fragments.size(); i++) {
			if (fragments.get(i).getClass() == fragment.getClass()) {
				// Every page whose class equals the new page's class is replaced, and the new page
				// takes that page's mainActivity before it fills the slot.
				fragment.setMainActivity(fragments.get(i).mainActivity);
				fragments.set(i, fragment);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		BaseFragment fragment = fragments.get(position);
		if (!fragment.isAdded()) {
			beginTransaction().add(container.getId(), fragment);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		beginTransaction().remove((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		// Null when the pass added and removed nothing, so no empty transaction is committed.
		if (transaction != null) {
			transaction.commitNowAllowingStateLoss();
			transaction = null;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public int getItemPosition(Object object) {
		int index = fragments.indexOf(object);
		return index < 0 ? POSITION_NONE : index;
	}

	private FragmentTransaction beginTransaction() {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		return transaction;
	}
}
