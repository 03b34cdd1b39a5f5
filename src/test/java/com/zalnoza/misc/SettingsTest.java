/*
 * Checks SettingActivity when logged out and when logged in. Logged out, the rating and about rows
 * are hidden and the account row starts a screen for a result. After TestUtil.registerFresh, one
 * screen instance is used to exercise the account, cache size, night mode, rating, about and
 * logout rows in order. Dialogs are accepted through confirm(). Night mode is stored in PrefsStore
 * under "mode" and picked up by screens built afterwards, and a confirmed logout clears the
 * current account and finishes the screen.
 */
package com.zalnoza.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.module.about.AboutUsActivity;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.setting.AccountSettingActivity;
import com.zalnoza.module.setting.SettingActivity;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * The settings screen logged out and logged in, and the about screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Taps yes on the most recently shown dialog, then idles so the confirmed action completes
     * before the next assertion.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.alertDialogYes).performClick();
        TestUtil.idle();
    }

    @Test
    public void loggedOutShowsLoginRowOnly() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(Misc.screen(activity).contains("Not logged in"));
        // Logged out, the rating and about rows are not shown at all.
        assertEquals(View.GONE, activity.findViewById(R.id.lin_setting_ratereview_show).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lin_setting_aboutus_show).getVisibility());
        activity.findViewById(R.id.lin_setting_account).performClick();
        // The account row asks for a result with request code 1101 instead of opening account
        // settings.
        assertEquals(1101, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void loggedInClearsCacheSwitchesNightModeRatesShowsAboutAndLogsOut() throws Exception {
        String name = TestUtil.registerFresh();
        // Creates a file in the image loader's disk cache so the size label has something to
        // report.
        File cache = ImageLoader.getInstance().getDiskCache().getDirectory();
        cache.mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(new File(cache, "picture"), "rw")) {
            // The file is 3 * 1024 * 1024 + 10 = 3145738 bytes, and the expected label for it is
            // 3MB.
            file.setLength(3 * 1024 * 1024 + 10);
        }
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(Misc.screen(activity).contains("Account: " + name));
        activity.findViewById(R.id.lin_setting_account).performClick();
        // Logged in, the same row opens AccountSettingActivity directly.
        assertEquals(AccountSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The size label, then a confirmed clear.
        assertTrue(Misc.screen(activity).contains("|3MB|"));
        // Tapping the size asks first. The label drops to 0MB only after the dialog is confirmed.
        activity.findViewById(R.id.tv_setting_cleansize_show).performClick();
        confirm();
        assertTrue(Misc.screen(activity).contains("|0MB|"));

        // Night mode shows the mask and is kept for the next screens.
        activity.findViewById(R.id.settingModeNightCheck).performClick();
        // The mask view darkens the screen. The choice is saved, so an AboutUsActivity built
        // afterwards starts with its mask visible too.
        assertEquals(View.VISIBLE, activity.modeMaskView.getVisibility());
        assertEquals(Boolean.TRUE, PrefsStore.get(activity, "mode", false));
        AboutUsActivity dark = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals(View.VISIBLE, dark.modeMaskView.getVisibility());
        // A second tap turns night mode off and hides the mask again.
        activity.findViewById(R.id.settingModeNightCheck).performClick();
        assertEquals(View.GONE, activity.modeMaskView.getVisibility());

        // Rate goes to the store page of this app.
        activity.findViewById(R.id.lin_setting_ratereview_show).performClick();
        // The rate row starts a wrapping intent. The intent under EXTRA_INTENT points at the store
        // page for this package.
        Intent rate = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());

        // About shows the version and opens the contacts.
        activity.findViewById(R.id.lin_setting_aboutus_show).performClick();
        AboutUsActivity about = TestUtil.next(activity, AboutUsActivity.class);
        // The version appears as a text item of its own.
        assertTrue(Misc.screen(about).contains("|V1.0|"));
        about.findViewById(R.id.contact_facebook).performClick();
        assertEquals("https://www.facebook.com/exampleapp", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.contact_fames_email).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        // The email contact uses ACTION_SENDTO with a mailto address.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@app.example", mail.getDataString());

        // Log out after confirming.
        activity.findViewById(R.id.lin_setting_logout_show).performClick();
        confirm();
        // A confirmed logout finishes the screen and leaves no current account parameters.
        assertTrue(activity.isFinishing());
        assertNull(UserAccountService.getInstance().getCurrentParams(activity));
    }
}
