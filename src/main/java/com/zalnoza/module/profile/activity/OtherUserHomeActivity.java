/*
 * Shows another user's home page, chosen by the "email" intent extra: header views, profile text,
 * tabbed content and a follow button. onCreate binds the views and then calls retrieveData. When
 * offline, retrieveData sends message 2 to the base class handler; otherwise it requests the
 * user's info with UserHomeInfoCallback. Tapping follow has three outcomes: it opens login, shows
 * a confirmation sheet before unfollowing, or sends a follow request. The follow and unfollow
 * updaters then write followState, the button and the follower count back into this activity.
 * Whenever the email belongs to the signed-in user, the follow button is hidden.
 */
package com.zalnoza.module.profile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnoza.AppConstants;
import com.zalnoza.R;
import com.zalnoza.custom.CustomBottomView;
import com.zalnoza.custom.ExpandableForStrTextView;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.PageStateBaseActivity;
import com.zalnoza.module.adapter.TabPagerAdapter;
import com.zalnoza.module.fragment.FavoriteFragment;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.main.fragment.fragment.fragment.ProfileBlogFragment;
import com.zalnoza.module.main.fragment.fragment.fragment.ProfileStoryFragment;
import com.zalnoza.module.members.MembersActivity;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.usertools.common.to.UserCenterJsonTO;
import com.zalnoza.usertools.community.FollowManager;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.usertools.community.UserHomeService;
import com.zalnoza.util.DateUtils;
import com.zalnoza.util.EmojiManager;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.ViewSizer;
import com.zalnoza.widget.RoundImageView;

public class OtherUserHomeActivity extends PageStateBaseActivity implements View.OnClickListener {
    /**
     * These views are package-private so helper classes in this package can update them. The
     * follow and unfollow updaters write followButton, followersText and loadingProgress.
     */
    RoundImageView profileImage;
    TextView nameText;
    TextView followersText;
    TextView followingText;
    Button followButton;
    ImageView profileBackground;
    ProgressBar loadingProgress;

    AppBarLayout appBarLayout;
    RelativeLayout toolbarLayout;
    TextView toolbarTitle;

    /**
     * onClick reads the user name from this field for MembersActivity. Nothing in this class
     * assigns it, so it must be set before the follower or following views are tapped.
     */
    UserCenterJsonTO userInfo;

    private ImageView backButton;
    private LinearLayout loginLayout;
    private TextView followLabel;
    private TextView followerLabel;
    private ExpandableForStrTextView introductionText;
    private TextView perInformationText;

    String email; // email of the user whose home page is shown

    int followState = 0;  // 0-to be follow 1-follow already
    /**
     * Cleared while a follow request is in flight, and on the viewer's own page, where the header
     * must not show the button again. FollowUiUpdater sets it back on any reply, and
     * FollowCallback sets it back on failure.
     */
    boolean followEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareActionBar();
        initParams();
        // initParams runs first because retrieveData sends the email that initParams reads from
        // the intent.
        retrieveData();
    }

    private void prepareActionBar() {
        hideActionBar();
    }

    private void initParams() {
        backButton = (ImageView) findViewById(R.id.image_other_home_back);
        profileImage = (RoundImageView) findViewById(R.id.image_other_home_profile);
        nameText = (TextView) findViewById(R.id.text_other_home_name);
        followersText = (TextView) findViewById(R.id.text_other_home_followers);
        followingText = (TextView) findViewById(R.id.text_other_home_following);
        perInformationText = (TextView) findViewById(R.id.text_other_home_per_information);
        introductionText = (ExpandableForStrTextView) findViewById(R.id.text_other_home_introduction);
        followButton = (Button) findViewById(R.id.button_other_home_follow);
        followerLabel = (TextView) findViewById(R.id.text_other_home_follower);
        followLabel = (TextView) findViewById(R.id.text_other_home_follow);
        loadingProgress = (ProgressBar) findViewById(R.id.progressbar_other_home_follow_loading);

        toolbarLayout = (RelativeLayout) findViewById(R.id.layout_other_home_toolbar);
        profileBackground = (ImageView) findViewById(R.id.image_other_home_profile_bg);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbarlayout_other_home);
        toolbarTitle = (TextView) findViewById(R.id.text_other_home_toolbar_title);

        loginLayout = (LinearLayout) findViewById(R.id.layout_other_home_login);
        ViewSizer.setViewSize(loginLayout, 1f, 3, 2);
        ViewSizer.setViewSize(profileBackground, 1f, 3, 2);

        // init the email
        email = getIntent().getStringExtra("email");

        // follower、following、follower txt、following txt、follow button click
        followersText.setOnClickListener(this);
        followingText.setOnClickListener(this);
        followerLabel.setOnClickListener(this);
        followLabel.setOnClickListener(this);

        // back button click event
        backButton.setOnClickListener(this);

        // follow action
        followButton.setOnClickListener(this);

        // judge if it is current user logged in
        ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(this);
        // A null ParamTO means no one is signed in. If the "email" extra is missing, equals(null)
        // returns false and the button stays visible.
        if (paramTO != null && paramTO.getEmail().equals(email)) {
            followButton.setVisibility(View.GONE);
            followEnabled = false;
        }
    }

    /**
     * Takes whether the shown user is a market member. The tab layout is bound only after the
     * adapter is set, so it can take its tabs from the adapter's pages.
     */
    final void setupViewPager(final boolean isMarketMember) {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_other_home_content);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs_other_home);

        setupViewPager(viewPager, isMarketMember);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The blog and favorite tabs are always added first. A story tab is added third only for
     * market members, so the pager holds two or three pages.
     */
    private void setupViewPager(ViewPager viewPager, final boolean isMarketMember) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        String blogStr = getString(R.string.comic_blog);
        String likeStr = getString(R.string.favorite);

        adapter.addFragment(ProfileBlogFragment.newInstance(email), blogStr);
        adapter.addFragment(FavoriteFragment.newInstance(email, false), likeStr);

        if (isMarketMember) {
            ProfileStoryFragment storyFragment = new ProfileStoryFragment();
            storyFragment.setEmail(email);
            adapter.addFragment(storyFragment, getString(R.string.profile_story));
        }

        viewPager.setAdapter(adapter);
    }

    @Override
    protected int setContentSucceedLayout() {
        return R.layout.activity_other_userhome;
    }

    @Override
    protected void retrieveData() {
        // When offline, no request is made. Message what=2 goes to the base class's
        // pageMessageHandler, which decides what the page shows.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Message retryMessage = new Message();
            retryMessage.what = 2;
            pageMessageHandler.sendMessage(retryMessage);
        } else {
            // The reply goes to UserHomeInfoCallback, which holds this activity so it can fill the
            // views.
            UserHomeService.getInstance().getOthersInfo(this, email, new UserHomeInfoCallback(this));
        }
    }

    @Override
    protected void setPrompt() {
    }

    /**
     * go following or follower page used for clicking parts
     */
    @Override
    public void onClick(View view) {
        // The follower count and its label both open MembersActivity with INDEX_KEY 0; the
        // following count and its label pass 1. Request code 2101 returns control to
        // onActivityResult.
        Intent intent;
        switch (view.getId()) {
            case R.id.text_other_home_followers:
            case R.id.text_other_home_follower:
                intent = new Intent(this, MembersActivity.class);
                intent.putExtra("email", email);
                intent.putExtra("name", userInfo.getUserName());
                intent.putExtra(AppConstants.INDEX_KEY, 0);
                intent.putExtra("activityType", 0);
                this.startActivityForResult(intent, 2101);
                break;
            case R.id.text_other_home_following:
            case R.id.text_other_home_follow:
                intent = new Intent(this, MembersActivity.class);
                intent.putExtra("email", email);
                intent.putExtra("name", userInfo.getUserName());
                intent.putExtra(AppConstants.INDEX_KEY, 1);
                intent.putExtra("activityType", 0);
                this.startActivityForResult(intent, 2101);
                break;
            case R.id.image_other_home_back:
                finish();
                break;
            case R.id.button_other_home_follow:
                // With no signed-in user, login opens with request code 1101, which
                // onActivityResult handles.
                ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(this);
                if (paramTO == null) {
                    goLogin(1101);
                } else {
                    if (followState == 1) {
                        // ClickGuard.lastClickTime is a static timestamp that
                        // ProfileDetailActivity's taps also update. For example, if the last
                        // guarded tap was at t=10000, a tap at t=11500 does nothing and a tap at
                        // t=12001 opens the sheet.
                        if ((System.currentTimeMillis() - ClickGuard.lastClickTime) > 2000) {
                            // The sheet reports its choice to HomeActionHandler, which unfollows
                            // on action 1001.
                            CustomBottomView cbv = new CustomBottomView(this, "1", new HomeActionHandler(this));
                            cbv.show();
                            ClickGuard.lastClickTime = System.currentTimeMillis();
                        }
                    } else {
                        // Before the request, following is disabled and the button is swapped for
                        // the spinner. FollowUiUpdater reverses both on any reply.
                        followEnabled = false;
                        loadingProgress.setVisibility(View.VISIBLE);
                        followButton.setVisibility(View.GONE);
                        FollowManager.getInstance().follow(this, email, new FollowCallback(this));
                    }
                }
                break;
            default:
                break;
        }
    }

    private void goLogin(int requestCode) {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Builds one info line from gender, age and location; hasAge counts the parts already added so
     * a ", " separator goes only between parts. For example, "Male", a birth value giving 25 and
     * "Paris" produce perStr "Male, 25, ". The styled text shown is then "Male, 25, " followed by
     * the from-string, a space and the emoji-styled location.
     */
    final void setProfileInfo(String gender, String age, String location, String bio) {
        String perStr = "";
        String country = "";
        int hasAge = 0;
        if (!TextUtils.isEmpty(gender)) {
            perStr += gender;
            hasAge++;
        }
        if (!TextUtils.isEmpty(age)) {
            int ageCountByBirth = DateUtils.getAgeInYears(age);
            // A negative result from DateUtils.getAgeInYears leaves the age out entirely, along
            // with its separator.
            if (ageCountByBirth > -1) {
                if (hasAge > 0) {
                    perStr += ", ";
                }
                perStr += ageCountByBirth;
                hasAge++;
            }
        }

        SpannableStringBuilder style = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(location)) {
            if (hasAge > 0) {
                perStr += ", ";
            }
            SpannableString countryText = EmojiManager.getInstance().toEmojiText(this, location);
            style.append(perStr);
            style.append(getString(R.string.from) + " ");
            style.append(countryText);

            // Appending the location to perStr only makes the length check below true. When a
            // location exists, the styled builder is what gets displayed.
            country += location;
            perStr += country;
        }

        if (perStr.length() > 0) {
            perInformationText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(location)) {
                perInformationText.setText(style);
            } else {
                perInformationText.setText(perStr);
            }
        } else {
            perInformationText.setVisibility(View.GONE);
        }

        // The height is reset to WRAP_CONTENT so the introduction view sizes to whatever text is
        // set next.
        introductionText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        if (TextUtils.isEmpty(bio)){
            introductionText.setVisibility(View.GONE);
        } else {
            SpannableString infoText = EmojiManager.getInstance().toEmojiText(this, bio);
            introductionText.setText(infoText);
        }

        // If neither line is shown, the introduction view is made visible again to show the
        // no-profile message instead.
        if (perInformationText.getVisibility() == View.GONE && introductionText.getVisibility() == View.GONE) {
            introductionText.setVisibility(View.VISIBLE);
            introductionText.setText(getString(R.string.noprofileother));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Both cases re-read the signed-in user, because the user may
        // have changed while the other screen was open.
        switch (requestCode) {

            // judge current user and hide follow button for follow event
            case 2101:
                ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(this);
                if (paramTO != null && paramTO.getEmail().equals(email)) {
                    followButton.setVisibility(View.GONE);
                    followEnabled = false;
                    retrieveData();
                }
                break;
            // After login, the same own-page check runs, but the data is not reloaded.
            case 1101:
                paramTO = UserAccountService.getInstance().getCurrentParams(this);
                if (paramTO != null && paramTO.getEmail().equals(email)) {
                    followButton.setVisibility(View.GONE);
                    followEnabled = false;
                }
                break;
            default:
                break;
        }
    }
}
