package com.zalnoza.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.dialog.ChangeAccountAlertDialog;
import com.zalnoza.module.setting.AccountSettingActivity;
import com.zalnoza.usertools.common.to.UserJsonTO;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.ErrorMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Password, user name and display name changes through ChangeAccountAlertDialog and
 * its callbacks, from AccountSettingActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingTest {

    /**
     * The prompt view is where the dialog shows both local check messages and server refusals.
     */
    private static String prompt(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_alert_dialog_account_prompt)).getText().toString();
    }

    private static void fill(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    /**
     * Clearing the prompt first means a later wait for a non-empty prompt only succeeds on a new
     * message. Without it, the previous message would end the wait at once.
     */
    private static void confirm(Dialog dialog) {
        ((TextView) dialog.findViewById(R.id.tv_alert_dialog_account_prompt)).setText("");
        dialog.findViewById(R.id.tv_alert_dialog_account_change).performClick();
        // Idling runs the main-looper work posted by the click, so local check messages are
        // already shown when the caller reads them.
        TestUtil.idle();
    }

    @Test
    public void changePasswordChecksOldAndConfirmThenServerTakesTheNewOne() {
        final String name = TestUtil.registerFresh();
        final AccountSettingActivity activity = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        Screens.click(activity, R.id.ll_account_setting_pswd);
        final Dialog dialog = ShadowDialog.getLatestDialog();

        fill(dialog, R.id.et_alert_dialog_account_pswd_new, "newpass1");
        fill(dialog, R.id.et_alert_dialog_account_pswd_confirm, "newpass2");
        fill(dialog, R.id.et_alert_dialog_account_pswd_old, "secret9");
        confirm(dialog);
        // The new password and its confirmation differ, so the refusal is expected without any
        // server request.
        assertEquals(activity.getString(R.string.pswd_confirm_not_match), prompt(dialog));

        // A wrong current password: the stand-in's 403 is shown as the app's 404 text.
        fill(dialog, R.id.et_alert_dialog_account_pswd_confirm, "newpass1");
        fill(dialog, R.id.et_alert_dialog_account_pswd_old, "wrong99");
        confirm(dialog);
        // The refusal arrives asynchronously. The wait relies on confirm having emptied the
        // prompt.
        TestUtil.waitFor("the server's refusal", 20, () -> prompt(dialog).length() > 0);
        assertEquals(ErrorMessages.translateError(activity, "404"), prompt(dialog));

        fill(dialog, R.id.et_alert_dialog_account_pswd_old, "secret9");
        confirm(dialog);
        // A successful change closes the dialog, which is the only signal waited for here.
        TestUtil.waitFor("the change", 20, () -> !dialog.isShowing());
        assertEquals("******", ((TextView) activity.findViewById(R.id.tv_account_setting_pswd_show)).getText().toString());

        // A separate login with the new password checks that the server stored it, not just that
        // the screen changed. The test takes status "1" as an accepted login.
        UserJsonTO reply = TestUtil.<UserJsonTO>result("a login with the new password",
                cb -> UserAccountService.getInstance().login(activity, name + "@app.example", "newpass1", cb));
        assertEquals("1", reply.getStatus());
    }

    @Test
    public void changeUserNameRefusesTakenNameThenShowsAndKeepsTheNewOne() {
        String name = TestUtil.registerFresh();
        final AccountSettingActivity activity = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        assertEquals(name, ((TextView) activity.findViewById(R.id.tv_account_setting_user_show)).getText().toString());
        Screens.click(activity, R.id.ll_account_setting_user);
        final Dialog dialog = ShadowDialog.getLatestDialog();

        fill(dialog, R.id.et_alert_dialog_account_user_new, "Bob");
        confirm(dialog);
        // Without the current password, the change is refused locally with the password_null text.
        assertEquals(activity.getString(R.string.password_null), prompt(dialog));
        fill(dialog, R.id.et_alert_dialog_account_pswd_old, "secret9");
        confirm(dialog);
        TestUtil.waitFor("the server's refusal", 20, () -> prompt(dialog).length() > 0);
        assertEquals("This user name is already taken.", prompt(dialog));

        // Prefixing the random fresh name gives a name unlikely to be taken. For example,
        // u0123456789 becomes nu0123456789.
        final String newName = "n" + name;
        fill(dialog, R.id.et_alert_dialog_account_user_new, newName);
        confirm(dialog);
        TestUtil.waitFor("the change", 20, () -> !dialog.isShowing());
        assertEquals(newName, ((TextView) activity.findViewById(R.id.tv_account_setting_user_show)).getText().toString());
        // The stored current user must carry the new name too, not only the label on the screen.
        assertEquals(newName, UserAccountService.getInstance().getCurrentUser(activity).getUserName());
    }

    @Test
    public void displayNameModesCheckLengthAndReportTheNewName() {
        TestUtil.registerFresh();
        final AccountSettingActivity activity = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        final String[] changed = new String[2];
        // The number passed here is expected to come back unchanged as modelId in the listener.
        ChangeAccountAlertDialog.getInstant("Display name", 1007, new ChangeAccountAlertDialog.OnAccountChangeListener() {
            public void onAccountChanged(int modelId, String newAccount) {
                changed[0] = String.valueOf(modelId);
                changed[1] = newAccount;
            }
        }).show(activity.getSupportFragmentManager(), "");
        // Idling lets the fragment transaction run, so the dialog exists before getLatestDialog is
        // read.
        TestUtil.idle();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        fill(dialog, R.id.et_alert_dialog_account_user_new, "Short");
        confirm(dialog);
        // "Short" is refused locally for its length, while "Shown Name" below passes that check.
        assertEquals(activity.getString(R.string.displayname_invalid_length), prompt(dialog));

        fill(dialog, R.id.et_alert_dialog_account_user_new, "Shown Name");
        fill(dialog, R.id.et_alert_dialog_account_pswd_old, "secret9");
        confirm(dialog);
        TestUtil.waitFor("the change", 20, () -> changed[1] != null);
        assertEquals("1007", changed[0]);
        assertEquals("Shown Name", changed[1]);
        // After reporting the new name through the listener, the dialog has closed itself.
        assertFalse(dialog.isShowing());
    }
}
