/*
 * Closes the brightness popup if it is open, hides the top and bottom bars and clears hideBlocked.
 * Any exception is swallowed, so hideBlocked stays set if an earlier step throws.
 */
package com.zalnoza.module.story.activity;

class HideLightRunnable implements Runnable {

    final CartoonPictureActivity activity;

    HideLightRunnable(final CartoonPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (activity.lightPopup.isShowing()) {
                activity.lightPopup.dismiss();
            }
            activity.hiddenTopAndBottomBar(); //NOPMD
            activity.hideBlocked = false;
        } catch (Exception e) {
            // do nothing
        }
    }
}
