/*
 * Signs a fresh user in, saves one local favourite, then uses the logout row in SettingActivity.
 * "No" in the confirmation dialog leaves the session. "Yes" finishes the screen, removes the
 * session, resets the stored token to empty and deletes every local favourite. On the returned
 * result MainActivity switches back to its home tab.
 */
package com.zalnoza.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.RadioGroup;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.module.main.MainActivity;
import com.zalnoza.module.setting.SettingActivity;
import com.zalnoza.usertools.common.dao.FavoriteDAO;
import com.zalnoza.usertools.common.entity.FavoriteInfoEntity;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sign out from SettingActivity, opened by the profile tab's gear.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void confirmedLogoutClearsTheSessionAndFavouritesAndReturnsToTheFirstTab() {
        // registerFresh gives the run a newly created, signed-in account, so a session exists
        // before the app starts.
        TestUtil.registerFresh();
        MainActivity main = TestUtil.startApp();
        FavoriteInfoEntity favorite = new FavoriteInfoEntity();
        favorite.setResourceId("1");
        favorite.setType("story");
        favorite.setTitle("Kept until logout");
        // The favourite exists only in the local table, and it is checked for removal after
        // logout.
        new FavoriteDAO(main).addFavorite(favorite);

        Screens.click(main, R.id.bottom_navigation_profile);
        // The gear on the profile tab opens SettingActivity for a result.
        Screens.click(main, R.id.iv_profile_setting);
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, opened.intent).setup().get();

        // "No" keeps the session.
        Screens.click(settings, R.id.lin_setting_logout_show);
        // The logout row opens a confirmation dialog, and the latest dialog shown is that one.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.alertDialogNo).performClick();
        // After "No" the session is still there.
        assertTrue(UserAccountService.getInstance().getCurrentParams(settings) != null);

        Screens.click(settings, R.id.lin_setting_logout_show);
        ShadowDialog.getLatestDialog().findViewById(R.id.alertDialogYes).performClick();
        TestUtil.idle();
        assertTrue(settings.isFinishing());
        assertNull(UserAccountService.getInstance().getCurrentParams(settings));
        // The token preference is back to the empty default.
        assertEquals("", PrefsStore.get(settings, "userToken", ""));
        // Logout also empties the favourites table.
        assertTrue(new FavoriteDAO(settings).findAllFavorites().isEmpty());

        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        TestUtil.idle();
        // After the cancelled result, the bottom bar is checked on the home tab instead of the
        // profile tab it was on.
        assertEquals(R.id.bottom_navigation_home, ((RadioGroup) main.findViewById(R.id.bottom_navigation)).getCheckedRadioButtonId());
    }
}
