/*
 * Runs the main screen: a bottom radio-button bar switches among four fragments (home, community,
 * works, profile) kept in one container, and a "more" button opens a popup for posting.
 * showFragment is the shared path for switching: it hides every fragment, then shows the requested
 * one or creates and adds it. It rebuilds home after a late login, and profile after a login or an
 * account change. A second tap on the current home, works or profile tab within one second
 * refreshes it, using flags that timer tasks clear. Two Back presses within two seconds exit.
 * onCreate starts account sync and notification polling, and PromptHandler receives notification
 * messages to mark the profile tab.
 */
package com.zalnoza.module.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalnoza.FamesApplication;
import com.zalnoza.R;
import com.zalnoza.custom.UploadFaceDialogView;
import com.zalnoza.module.BaseActivity;
import com.zalnoza.module.TitleBaseActivity;
import com.zalnoza.module.community.activity.CommunityWriteActivity;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.main.fragment.CommunityFragment;
import com.zalnoza.module.main.fragment.HomeFragment;
import com.zalnoza.module.main.fragment.ProfileFragment;
import com.zalnoza.module.main.fragment.WorksFragment;
import com.zalnoza.module.post.activity.PostIllustrationActivity;
import com.zalnoza.module.post.activity.PostStoriesActivity;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.usertools.community.NotificationManager;
import com.zalnoza.usertools.community.TagsCache;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.usertools.community.FavoriteManager;
import com.zalnoza.usertools.sync.DataCollector;
import com.zalnoza.usertools.sync.FavoriteQueue;
import com.zalnoza.usertools.sync.ImageRecycler;
import com.zalnoza.util.AdvertManager;
import com.zalnoza.util.EmojiManager;
import com.zalnoza.util.PageTracker;
import com.zalnoza.util.PhotoPicker;
import com.zalnoza.util.PrefsStore;
import com.zalnoza.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MainActivity extends TitleBaseActivity implements View.OnClickListener {
    /**
     * Static and shared with ExitResetTask, which clears it two seconds after the first Back
     * press; while it is true, the next Back press exits.
     */
    static Boolean exitPending = false;
    private final int tabCount = 3;
    ProfileFragment profileFragment;
    private FragmentManager fragmentManager;
    private HomeFragment homeFragment;
    private WorksFragment worksFragment;
    private CommunityFragment communityFragment;
    /**
     * Index of the visible tab: 0 home, 1 community, 2 works, 3 profile; showFragment and
     * gotoWorks write it, and PopupDismissListener and PromptHandler read it.
     */
    int currentTab;
    private RadioButton homeNavButton;
    RadioButton profileNavButton;
    private RadioButton worksNavButton;
    private RadioButton communityNavButton;
    private RadioButton moreNavButton;
    private RadioGroup navigationGroup;
    /**
     * Set to 1 when showFragment first notices a login; while it is nonzero, the next home display
     * builds a new HomeFragment.
     */
    private int homeNeedsRebuild;
    /**
     * Becomes true once a logged-in account has been seen, so the late-login check in showFragment
     * runs until then and not after.
     */
    private boolean loginChecked = false;
    private PopupWindow morePopupWindow;
    private LinearLayout loadingLayout;

    /**
     * Created with the activity and handed to NotificationManager in onCreate, so notification
     * messages reach PromptHandler.
     */
    private Handler promptHandler = new PromptHandler(this);
    /**
     * Set when login returns successfully, so the next profile display replaces any existing
     * ProfileFragment.
     */
    private boolean profileNeedsReload = false;

    long lastClickTime = 0;
    /**
     * Each of these three flags is set by the first tap on the already selected tab and cleared by
     * the second tap or by its reset task one second later.
     */
    boolean worksClickPending = false;
    boolean homeClickPending = false;
    boolean profileClickPending = false;

    /**
     * Email of the account the current ProfileFragment was built for; a different email at the
     * next profile display forces a new fragment.
     */
    private String currentUserEmail;
    /**
     * Tab to return to when a login screen opened from the profile tab comes back without a login.
     */
    private int lastTabBeforeLogin;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the stored works tag filters each time this activity is created.
        PrefsStore.put(this, "works_illus_tag", "");
        PrefsStore.put(this, "works_story_tag", "");
        prepareActionBar();
        fragmentManager = getSupportFragmentManager();
        homeNavButton = (RadioButton) findViewById(R.id.bottom_navigation_home);
        worksNavButton = (RadioButton) findViewById(R.id.bottom_navigation_works);
        communityNavButton = (RadioButton) findViewById(R.id.bottom_navigation_community);
        profileNavButton = (RadioButton) findViewById(R.id.bottom_navigation_profile);
        loadingLayout = (LinearLayout) findViewById(R.id.lin_main_loading);
        moreNavButton = (RadioButton) findViewById(R.id.bottom_navigation_more);
        navigationGroup = (RadioGroup) findViewById(R.id.bottom_navigation);
        homeNavButton.setOnClickListener(this);
        worksNavButton.setOnClickListener(this);
        communityNavButton.setOnClickListener(this);
        profileNavButton.setOnClickListener(this);
        moreNavButton.setOnClickListener(this);
        // Home is checked and made current before the first showFragment(0), so the button and the
        // content agree from the start.
        homeNavButton.setChecked(true);
        createNomediaFile();
        currentTab = 0;
        ParamTO param = UserAccountService.getInstance().getCurrentParams(this);
        // With a stored login, loginChecked is set here, so showFragment(0) below does not mark
        // home for a rebuild; sync and notification polling start only for logged-in users.
        if (param != null) {
            loginChecked = true;
            UserAccountService.getInstance().onLoggedIn(this);
            FavoriteQueue.startSync(this);
            FavoriteManager.getInstance().syncFavorites(this);
            NotificationManager.getInstance().startPolling(this);
        }
        showFragment(0);
        AdvertManager.refreshAdverts(this);
        // Emoji pages load only when the manager holds none yet.
        if (EmojiManager.getInstance().getPages().size() == 0) {
            EmojiManager.getInstance().loadPages(this);
        }
        ImageRecycler.startGcThread();
        TagsCache.getInstance().preloadTags(this);
        // From here on, NotificationManager delivers its messages to PromptHandler; the check
        // below covers a notification already present at start.
        NotificationManager.getInstance().handler = promptHandler;
        if (NotificationManager.getInstance().hasNewNotification(this)) {
            // Any failure loading or setting the prompt icon is ignored, and the tab keeps its
            // normal icon.
            try {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_profile_prompt);
                profileNavButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } catch (Exception e) {
            }
        }
        checkNeedPermissions();
    }

    /**
     * Hides the loading overlay; showFragment calls this on every tab switch.
     */
    public void setHidden() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the loading overlay over the content.
     */
    public void setShow() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Asks for phone-state and storage permissions. The stored flag stays false until the user
     * answers the dialog: PermissionSkipListener sets it on cancel, and onRequestPermissionsResult
     * sets it for request code 3 after confirm. Only permissions not yet granted go into the list.
     * If both are granted, no dialog appears and the flag stays false, so the check runs again at
     * the next creation.
     */
    private void checkNeedPermissions() {
        boolean needCheck = (Boolean) PrefsStore.get(this, "SP_PERMISSION_CHECK", false);
        if (!needCheck) {
            int phoneStateCheck = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE);
            int externalStorageCheck = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            List<String> permissions = new ArrayList<String>();
            if (phoneStateCheck != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (externalStorageCheck != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            int size = permissions.size();
            if (size > 0) {
                AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                        .setMessage(getString(R.string.confirm_permission_open))
                        .setPositiveButton(getString(R.string.confirm), new PermissionGrantListener(this, permissions))
                        .setNegativeButton(getString(R.string.cancel), new PermissionSkipListener(this)).create();
                // The dialog cannot be dismissed by Back or by outside taps, so the user must pick
                // one of the two buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_main;
    }

    /**
     * Saves nothing and skips the superclass call, so no fragment state is kept for recreation;
     * onCreate then builds the tabs again from null fields.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
    }

    private void prepareActionBar() {
        hideActionBar();
    }

    /**
     * Makes a Fames folder in the app's internal files directory and an empty .nomedia marker in
     * it, which the media scanner treats as "skip this folder". Each step runs only when needed,
     * and any I/O error is ignored.
     */
    private void createNomediaFile() {
        try {
            File fameFolder = new File(FamesApplication.getInstance().getFilesDir(), "/Fames/");
            if (!fameFolder.exists() || !fameFolder.isDirectory()) {
                fameFolder.mkdirs();
            }
            String path = "/Fames/" + ".nomedia";
            File file = new File(FamesApplication.getInstance().getFilesDir(), path);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles taps on the bottom bar and on the more popup's views; the login state is read once
     * per tap and used by the profile and posting cases.
     */
    @Override
    public void onClick(final View view) {
        ParamTO param;
        param = UserAccountService.getInstance().getCurrentParams(this);
        switch (view.getId()) {
            case R.id.bottom_navigation_home:
                // Home, works and profile go through their double-tap helpers, while community
                // only switches when another tab is current and has no refresh.
                homeDoubleClick();
                break;
            case R.id.bottom_navigation_works:
                worksDoubleClick();
                break;
            case R.id.bottom_navigation_community:
                if (currentTab != 1) {
                    showFragment(1);
                }
                break;
            case R.id.bottom_navigation_profile:
                profileDoubleClick(param);
                break;
            case R.id.bottom_navigation_more:
                showMorePopupWindow();
                break;
            // The popup's full-size backdrop dismisses it on tap. The inner content view shares
            // this listener but matches no case, so its taps do nothing and do not reach the
            // backdrop.
            case R.id.lin_navigation_more_popwindow:
                if (morePopupWindow.isShowing()) {
                    morePopupWindow.dismiss();
                }
                break;
            case R.id.more_illustration:
                // Each posting entry sends logged-out users to LoginActivity instead, and the
                // popup closes either way.
                if (param == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(this, PostIllustrationActivity.class);
                    intent.putExtra("postType", 0);
                    startActivity(intent);
                    DataCollector.postAction(this, "inset", "", "new");
                }
                morePopupWindow.dismiss();
                break;
            case R.id.more_comicblog:
                if (param == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(this, CommunityWriteActivity.class);
                    intent.putExtra("communityGroupBy", "community");
                    intent.putExtra("postType", 1);
                    startActivity(intent);
                }
                morePopupWindow.dismiss();
                break;
            case R.id.more_comicstory:
                if (param == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, PostStoriesActivity.class));
                }
                morePopupWindow.dismiss();
                break;
        }
    }

    /**
     * Builds a new popup on each tap, as wide as the screen and as tall as the screen less the
     * bottom bar, and on API 23 and later less the status bar as well. It is placed with its
     * bottom edge at the top of the bar. For example, with a screen of 1920, a bar of 150 whose
     * top is at y 1770, and a status bar of 60, the height is 1710 and the y passed is 1770 - 1710
     * - 60 = 0.
     */
    private void showMorePopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_more, null);
        contentView.findViewById(R.id.more_illustration).setOnClickListener(this);
        contentView.findViewById(R.id.more_comicblog).setOnClickListener(this);
        contentView.findViewById(R.id.more_comicstory).setOnClickListener(this);
        contentView.findViewById(R.id.lin_navigation_more_popwindow).setOnClickListener(this);
        contentView.findViewById(R.id.lin_navigation_more_popwindow_content).setOnClickListener(this);
        int statusHeight = getStatusBarHeight();
        if (Build.VERSION.SDK_INT >= 23) {
            morePopupWindow = new PopupWindow(contentView, BaseActivity.screenWidth, BaseActivity.screenHeight - navigationGroup.getHeight() - statusHeight);
        } else {
            morePopupWindow = new PopupWindow(contentView, BaseActivity.screenWidth, BaseActivity.screenHeight - navigationGroup.getHeight());
        }
        // Focusable and outside-touchable, with a background drawable set, which lets outside taps
        // and Back dismiss the popup; the drawable is fully transparent.
        morePopupWindow.setFocusable(true);
        morePopupWindow.setOutsideTouchable(true);
        morePopupWindow.setTouchable(true);
        morePopupWindow.setTouchInterceptor(new PopupTouchListener(this));
        morePopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // On dismissal the current tab's radio button is checked again, because tapping the more
        // button checked it in the group.
        morePopupWindow.setOnDismissListener(new PopupDismissListener(this));
        int[] location = new int[2];
        navigationGroup.getLocationOnScreen(location);
        if (Build.VERSION.SDK_INT >= 23) {
            morePopupWindow.showAtLocation(navigationGroup, Gravity.NO_GRAVITY, location[0], location[1] - morePopupWindow.getHeight() - statusHeight);
        } else {
            morePopupWindow.showAtLocation(navigationGroup, Gravity.NO_GRAVITY, location[0], location[1] - morePopupWindow.getHeight());
        }
    }

    /**
     * Looks up the platform status_bar_height dimension and returns 0 when that resource id is not
     * found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Checks the bottom-bar button for tab index 0 to 3 and leaves the bar unchanged for other
     * values; it does not switch content.
     */
    final void fragmentChecked(int currentTab) {
        switch (currentTab) {
            case 0:
                homeNavButton.setChecked(true);
                break;
            case 1:
                communityNavButton.setChecked(true);
                break;
            case 2:
                worksNavButton.setChecked(true);
                break;
            case 3:
                profileNavButton.setChecked(true);
                break;
        }
    }

    /**
     * Switches tab and keeps the radio button in step; onActivityResult uses it to return to the
     * earlier tab after a failed login.
     */
    public void showIndex(int index) {
        fragmentChecked(index);
        showFragment(index);
    }

    /**
     * Always replaces the works fragment with a new one carrying the given tag pair. The old one
     * is removed in its own transaction, then the new one is added in the transaction that hides
     * the others. nvTag selects illustration or story setup, and any other value leaves the new
     * fragment without a tag. It sets currentTab directly and bypasses showFragment and its
     * tracking.
     */
    public void gotoWorks(String nvTag, String twTag) {
        fragmentChecked(2);
        currentTab = 2;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        if (worksFragment != null) {
            FragmentTransaction deleteTransaction = fragmentManager.beginTransaction();
            deleteTransaction.remove(worksFragment);
            deleteTransaction.commit();
        }
        worksFragment = new WorksFragment();
        if (nvTag.equals("works_sort_illustration")) {
            worksFragment.setIllusNavigationTag(nvTag, twTag);
        } else if (nvTag.equals("works_sort_story")) {
            worksFragment.setStoryNavigationTag(nvTag, twTag);
        }
        transaction.add(R.id.main_content, worksFragment);
        transaction.commit();
    }

    /**
     * One transaction hides every existing fragment, then shows the cached fragment for the index
     * or adds a new one, and is committed once at the end. It also hides the loading overlay and
     * records the page for the chosen tab.
     */
    public void showFragment(int index) {
        // Catches a login that happened after onCreate: the first time params appear, home is
        // marked so it is rebuilt at its next display.
        if (!loginChecked) {
            ParamTO params = UserAccountService.getInstance().getCurrentParams(this);
            if (params != null) {
                loginChecked = true;
                homeNeedsRebuild = 1;
            }
        }
        // currentTab is set before the switch, so for profile without a login it already reads 3
        // while the login screen is open; onActivityResult then shows profile or moves back.
        currentTab = index;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        setHidden();
        switch (index) {
            case 0:
                // Home
                if (homeFragment == null || homeNeedsRebuild != 0) {
                    // The old home fragment is removed in its own transaction before the new one
                    // is added; the rebuild flag is reset only in this branch.
                    if (homeNeedsRebuild == 1 && homeFragment != null) {
                        FragmentTransaction homeTransaction = fragmentManager.beginTransaction();
                        homeTransaction.remove(homeFragment);
                        homeTransaction.commit();
                        homeNeedsRebuild = 0;
                    }
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.main_content, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                // Home and community also post a click action to DataCollector; every tab records
                // a page view.
                DataCollector.postAction(this, "home", "", "click");
                PageTracker.trackPage("home");
                break;
            case 1:
                // Community
                if (communityFragment == null) {
                    communityFragment = new CommunityFragment();
                    transaction.add(R.id.main_content, communityFragment);
                } else {
                    transaction.show(communityFragment);
                }
                DataCollector.postAction(this, "social", "", "click");
                PageTracker.trackPage("social");
                break;
            case 2:
                // Works
                if (worksFragment == null) {
                    worksFragment = new WorksFragment();
                    transaction.add(R.id.main_content, worksFragment);
                    // The new works fragment gets a reference back to this activity.
                    worksFragment.setMainActivity(this);
                } else {
                    transaction.show(worksFragment);
                    // An existing works fragment is told its data changed each time it is shown
                    // again.
                    worksFragment.notifyDataChange();
                }
                PageTracker.trackPage("Works");
                break;
            case 3:
                // Profile
                ParamTO param1 = UserAccountService.getInstance().getCurrentParams(this);
                // Without a login, nothing is shown: every fragment stays hidden, and
                // LoginActivity opens for result 1101, which onActivityResult handles.
                if (param1 == null) {
                    Intent login = new Intent(this, LoginActivity.class);
                    startActivityForResult(login, 1101);
                } else {
                    // Three cases. After a login, the old fragment is replaced. An existing
                    // fragment is reused only while the account email matches the one it was built
                    // for, and is replaced otherwise. With no fragment yet, the first one is
                    // created. Switching from one account to another therefore yields a new
                    // fragment.
                    if (profileFragment != null && profileNeedsReload) {
                        profileNeedsReload = false;
                        FragmentTransaction removeTransaction = fragmentManager.beginTransaction();
                        removeTransaction.remove(profileFragment);
                        removeTransaction.commit();
                        profileFragment = new ProfileFragment();
                        profileFragment.setMainActivity(this);
                        transaction.add(R.id.main_content, profileFragment);
                        transaction.show(profileFragment);
                        currentUserEmail = param1.getEmail();
                    } else if (profileFragment != null) {
                        if (param1.getEmail().equals(currentUserEmail)) {
                            transaction.show(profileFragment);
                        } else {
                            profileNeedsReload = false;
                            FragmentTransaction removeTransaction2 = fragmentManager.beginTransaction();
                            removeTransaction2.remove(profileFragment);
                            removeTransaction2.commit();
                            profileFragment = new ProfileFragment();
                            profileFragment.setMainActivity(this);
                            transaction.add(R.id.main_content, profileFragment);
                            transaction.show(profileFragment);
                            currentUserEmail = param1.getEmail();
                        }
                    } else {
                        profileFragment = new ProfileFragment();
                        profileFragment.setMainActivity(this);
                        transaction.add(R.id.main_content, profileFragment);
                        currentUserEmail = param1.getEmail();
                    }
                }
                PageTracker.trackPage("UserHome");
                break;
        }
        // Single commit for the hide and show-or-add steps; any removal transaction above was
        // committed separately before it.
        transaction.commit();
    }

    /**
     * Adds a hide for each fragment created so far; the caller commits.
     */
    public void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (worksFragment != null) {
            transaction.hide(worksFragment);
        }
        if (communityFragment != null) {
            transaction.hide(communityFragment);
        }
        if (profileFragment != null) {
            transaction.hide(profileFragment);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ParamTO params = UserAccountService.getInstance().getCurrentParams(this);
        switch (requestCode) {
            case 1001:
                // Crops the stored photo only when its path is set and the file exists.
                String imgUrl = (String) PrefsStore.get(this, "sp_take_photo_url", "");
                if (!TextUtils.isEmpty(imgUrl)) {
                    File file = new File(imgUrl);
                    if (file.exists()) {
                        PhotoPicker.cropPhoto(this, Uri.fromFile(file));
                    }
                }
                break;
            case 1002:
                String imgPath = (String) PrefsStore.get(this, "spPictureChoosePath", "");
                // Crops the chosen picture whenever its stored path is not empty.
                if (!"".equals(imgPath)) {
                    PhotoPicker.cropPhoto(this, Uri.fromFile(new File(imgPath)));
                }
                break;
            case 1003:
                String picturePath = (String) PrefsStore.get(this, "sp_picture_select_url", "");
                // A selected picture sets the profile header background if that fragment exists,
                // then opens the upload dialog with the same path.
                if (!TextUtils.isEmpty(picturePath) && new File(picturePath).exists()) {
                	if (this.profileFragment != null) {
                		this.profileFragment.setProfileHeaderBg(picturePath);
                	}

                    UploadFaceDialogView uploadFaceDialog = new UploadFaceDialogView();
                    uploadFaceDialog.setFaceDrawable(picturePath, 2002);
                    uploadFaceDialog.show(MainActivity.this.getSupportFragmentManager(), "");
                }
                break;
            case 1101:
                // Back from login: on success the profile is rebuilt and shown; otherwise the tab
                // recorded before login is restored along with its button.
                if (params != null) {
                    profileNeedsReload = true;
                    showFragment(3);
                } else {
                    showIndex(lastTabBeforeLogin);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 3 is the one PermissionGrantListener uses; the flag is stored whatever was
            // granted, so the dialog is not offered again.
            case 3:
                PrefsStore.put(this, "SP_PERMISSION_CHECK", true);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A Back key-down runs the double-press exit; the method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * The first press sets exitPending and shows a toast, and ExitResetTask clears the flag after
     * 2000 ms. A second press before then clears the stored works navigation selections and exits
     * the app. For example, presses at 0 and 1500 ms exit, while at 0 and 2500 ms the second press
     * only sets the flag again.
     */
    private void exitBy2Click() {
        if (!exitPending) {
            exitPending = true;
            ToastUtil.showShortToast(this, "Press Back again to exit Fames.");
            new Timer().schedule(new ExitResetTask(this), 2000);
        } else {
            PrefsStore.put(this, "works_illus_second_navigation_selected", "");
            PrefsStore.put(this, "works_strip_second_navigation_selected", "");
            PrefsStore.put(this, "works_story_second_navigation_selected", "");
            FamesApplication.getInstance().exitApp();
        }
    }

    /**
     * From another tab this switches to works. On the works tab, a first tap sets the flag and a
     * second tap within 1000 ms refreshes the fragment. Taps at 0 and 700 ms refresh; at 0 and
     * 1200 ms the second tap only sets the flag again.
     */
    public void worksDoubleClick() {
        if (currentTab != 2) {
            showFragment(2);
        } else {
            if (!worksClickPending) {
                worksClickPending = true;
                new Timer().schedule(new WorksClickResetTask(this), 1000);
            } else {
                worksFragment.refresh();
                worksClickPending = false;
            }
        }
    }

    /**
     * Same one-second double-tap scheme as works, refreshing the home fragment.
     */
    public void homeDoubleClick() {
        if (currentTab != 0) {
            showFragment(0);
        } else {
            if (!homeClickPending) {
                homeClickPending = true;
                new Timer().schedule(new HomeClickResetTask(this), 1000);
            } else {
                homeFragment.refresh();
                homeClickPending = false;
            }
        }
    }

    /**
     * Switching to profile puts back the normal icon in place of the notification prompt and, when
     * logged out, records the current tab for the return from login. If the fragment exists and a
     * notification is pending, its prompt is shown. On the profile tab, the one-second double tap
     * refreshes the fragment.
     */
    public void profileDoubleClick(ParamTO param) {
        if (currentTab != 3) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_profile);
            profileNavButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            if (param == null) {
                lastTabBeforeLogin = currentTab;
            }
            showFragment(3);
            if (profileFragment != null && NotificationManager.getInstance().hasNewNotification(this)) {
                profileFragment.showNotificationPrompt();
            }
        } else {
            if (!profileClickPending) {
                profileClickPending = true;
                new Timer().schedule(new ProfileClickResetTask(this), 1000);
            } else {
                if (profileFragment != null) {
                    profileFragment.refresh();
                }
                profileClickPending = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean b = (Boolean) PrefsStore.get(this, "mode", false);
        if (b) {
            showNightMode();	
        } else {
        	showDayMode();
        }
    }

    @Override
    public void onDestroy() {
        // Stops notification polling whether or not onCreate started it.
        NotificationManager.getInstance().stopPolling();
        super.onDestroy();
    }
}
