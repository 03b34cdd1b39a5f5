/*
 * Base for tab containers that keep a MainActivity reference and pass data-change and refresh
 * calls to whichever child list fragment is currently shown, doing nothing until one is set.
 */
package com.zalnoza.module.main.fragment.fragment;

import android.support.v4.app.Fragment;

import com.zalnoza.module.fragment.BaseWorksFragment;
import com.zalnoza.module.main.MainActivity;

public abstract class BaseFragment extends Fragment {


	public MainActivity mainActivity;
	BaseWorksFragment currentFragment;


	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public void notifyDataChange() {
		if (currentFragment != null) {
			currentFragment.notifyDataSetChanged();
		}
	}

	public void refresh() {
		if (currentFragment != null) {
			currentFragment.refresh();
		}
	}

}
