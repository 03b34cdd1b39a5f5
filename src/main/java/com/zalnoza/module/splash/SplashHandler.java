/*
 * On message 1000 this handler starts MainActivity and finishes the splash, so the splash is left
 * off the back stack; any other code does nothing.
 */
package com.zalnoza.module.splash;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zalnoza.module.main.MainActivity;

class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        // The no-argument constructor binds to the creating thread's looper, which is the main
        // thread here, because SplashActivity creates the handler in a field initializer.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
