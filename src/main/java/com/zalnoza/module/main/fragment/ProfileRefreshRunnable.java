/*
 * Runnable that calls ProfileFragment.retrieveData when run, so a reload can be handed to anything
 * that accepts a Runnable.
 */
package com.zalnoza.module.main.fragment;

class ProfileRefreshRunnable implements Runnable {

    final ProfileFragment profileFragment;

    ProfileRefreshRunnable(ProfileFragment theProfileFragment) {
        profileFragment = theProfileFragment;

    }

    @Override
    public void run() {
        profileFragment.retrieveData();
    }

}
