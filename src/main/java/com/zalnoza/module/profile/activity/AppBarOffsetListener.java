/*
 * Fades the toolbar title and background and shows or hides the follow button as the profile
 * header collapses and expands. It reads OtherUserHomeActivity's state through the
 * UserHomeInfoCallback it was built with, including followEnabled and followState, which that
 * callback sets before registering this listener. Three branches cover fully expanded, fully
 * collapsed and everything in between.
 */
package com.zalnoza.module.profile.activity;

import android.support.design.widget.AppBarLayout;
import android.view.View;

import com.zalnoza.R;

class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    final UserHomeInfoCallback parent;

    AppBarOffsetListener(UserHomeInfoCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        float offset = Math.abs(verticalOffset);
        float backgroundHeight = parent.activity.profileBackground.getHeight();
        // The collapse fraction is the scrolled distance over the background image height; for
        // example, a height of 400 and an offset of 100 give 0.25 and an alpha of (int)(255*0.25)
        // = 63.
        float collapseFraction = offset / backgroundHeight;
        int alpha = (int) (255 * collapseFraction);
        if (offset == 0) {
            if (parent.activity.followEnabled) {
                parent.activity.followButton.setVisibility(View.VISIBLE);
            }

            // A followState of 1 gets the filled style with the followingUp text, and any other
            // value gets the follow text.
            if (parent.activity.followState == 1) {
                parent.activity.followButton.setBackgroundResource(R.drawable.shape_follow_blue);
                parent.activity.followButton.setText(R.string.followingUp);
                parent.activity.followButton.setTextColor(parent.activity.getResources().getColor(R.color.white));
            } else {
                parent.activity.followButton.setBackgroundResource(R.drawable.shape_follow_blue_tra);
                parent.activity.followButton.setText(R.string.follow);
                parent.activity.followButton.setTextColor(parent.activity.getResources().getColor(R.color.white));
            }

            parent.activity.toolbarTitle.setAlpha(0);
            parent.activity.toolbarLayout.getBackground().setAlpha(0);
        } else if (offset >= appBarLayout.getTotalScrollRange()) {
            parent.activity.followButton.setVisibility(View.GONE);
            parent.activity.toolbarTitle.setAlpha(1);
            parent.activity.toolbarLayout.getBackground().setAlpha(255);
        } else {
            // The fade tracks the scroll only until the remaining background equals the toolbar
            // height. With a 400 px background and a 100 px toolbar, offsets 1 to 300 fade, and
            // larger offsets below the total scroll range stay fully opaque.
            if ((offset > 0 && offset <= (backgroundHeight - parent.activity.toolbarLayout.getHeight()))) {
                parent.activity.toolbarTitle.setAlpha(collapseFraction);
                parent.activity.toolbarLayout.getBackground().setAlpha(alpha);
            } else {
                parent.activity.toolbarTitle.setAlpha(1);
                parent.activity.toolbarLayout.getBackground().setAlpha(255);
            }
            parent.activity.followButton.setVisibility(View.GONE);
        }
    }
}
