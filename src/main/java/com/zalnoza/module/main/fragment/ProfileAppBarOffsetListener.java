/*
 * Allows pull-to-refresh on the profile screen only while its app bar is fully expanded.
 */
package com.zalnoza.module.main.fragment;

import android.support.design.widget.AppBarLayout;

class ProfileAppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    final ProfileFragment profileFragment;

    ProfileAppBarOffsetListener(ProfileFragment theProfileFragment) {
        profileFragment = theProfileFragment;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // AppBarLayout reports 0 when fully expanded and negative offsets while collapsing, so any
        // scroll into the header turns refresh off.
        if (verticalOffset >= 0) {
            profileFragment.refreshLayout.setEnabled(true); // Enable pull to refresh
        } else {
            profileFragment.refreshLayout.setEnabled(false); // Disable pull to refresh
        }
    }

}
