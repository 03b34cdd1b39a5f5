package com.zalnoza.module;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.zalnoza.FamesApplication;
import com.zalnoza.database.FamesDatabaseHelper;

/**
 * Base for every screen. It registers with the application until it is destroyed, records the
 * display size and creates a database helper before any subclass setup runs.
 */
public class BaseActivity extends FragmentActivity {
    public static int screenWidth;
    public static int screenHeight;

    public FamesDatabaseHelper dbHelper;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FamesApplication.getInstance().registerActivity(this);

        // The sizes are static pixel values, so every class sees the size measured by the most
        // recently created activity.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        dbHelper = new FamesDatabaseHelper(this, null);

        // The translucent bar flags exist only from KitKat on, so older devices keep opaque bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Translucent navigation bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void onDestroy() {
        // A closed screen leaves the application's list, so the list holds no finished screens.
        FamesApplication.getInstance().unregisterActivity(this);
        super.onDestroy();
    }
}
