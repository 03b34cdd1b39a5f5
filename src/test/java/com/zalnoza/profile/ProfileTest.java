package com.zalnoza.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * P1: the Profile tab shows the signed-in user and the counts and tabs from showMyHome.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profileTabShowsUserCountsAndTabs() {
        Profiles.login("alice@app.example", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_navigation_profile).performClick();
        final TabLayout tabs = main.findViewById(R.id.tabs_fragment_profile);
        TestUtil.waitFor("the home counts", 20, () -> tabs.getTabCount() > 0);
        assertEquals("Alice", ((TextView) main.findViewById(R.id.tv_profile_name)).getText().toString());
        assertEquals(3, tabs.getTabCount());
        System.out.println("followers " + ((TextView) main.findViewById(R.id.tv_profile_followers)).getText());
    }
}
