/*
 * Receives notification messages for MainActivity on the main thread, since the activity creates
 * it at construction. When arg1 is 1, it shows the prompt in an existing profile fragment and,
 * unless profile is the current tab, switches the profile button to the prompt icon. Other
 * messages are ignored, as are errors.
 */
package com.zalnoza.module.main;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.zalnoza.R;

class PromptHandler extends Handler {
    final MainActivity activity;

    PromptHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.arg1 == 1) {
            try {
                Drawable drawable;
                if (activity.profileFragment != null) {
                    activity.profileFragment.showNotificationPrompt();
                }
                if (activity.currentTab != 3) {
                    drawable = activity.getResources().getDrawable(R.drawable.ic_profile_prompt);
                    activity.profileNavButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                }
            } catch (Exception e) {
            }
        }
    }
}
