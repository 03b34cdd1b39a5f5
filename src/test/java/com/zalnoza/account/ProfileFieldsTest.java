/*
 * Edits each profile field on ProfileDetailActivity through its dialog: a gender wheel, an age
 * picker, and text dialogs for location and introduction. Wheels are dragged with synthetic touch
 * events and the looper is idled to let them settle. Dialogs are reopened in a retry loop because
 * ClickGuard drops clicks made within 2 s. Offline saves leave the dialog open, and saves made
 * after the network returns update the screen, the local user row and the profile tab. A second
 * test recreates the activity with the gender picker open and saves from the restored dialog.
 */
package com.zalnoza.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.dialog.ChangeAccountAgeAlertDialog;
import com.zalnoza.module.main.MainActivity;
import com.zalnoza.module.profile.activity.ProfileDetailActivity;
import com.zalnoza.usertools.common.entity.UserInfoEntity;
import com.zalnoza.usertools.community.UserAccountService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Profile fields on ProfileDetailActivity (gender and age pickers, location and introduction
 * dialogs): each new value is shown, kept in the local user row and shown on the profile tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFieldsTest {

    /**
     * Reads the text of a TextView on the activity by id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens a row's dialog; ClickGuard (wall clock) lets a row open only 2 s after the last one. */
    private static Dialog open(final ProfileDetailActivity activity, final int row) {
        // The dialog shown before the click is kept so that a newly opened one can be told apart
        // by identity.
        final Dialog before = ShadowDialog.getLatestDialog();
        TestUtil.waitFor("the row's dialog", 10, () -> {
            // Clicking again on each poll lets a click dropped by ClickGuard be retried until a
            // new dialog appears.
            Screens.click(activity, row);
            return ShadowDialog.getLatestDialog() != before;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Drags a wheel by whole rows (positive = down) and lets it settle. */
    private static void drag(View wheel, int rows) {
        // Touches start at the wheel's centre.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // One row is taken as a seventh of the wheel's height, spread over ten moves; a 700 px
        // wheel dragged 2 rows moves 700 / 7 * 2 / 10 = 20 px per step, 200 px in all.
        float step = wheel.getHeight() / 7f * rows / 10;
        // Ten moves 50 ms apart, each farther along by one step.
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
        }
        // The finger lifts at the end position, 2000 ms after the down event.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y + step * 10, 0));
        // Idling the main looper for 2 s lets the wheel finish its scroll before a value is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void editedFieldsAreShownKeptAndShownOnTheProfileTab() {
        // A fresh account starts with no gender, age, location or introduction.
        TestUtil.registerFresh();
        MainActivity main = TestUtil.startApp();
        Screens.click(main, R.id.bottom_navigation_profile);
        Screens.click(main, R.id.tv_user_home_per_information);
        // The profile tab's information line opens ProfileDetailActivity for a result.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        final ProfileDetailActivity activity = Robolectric.buildActivity(ProfileDetailActivity.class, opened.intent).setup().get();

        // Gender opens on "Other" (no gender yet); two rows up is "Male".
        final Dialog gender = open(activity, R.id.ll_profile_detail_gender);
        drag(gender.findViewById(R.id.picker_gender), 2);
        gender.findViewById(R.id.btn_gender_confirm).performClick();
        // The shown gender changes only after the save succeeds.
        TestUtil.waitFor("the gender", 20, () -> "Male".equals(text(activity, R.id.tv_profile_detail_gender_show)));

        // Age opens twenty years back on January 1. Offline the save fails and the dialog stays for another try.
        String birthday = ChangeAccountAgeAlertDialog.getStrDate();
        Dialog age = open(activity, R.id.ll_profile_detail_age);
        // The current network is kept so it can be restored after the offline attempt.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        age.findViewById(R.id.btn_age_confirm).performClick();
        TestUtil.idle();
        // The failed save leaves the dialog open for another try.
        assertTrue(age.isShowing());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        age.findViewById(R.id.btn_age_confirm).performClick();
        TestUtil.waitFor("the age", 20, () -> text(activity, R.id.tv_profile_detail_age_show).length() > 0);
        // Either 19 or 20 is accepted for the age shown from a birthday twenty years back.
        assertTrue(text(activity, R.id.tv_profile_detail_age_show).matches("19|20"));

        // Location and introduction use dialogs with the same confirm view id and differ only in
        // their input field.
        Dialog location = open(activity, R.id.ll_profile_detail_location);
        ((TextView) location.findViewById(R.id.et_alert_dialog_account_location)).setText("Porto");
        location.findViewById(R.id.tv_alert_dialog_account_change).performClick();
        TestUtil.waitFor("the location", 20, () -> "Porto".equals(text(activity, R.id.tv_profile_detail_location_show)));

        Dialog bio = open(activity, R.id.ll_profile_detail_bio);
        ((TextView) bio.findViewById(R.id.et_alert_dialog_account_introduction)).setText("Draws on Sundays");
        bio.findViewById(R.id.tv_alert_dialog_account_change).performClick();
        TestUtil.waitFor("the introduction", 20, () -> "Draws on Sundays".equals(text(activity, R.id.tv_profile_detail_bio_show)));

        UserInfoEntity user = UserAccountService.getInstance().getCurrentUser(activity);
        assertEquals("Male", user.getGender());
        // The user row keeps the birthday string itself, not the age shown on screen.
        assertEquals(birthday, user.getAge());
        assertEquals("Porto", user.getLocation());
        assertEquals("Draws on Sundays", user.getRemarks());

        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        TestUtil.idle();
        String info = text(main, R.id.tv_user_home_per_information);
        // The tab's information line starts with the gender and ends with the location.
        assertTrue(info, info.startsWith("Male, ") && info.endsWith("Porto"));
    }

    @Test
    public void aGenderPickerRestoredAfterARotationStillSaves() {
        TestUtil.registerFresh();
        // Built without an intent, since the screen is opened directly.
        ActivityController<ProfileDetailActivity> screen = Robolectric.buildActivity(ProfileDetailActivity.class).setup();
        open(screen.get(), R.id.ll_profile_detail_gender);
        // Recreating the activity as a rotation would, the dialog shown afterwards is the restored
        // picker.
        final ProfileDetailActivity activity = screen.recreate().get();
        Dialog gender = ShadowDialog.getLatestDialog();
        drag(gender.findViewById(R.id.picker_gender), 2);
        // Offline the save fails and the picker stays for another try.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        gender.findViewById(R.id.btn_gender_confirm).performClick();
        TestUtil.idle();
        // As with the age, an offline save keeps the picker showing.
        assertTrue(gender.isShowing());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        gender.findViewById(R.id.btn_gender_confirm).performClick();
        // Saving from the restored picker still updates the recreated activity's gender field.
        TestUtil.waitFor("the gender", 20, () -> "Male".equals(text(activity, R.id.tv_profile_detail_gender_show)));
    }
}
