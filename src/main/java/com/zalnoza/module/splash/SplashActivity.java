/*
 * Shows the splash layout, and after three seconds SplashHandler opens the main screen. While it
 * waits, community groups start loading, the cached groups are read and an install event is
 * posted.
 */
package com.zalnoza.module.splash;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.zalnoza.R;
import com.zalnoza.module.BaseActivity;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.usertools.sync.DataCollector;
import com.zalnoza.util.ErrorMessages;

/**
 * 启动屏Activity
 */
public class SplashActivity extends BaseActivity {
    @SuppressLint("HandlerLeak")
    private Handler handler = new SplashHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Message code 1000 is the one SplashHandler acts on, and 3000 ms is how long the splash
        // stays up.
        handler.sendEmptyMessageDelayed(1000, 3000L);

        CommunityManager.getInstance().loadGroups(this, null);
        CommunityManager.getInstance().getCachedGroups(this);

        DataCollector.postInstall(this);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending message stops a destroyed splash from launching the main screen
        // later.
        handler.removeMessages(1000);
        super.onDestroy();
    }

    /**
     * 禁止返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A back-key down returns false without calling the superclass, so the base handling never
        // sees it; every other key passes through.
        return (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) ? false : super
                .onKeyDown(keyCode, event);
    }
}
