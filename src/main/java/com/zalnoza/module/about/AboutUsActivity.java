/*
 * Shows the about screen. setContentLayout supplies the layout id to the title base activity.
 * onCreate then fills in the version label, attaches one shared click listener to the four contact
 * views and sets the action bar title.
 */
package com.zalnoza.module.about;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalnoza.FamesApplication;
import com.zalnoza.R;
import com.zalnoza.module.TitleBaseActivity;

public class AboutUsActivity extends TitleBaseActivity {
    private TextView versionText;
    /**
     * Built during field initialization with this. The listener only uses the activity when a
     * click happens, which is after onCreate has run.
     */
    private View.OnClickListener clickListener = new AboutClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initParams looks up views, so it runs after super.onCreate.
        initParams();
        prepareActionBar();
    }

    private void initParams() {

        versionText = (TextView) findViewById(R.id.app_version);
        // If reading the version name fails, the error is only logged and the label keeps its
        // layout text. When it succeeds, the label shows the name prefixed with "V".
        try {
            String version = FamesApplication.getVersionName();
            versionText.setText("V" + version);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One listener instance serves all four views and tells them apart by view id.
        findViewById(R.id.contact_facebook).setOnClickListener(clickListener);
        findViewById(R.id.contact_twitter).setOnClickListener(clickListener);
        findViewById(R.id.contact_fames_email).setOnClickListener(clickListener);
        findViewById(R.id.contact_fames).setOnClickListener(clickListener);

    }

    private void prepareActionBar() {
        setupActionBarRightIcon(false, false);
        this.setActionTitle(R.string.about_us);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_about_us;
    }
}
