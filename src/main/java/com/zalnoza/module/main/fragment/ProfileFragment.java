/*
 * Shows the signed-in user's profile. The header holds the avatar, name, background, follow counts
 * and personal info; tabbed pages sit below it, with swipe-to-refresh and a page state layout that
 * starts in its loading state. onCreateView builds the views and, when there is network and login
 * params, fills the header from the cached user and calls retrieveData; otherwise it hands message
 * code 2 to the state handler. retrieveData fills the info line from the cached user and requests
 * the home data with the stored email and token, passing this fragment to ProfileDataCallback.
 * Header clicks open other screens for a result, and onActivityResult re-reads the login params
 * and reloads what each request code affects.
 */
package com.zalnoza.module.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnoza.AppConstants;
import com.zalnoza.R;
import com.zalnoza.custom.ExpandableForStrTextView;
import com.zalnoza.dialog.PictureSelectDialog;
import com.zalnoza.handler.PageStateHandler;
import com.zalnoza.helper.page.PageStateLayout;
import com.zalnoza.module.BaseActivity;
import com.zalnoza.module.adapter.TabPagerAdapter;
import com.zalnoza.module.fragment.FavoriteFragment;
import com.zalnoza.module.main.MainActivity;
import com.zalnoza.module.main.fragment.fragment.fragment.ProfileBlogFragment;
import com.zalnoza.module.main.fragment.fragment.fragment.ProfileStoryFragment;
import com.zalnoza.module.members.MembersActivity;
import com.zalnoza.module.notification.NotificationActivity;
import com.zalnoza.module.profile.activity.ProfileDetailActivity;
import com.zalnoza.module.setting.AccountSettingActivity;
import com.zalnoza.module.setting.SettingActivity;
import com.zalnoza.usertools.common.entity.UserInfoEntity;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.usertools.community.NotificationManager;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.usertools.community.UserHomeService;
import com.zalnoza.util.DateUtils;
import com.zalnoza.util.EmojiManager;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.ToastUtil;
import com.zalnoza.util.ViewSizer;
import com.zalnoza.widget.RoundImageView;

/**
 * Profile
 */
public class ProfileFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private ImageView notificationIcon;
    private ImageView settingIcon;
    private RoundImageView avatarImage;
    private TextView nameText;
    private LinearLayout followLayout;
    TextView followersText;
    TextView followingText;
    private TextView followerText;
    private TextView followButtonText;
    private TextView informationText;
    private ImageView backgroundImage;
    private ExpandableForStrTextView introductionText;
    private LinearLayout loginLayout;
    private AppBarLayout appBarLayout;
    SwipeRefreshLayout refreshLayout;
    private ViewPager contentPager;
    private TabLayout tabLayout;

    /**
     * Login params of the current user, null when nobody is signed in. retrieveData,
     * setupViewPager and the follow clicks read the email from it without a null check, so they
     * need it to be set.
     */
    private ParamTO loginParams;
    private UserInfoEntity userInfo;
    /**
     * Set through setMainActivity. The background picture dialog uses it, and so does the return
     * to index 0 when login params are gone after settings, so it must be set before those paths
     * run.
     */
    private MainActivity mainActivity;

    protected PageStateLayout pageStateLayout;
    protected PageStateHandler stateHandler;

    // 是否正在刷新数据
    boolean refreshing = false;

    // 页面状态点击事件
    private View.OnClickListener pageRetryListener = new ProfileRefreshClickListener(this);
    private View.OnClickListener pageErrorListener = new ProfileNetworkClickListener(this);

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_content, null);
        FrameLayout flBase = (FrameLayout) view.findViewById(R.id.fl_base_content);
        final View contentView = inflater.inflate(R.layout.fragment_profile, null, false);
        initParams(contentView);
        onListener();
        // The icon switches to the prompt image right away when NotificationManager reports a new
        // notification.
        if (NotificationManager.getInstance().hasNewNotification(getActivity()))
            showNotificationPrompt();
        pageStateLayout = new PageStateLayout(getActivity());
        pageStateLayout.setEmptyClickListener(pageRetryListener).setErrorClickListener(pageErrorListener).setContentView(flBase, contentView);
        pageStateLayout.showLoading();
        stateHandler = new PageStateHandler(pageStateLayout);
        loginParams = UserAccountService.getInstance().getCurrentParams(getActivity());
        userInfo = UserAccountService.getInstance().getCurrentUser(getActivity());
        // No network and no login params both end in message code 2, so a signed-out user never
        // triggers a request here.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            Message msg = new Message();
            msg.what = 2;
            stateHandler.sendMessage(msg);
        } else if (loginParams != null) {
            // This local copy shadows the userInfo field but reads the same cached user.
            UserInfoEntity userInfo = UserAccountService.getInstance().getCurrentUser(getActivity());
            ImageLoadHelper.getInstance().displayImageWithPlaceholder(userInfo.getImageUrl(), avatarImage, R.drawable.avatar);
            ImageLoadHelper.getInstance().displayImageWithPlaceholder(userInfo.getBackground(), backgroundImage, R.drawable.user_home_bg);
            nameText.setText(userInfo.getUserName());
            retrieveData();
        } else {
            Message msg = new Message();
            msg.what = 2;
            stateHandler.sendMessage(msg);

        }
        return view;
    }

    private void initParams(View view) {
        notificationIcon = (ImageView) view.findViewById(R.id.iv_profile_notification);
        settingIcon = (ImageView) view.findViewById(R.id.iv_profile_setting);
        avatarImage = (RoundImageView) view.findViewById(R.id.riv_profile_img);
        nameText = (TextView) view.findViewById(R.id.tv_profile_name);
        followLayout = (LinearLayout) view.findViewById(R.id.lin_profile_follow);
        followersText = (TextView) view.findViewById(R.id.tv_profile_followers);
        followingText = (TextView) view.findViewById(R.id.tv_profile_following);
        followerText = (TextView) view.findViewById(R.id.tv_profile_follower);
        followButtonText = (TextView) view.findViewById(R.id.tv_profile_follow);
        informationText = (TextView) view.findViewById(R.id.tv_user_home_per_information);
        backgroundImage = (ImageView) view.findViewById(R.id.image_profile_fragment_bg);
        introductionText = (ExpandableForStrTextView) view.findViewById(R.id.text_fragment_profile_introduction);
        loginLayout = (LinearLayout) view.findViewById(R.id.lin_profile_login);
        contentPager = (ViewPager) view.findViewById(R.id.viewpager_fragment_profile_content);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs_fragment_profile);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appbarlayout_fragment_profile);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.layout_swiperefresh_fragment_profile);
        refreshLayout.setColorSchemeResources(R.color.blue_400);
        // The login area and the background are passed identical sizing arguments.
        ViewSizer.setViewSize(loginLayout, 1f, 3, 2);
        ViewSizer.setViewSize(backgroundImage, 1f, 3, 2);
    }

    /**
     * Registers this fragment as the click listener for the header views, so every click lands in
     * onClick, and attaches the swipe refresh and app bar offset listeners.
     */
    public void onListener() {
        avatarImage.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        notificationIcon.setOnClickListener(this);
        followersText.setOnClickListener(this);
        followingText.setOnClickListener(this);
        followerText.setOnClickListener(this);
        followButtonText.setOnClickListener(this);
        informationText.setOnClickListener(this);
        introductionText.getContentTextView().setOnClickListener(this);
        backgroundImage.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        appBarLayout.addOnOffsetChangedListener(new ProfileAppBarOffsetListener(this));
    }

    /**
     * Needs loginParams and a cached current user, and dereferences both without a check. The info
     * line is filled from the cached user first, so it shows while the home request is pending.
     */
    public void retrieveData() {
        UserInfoEntity myUserInfo = UserAccountService.getInstance().getCurrentUser(getActivity());
        setProfileInfo(myUserInfo.getGender(), myUserInfo.getAge(), myUserInfo.getLocation(), myUserInfo.getRemarks());
        UserHomeService.getInstance().getMyHome(getActivity(), loginParams.getEmail(), loginParams.getToken(), new ProfileDataCallback(this));
    }

    /**
     * Builds the tab pages and then binds tabLayout to the pager, in that order, so the tabs are
     * created from the new adapter's titles.
     */
    final void setupViewPager(boolean showStory) {
        setupViewPager(contentPager, showStory);
        tabLayout.setupWithViewPager(contentPager);
    }

    private void setupViewPager(ViewPager viewPager, boolean showStory) {
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        // The blog and favorite tabs always appear, in that order; the story tab is added third
        // only when showStory is true.
        adapter.addFragment(ProfileBlogFragment.newInstance(loginParams.getEmail()), getString(R.string.comic_blog));
        adapter.addFragment(FavoriteFragment.newInstance(loginParams.getEmail(), true), getString(R.string.favorite));
        if (showStory) {
            ProfileStoryFragment profileStoryFragment = new ProfileStoryFragment();
            profileStoryFragment.setEmail(loginParams.getEmail());
            adapter.addFragment(profileStoryFragment, getString(R.string.profile_story));
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The only registered view this id can match is the introduction's content text view,
            // so tapping the introduction or the info line both open the detail screen with
            // request 1102.
            case R.id.expandable_for_str_text:
            case R.id.tv_user_home_per_information:
                startActivityForResult(new Intent(getActivity(), ProfileDetailActivity.class), 1102);
                break;
            case R.id.image_profile_fragment_bg:
                // Without network the tap does nothing. The dialog is as wide as the screen and
                // two thirds as high, with integer division: a 1080 pixel width gives 2160 / 3 =
                // 720.
                if (NetworkUtil.isNetworkAvailable(mainActivity)) {
                    int screenWidth = BaseActivity.screenWidth;
                    int dialogHeight = screenWidth * 2 / 3;
                    new PictureSelectDialog(mainActivity, getString(R.string.dialog_picture_seclect_title_for_bg_header_image),
                            3, 2, screenWidth, dialogHeight).show();
                }
                break;
            case R.id.iv_profile_notification:
                hideNotificationPrompt();
                startActivity(new Intent(getActivity(), NotificationActivity.class));
                break;
            case R.id.iv_profile_setting:
                // Settings and account settings share request 1101, so returning from either runs
                // the same reload in onActivityResult.
                startActivityForResult(new Intent(getActivity(), SettingActivity.class), 1101);
                break;
            case R.id.riv_profile_img:
                startActivityForResult(new Intent(getActivity(), AccountSettingActivity.class), 1101);
                break;
            case R.id.tv_profile_followers:
            case R.id.tv_profile_follower:
                // The followers and follower labels open the members screen at index 0, and the
                // following and follow labels open it at index 1. Both use request 2101, after
                // which onActivityResult reloads the profile when signed in.
                Intent intent1 = new Intent(getActivity(), MembersActivity.class);
                intent1.putExtra("email", loginParams.getEmail());
                intent1.putExtra("name", userInfo.getUserName());
                intent1.putExtra(AppConstants.INDEX_KEY, 0);
                intent1.putExtra("activityType", 0);
                startActivityForResult(intent1, 2101);
                break;
            case R.id.tv_profile_following:
            case R.id.tv_profile_follow:
                Intent intent2 = new Intent(getActivity(), MembersActivity.class);
                intent2.putExtra("email", loginParams.getEmail());
                intent2.putExtra("name", userInfo.getUserName());
                intent2.putExtra(AppConstants.INDEX_KEY, 1);
                intent2.putExtra("activityType", 0);
                startActivityForResult(intent2, 2101);
                break;
            default:
                break;
        }
    }

    public void setProfileHeaderBg(String filePath) {
        ImageLoadHelper.getInstance().displayImageNoCache("file:///" + filePath, backgroundImage, R.drawable.user_home_bg);
    }

    /**
     * The null check matters because these can run before onCreateView has looked up the icon, in
     * which case they do nothing.
     */
    public void showNotificationPrompt() {
        if (notificationIcon != null)
            notificationIcon.setImageResource(R.drawable.notification_prompt);
    }

    public void hideNotificationPrompt() {
        if (notificationIcon != null)
            notificationIcon.setImageResource(R.drawable.notification);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login params are re-read on every result, so a sign-in or sign-out in the returning
        // screen is seen by each case below.
        loginParams = UserAccountService.getInstance().getCurrentParams(getActivity());
        switch (requestCode) {
            case 1101:
                // When signed in, this shows the name, follow row and notification icon, reloads
                // the header from the cached user and fetches fresh data. When signed out, it asks
                // mainActivity to show index 0.
                if (loginParams != null) {
                    nameText.setVisibility(View.VISIBLE);
                    followLayout.setVisibility(View.VISIBLE);
                    notificationIcon.setVisibility(View.VISIBLE);
                    userInfo = UserAccountService.getInstance().getCurrentUser(getActivity());
                    ImageLoadHelper.getInstance().displayImageWithPlaceholder(userInfo.getImageUrl(), avatarImage, R.drawable.avatar);
                    ImageLoadHelper.getInstance().displayImageWithPlaceholder(userInfo.getBackground(), backgroundImage, R.drawable.user_home_bg);
                    nameText.setText(userInfo.getUserName());
                    retrieveData();
                } else {
                    mainActivity.showIndex(0);
                }
                break;
            case 1102:
                UserInfoEntity userDetailInfo = UserAccountService.getInstance().getCurrentUser(getActivity());
                // Only the info line and the introduction are redrawn; no network request is made.
                setProfileInfo(userDetailInfo.getGender(), userDetailInfo.getAge(), userDetailInfo.getLocation(), userDetailInfo.getRemarks());
                break;
            case 2101:
                if (loginParams != null)
                    retrieveData();
                break;
        }
    }

    /**
     * Builds the info line from sex, age and province, putting ", " only between parts that are
     * present; infoFlag records whether a part has been written yet. Example: sex M, a birthday
     * giving age 30 and province P show as "M, 30, " followed by the from string, a space and P
     * with emoji applied. An empty result hides the line.
     */
    private void setProfileInfo(String sex, String birthDay, String province, String remark) {
        boolean infoFlag = false;
        String profileInfo = "";
        if (!TextUtils.isEmpty(sex)) {
            infoFlag = true;
            profileInfo += sex;
        }
        if (!TextUtils.isEmpty(birthDay)) {
            int age = DateUtils.getAgeInYears(birthDay);
            // A negative age from DateUtils is treated as unknown and left out.
            if (age > -1) {
                if (infoFlag)
                    profileInfo += ", ";
                profileInfo += age;
                infoFlag = true;
            }
        }
        SpannableStringBuilder provinceBulder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(province)) {
            if (infoFlag)
                profileInfo += ", ";
            SpannableString provinceSpan = EmojiManager.getInstance().toEmojiText(getActivity(), province);
            provinceBulder.append(profileInfo);
            provinceBulder.append(getString(R.string.from) + " ");
            provinceBulder.append(provinceSpan);

            profileInfo += province;

        }

        // profileInfo only decides visibility here; when a province is present, the styled builder
        // is shown instead of it.
        if (profileInfo.length() > 0) {
            informationText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(province))
                informationText.setText(provinceBulder);
            else
                informationText.setText(profileInfo);

        } else {
            informationText.setVisibility(View.GONE);
        }
        // Height goes back to wrap content on every call, so a height set earlier on this view
        // does not carry over to the new text.
        introductionText.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        if (TextUtils.isEmpty(remark)) {
            introductionText.setVisibility(View.GONE);
        } else {
            introductionText.setVisibility(View.VISIBLE);
            SpannableString remarkSpan = EmojiManager.getInstance().toEmojiText(getActivity(), remark);

            introductionText.setText(remarkSpan);
        }


        // When neither line has content, the introduction shows the noprofile string, so one of
        // the two lines is always visible after this method.
        if (informationText.getVisibility() == View.GONE && introductionText.getVisibility() == View.GONE) {
            introductionText.setVisibility(View.VISIBLE);
            introductionText.setText(getString(R.string.noprofile));
        }
    }

    @Override
    public void onRefresh() {
        // Without network the spinner is stopped and a toast is shown. A pull while refreshing is
        // true only stops the spinner, so requests do not overlap.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            refreshLayout.setRefreshing(false);
            ToastUtil.showToast(getActivity(), getString(R.string.network_unavailabe));
        } else {
            if (refreshing) {
                refreshLayout.setRefreshing(false);
            } else {
                refreshing = true;
                retrieveData();
            }
        }

    }

    /**
     * Programmatic refresh shows the spinner itself and posts ProfileRefreshRunnable after 1000 ms
     * instead of loading at once. It is ignored while refreshing is true.
     */
    public void refresh() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), getString(R.string.network_unavailabe));
        } else {
            if (!refreshing) {
                refreshing = true;
                refreshLayout.setRefreshing(true);
                refreshLayout.postDelayed(new ProfileRefreshRunnable(this), 1000);
            }
        }
    }
}
