/*
 * Shows the signed-in user's gender, age, location and bio, and lets each one be edited in a
 * dialog. initParams fills the rows from UserAccountService's current user. Tapping a row opens a
 * gender picker, an age picker or a text dialog, but only when the network is available and
 * outside the shared 2000 ms click guard. Text dialogs report back through ProfileEditCallback,
 * with mode 1005 for the bio and 1006 for the location. Pickers that the system restores are
 * re-initialised in onCreate.
 */
package com.zalnoza.module.profile.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.dialog.ChangeAccountAgeAlertDialog;
import com.zalnoza.dialog.ChangeAccountAlertDialog;
import com.zalnoza.dialog.ChangeAccountGenderAlertDialog;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.TitleBaseActivity;
import com.zalnoza.usertools.common.entity.UserInfoEntity;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.DateUtils;
import com.zalnoza.util.EmojiManager;
import com.zalnoza.util.NetworkUtil;

public class ProfileDetailActivity extends TitleBaseActivity implements View.OnClickListener {
    /**
     * Package-private for helper classes in this package. ProfileEditCallback writes bioText and
     * locationText.
     */
    TextView genderText;
    TextView ageText;
    TextView locationText;
    TextView bioText;

    private LinearLayout genderLayout;
    private LinearLayout ageLayout;
    private LinearLayout locationLayout;
    private LinearLayout bioLayout;

    private UserInfoEntity userInfo;
    /**
     * Holds the raw age value from the user record and passes it unchanged to the age picker. It
     * stays "" when there is no current user.
     */
    String age = "";

    private ChangeAccountAgeAlertDialog ageDialog;
    private ChangeAccountGenderAlertDialog genderDialog;
    private ChangeAccountAlertDialog locationDialog;
    private ChangeAccountAlertDialog bioDialog;
    /**
     * One listener serves both text dialogs; the mode passed to getInstant tells them apart.
     */
    private ChangeAccountAlertDialog.OnAccountChangeListener dialogCallback = new ProfileEditCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initParams must run before the restore loop, because the loop reads genderText and age,
        // which initParams fills.
        initParams();
        prepareActionBar();
        // A picker that the system restored, as after a rotation, was made without init.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof ChangeAccountGenderAlertDialog) {
                ((ChangeAccountGenderAlertDialog) restored).init(this, genderText.getText().toString(), new GenderDialogListener(this));
            } else if (restored instanceof ChangeAccountAgeAlertDialog) {
                ((ChangeAccountAgeAlertDialog) restored).init(this, age, new AgeDialogListener(this));
            }
        }
    }

    private void initParams() {
        genderText = (TextView) findViewById(R.id.tv_profile_detail_gender_show);
        ageText = (TextView) findViewById(R.id.tv_profile_detail_age_show);
        locationText = (TextView) findViewById(R.id.tv_profile_detail_location_show);
        bioText = (TextView) findViewById(R.id.tv_profile_detail_bio_show);
        genderLayout = (LinearLayout) findViewById(R.id.ll_profile_detail_gender);
        ageLayout = (LinearLayout) findViewById(R.id.ll_profile_detail_age);
        locationLayout = (LinearLayout) findViewById(R.id.ll_profile_detail_location);
        bioLayout = (LinearLayout) findViewById(R.id.ll_profile_detail_bio);

        // When getCurrentUser returns null, the rows keep their layout text and age stays "".
        userInfo = UserAccountService.getInstance().getCurrentUser(this);
        if (userInfo != null) {
            age = userInfo.getAge();
            setTextShow(genderText, userInfo.getGender());
            // The code treats -1 from DateUtils.getAgeInYears as no age. In that case ageText is
            // left untouched.
            if (DateUtils.getAgeInYears(age) != -1) {
                setTextShow(ageText, DateUtils.getAgeInYears(age) + "");
            }
            // Location and bio are converted with EmojiManager.toEmojiText, the same conversion
            // ProfileEditCallback applies to edited text.
            SpannableString styledText = EmojiManager.getInstance().toEmojiText(this, userInfo.getLocation());
            locationText.setText(styledText);
            SpannableString bioStyle = EmojiManager.getInstance().toEmojiText(this, userInfo.getRemarks());
            bioText.setText(bioStyle);
        }

        genderLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        bioLayout.setOnClickListener(this);
    }

    /**
     * Null or empty content clears the view to "" instead of leaving earlier text in place.
     */
    final void setTextShow(TextView textView, String content) {
        if (!TextUtils.isEmpty(content)) {
            textView.setText(content);
        } else {
            textView.setText("");
        }
    }

    private void prepareActionBar() {
        String title = getResources().getString(R.string.profile_detail);
        setupActionBarRightIcon(false, false);
        setActionTitle(title);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_profile_detail;
    }

    @Override
    public void onClick(View v) {
        // When offline, a tap on any row does nothing and shows no message.
        switch (v.getId()) {
            case R.id.ll_profile_detail_gender:
                if (NetworkUtil.isNetworkAvailable(this)) {
                    // The guard timestamp is shared, so a quick double tap cannot open two dialogs
                    // on top of each other.
                    if ((System.currentTimeMillis() - ClickGuard.lastClickTime) > 2000) {
                        genderDialog = new ChangeAccountGenderAlertDialog();
                        // The picker starts from the gender text currently shown, not from the
                        // user record.
                        genderDialog.init(this, genderText.getText().toString(), new GenderDialogListener(this));
                        genderDialog.show(getSupportFragmentManager(), "");
                        ClickGuard.lastClickTime = System.currentTimeMillis();
                    }
                }
                break;
            case R.id.ll_profile_detail_age:
                if (NetworkUtil.isNetworkAvailable(this)) {
                    if ((System.currentTimeMillis() - ClickGuard.lastClickTime) > 2000) {
                        ageDialog = new ChangeAccountAgeAlertDialog();
                        ageDialog.init(this, age, new AgeDialogListener(this));
                        ageDialog.show(getSupportFragmentManager(), "");
                        ClickGuard.lastClickTime = System.currentTimeMillis();
                    }
                }
                break;
            case R.id.ll_profile_detail_location:
                if (NetworkUtil.isNetworkAvailable(this)) {
                    if ((System.currentTimeMillis() - ClickGuard.lastClickTime) > 2000) {
                        // Mode 1006 comes back to ProfileEditCallback as the location. The dialog
                        // starts with the location text currently shown.
                        locationDialog = ChangeAccountAlertDialog.getInstant(getString(R.string.location),
                                1006, locationText.getText().toString(), dialogCallback);
                        locationDialog.show(getSupportFragmentManager(), "");
                        ClickGuard.lastClickTime = System.currentTimeMillis();
                    }
                }
                break;
            case R.id.ll_profile_detail_bio:
                if (NetworkUtil.isNetworkAvailable(this)) {
                    if ((System.currentTimeMillis() - ClickGuard.lastClickTime) > 2000) {
                        // Mode 1005 comes back to ProfileEditCallback as the bio.
                        bioDialog = ChangeAccountAlertDialog.getInstant(getString(R.string.introduction),
                                1005, bioText.getText().toString(), dialogCallback);
                        bioDialog.show(getSupportFragmentManager(), "");
                        ClickGuard.lastClickTime = System.currentTimeMillis();
                    }
                }
                break;
        }
    }
}
