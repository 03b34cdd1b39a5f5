/*
 * Shows one comic chapter's images and moves between chapters by pulling past either end of the
 * content. A chapter loads through FamesApi, which reports back to notifyData; downloaded chapters
 * are handed straight to processChapter. processChapter keeps the reading-order list in
 * chapterImages and the displayed list in imageUrls, mirrored for right-to-left reading, and
 * starts image downloads into a per-chapter cache. It then shows the images either in a horizontal
 * pull-to-refresh ViewPager or in a vertical pull-to-refresh ListView. The reading position is
 * saved per book and chapter through ReadHistoryDAO, and DanmuManager drives bullet comments
 * through a PathView menu. Screen brightness is adjusted from a popup seek bar.
 */
package com.zalnoza.module.story.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalnoza.AppConstants;
import com.zalnoza.FamesApplication;
import com.zalnoza.R;
import com.zalnoza.custom.PathView;
import com.zalnoza.custom.PullToRefreshViewPager;
import com.zalnoza.module.BaseActivity;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.story.adapter.CartoonPagerAdapter;
import com.zalnoza.module.story.adapter.CartoonPictureAdapter;
import com.zalnoza.module.story.helper.DanmuEditDialog;
import com.zalnoza.module.story.helper.ImageLoader2;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.community.DanmuManager;
import com.zalnoza.usertools.community.FamesApi;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.usertools.common.dao.ReadHistoryDAO;
import com.zalnoza.usertools.common.entity.ReadHistoryEntity;
import com.zalnoza.usertools.common.to.FamesStoryJsonTO;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.util.AdvertManager;
import com.zalnoza.util.FileHelper;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.PrefsStore;
import com.zalnoza.util.StringUtil;
import com.zalnoza.util.ToastUtil;
import com.handmark.pulltorefresh.library.HackyViewPager;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader screen for one chapter at a time; acts as the chapter-image request callback, the
 * PathView menu listener and the pull-to-refresh listener for both the pager and the list.
 */
@SuppressLint("NewApi")
public class CartoonPictureActivity extends BaseActivity implements
        PathView.OnItemClickListener, ResultCallback<FamesStoryJsonTO>,
		PullToRefreshBase.OnRefreshListener<HackyViewPager>,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    ImageView shareButton, handModeButton, readModeButton;

    boolean topBarVisible = true;

    PathView pathView;

    private Bundle intentExtras;

    FamesStoryJsonTO bookInfo;

    private CartoonPagerAdapter pagerAdapter;

    public ListView listView;

    public HackyViewPager viewPager;

    /**
     * Images in display order: the same as chapterImages, or its reverse when rightToLeft is set.
     * This is the list handed to both adapters and to the image loader.
     */
    List<String> imageUrls;

    /**
     * Images of the current chapter in reading order; never reversed, so savedIndex and danmu
     * lookups index into it directly.
     */
    private List<String> chapterImages;

    private RelativeLayout topBar;

    private LinearLayout bottomBar;

    private CartoonPictureAdapter listAdapter;

    private SeekBar lightSeekBar;

    PullToRefreshListView pullListView;

    public PullToRefreshViewPager pullViewPager;

    PopupWindow lightPopup;

    private master.flame.danmaku.a.j danmakuView;

    private ImageView nextPageButton, prevPageButton, landscapeButton,
            lightButton, backButton;

    TextView pageInfoText;

    private TextView titleText;

    private LinearLayout loadingBar;

    /**
     * Index of the current chapter in bookInfo.getChild(). Moving to the next chapter decrements
     * it and moving to the previous one increments it. It stays -1 when the intent has no extras,
     * and in that case neither chapter move does anything.
     */
    private int chapterIndex = -1;

    private int lightLevel;

    /**
     * Image mode passed to DanmuManager.loadBookDanmu whenever a chapter is processed.
     */
    private String imageMode = "original";

    public boolean isLandscape = false;

    View currentView;

    View[] menuButtons;

    /**
     * currentIndex is the page position used when the content is rebuilt; initViewPagerView
     * mirrors it in place when reading right to left. savedIndex is the position written to read
     * history and restored on rotation.
     */
    protected int currentIndex, savedIndex;

    float touchDownX, touchDownY, touchLastX, touchLastY;

    /**
     * True when the pager is read right to left, so imageUrls is reversed and positions pass
     * through convertPosition.
     */
    boolean rightToLeft = true;

    private boolean paused;

    private String chapterTitle;

    private String chapterId;

    String currentChapterId;

    /**
     * Left at 0 when the system brightness setting cannot be read; used as the default for the
     * stored brightness.
     */
    private int originalBrightness = 0;

    private int brightness = 0;

    String chapterDisplayTitle;

    String bookTitle;

    /**
     * True for horizontal paging with the ViewPager and false for the vertical list; mirrors the
     * isReadPageMode_LeftRight preference.
     */
    boolean leftRightPageMode = true;

    /**
     * Tell processChapter which page to open once a chapter arrives: the first page for a first
     * load or the next chapter, and the last page for the previous chapter. clearFlag resets them
     * so at most one is set per pull.
     */
    public boolean prevChapterPending = false, nextChapterPending = false,
            firstLoadPending = false, reloadPending = false;

    /**
     * Shared with the adapters and ImageLoader2 while images download; cleared whenever a chapter
     * is discarded.
     */
    private Map<String, String> imageCache = new HashMap<String, String>();

    /**
     * URLs currently being downloaded, shared with the adapters and the loader; cleared together
     * with imageCache.
     */
    private List<String> downloadingUrls = new ArrayList<String>();

    private boolean fromDownloadNet = false;

    private ReadHistoryDAO readHistoryDao;

    /**
     * When false and the stored landscape flag is on, processChapter forces list mode instead of
     * using the page-mode preference.
     */
    boolean useLandscapeSetting = true;

    private String chapterKey;

    private boolean danmuOpen = true;

    /**
     * Makes the first landscape onConfigurationChanged after onCreate skip rebuilding the content,
     * because processChapter builds it once data arrives; every later landscape change rebuilds
     * it.
     */
    private boolean skipConfigChange = true;

    /**
     * Items cleared by resetFlingItems after each programmatic scroll; also exposed to the package
     * helper listeners.
     */
    List<Integer> flingItems = new ArrayList<Integer>();

    /**
     * Set when the list or pager is built; pagerReady lets setCartoonContentSelection show danmu
     * only once per pager build.
     */
    boolean listReady = false, pagerReady = false;

    /**
     * Both listeners receive this activity and handle the bottom-bar buttons and page changes
     * outside this class.
     */
    private View.OnClickListener buttonClickListener = new CartoonClickListener(
            this);

    private ViewPager.OnPageChangeListener pageChangeListener = new CartoonPageChangeListener(
            this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: isLandscape must be read before initDanmu, which copies it into
        // pathView.isHor, and initParams must run before prepareActionBar and registerListeners,
        // which use the views and bookTitle it sets up.
        super.onCreate(savedInstanceState);
        skipConfigChange = true;
        setContentView(R.layout.activity_cartoon_picture);

        // Key name is stored as spelled; it must match every other read of this preference.
        isLandscape = (Boolean) PrefsStore.get(this, "isLandsacpe",
                Boolean.valueOf(false));

        initDanmu();

        initParams();

        prepareActionBar();

        registerListeners();

        autoHideTopAndBottomBar();

        // Chapters opened from downloads skip the network request; instead bookInfo itself is
        // processed further down as the chapter data.
        fromDownloadNet = getIntent().getBooleanExtra("fromDownloadWithNet",
                false);

        if (!getIntent().getBooleanExtra("fromDownload", false)
                && !fromDownloadNet) {
            retrieveData();
        }

        // If the system setting is missing, originalBrightness stays 0 and the stored brightness
        // defaults to 0.
        try {
            originalBrightness = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
        }

        // Starts left to right; only horizontal page mode can switch to right to left, via the
        // stored isLeftHand flag.
        rightToLeft = false;

        // Requesting the orientation can produce a configuration change, and skipConfigChange
        // keeps the first landscape change from rebuilding the content early.
        if (isLandscape) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if ((Boolean) PrefsStore.get(this, "isReadPageMode_LeftRight",
                Boolean.valueOf(true))) {
            readModeButton.setImageResource(R.drawable.read_model_portrait);
            leftRightPageMode = true;

            rightToLeft = getReadMode();

            if (rightToLeft) {
                handModeButton.setImageResource(R.drawable.read_righthand);
            }
        } else {
            readModeButton.setImageResource(R.drawable.read_model_landscape);
            leftRightPageMode = false;
        }

        // Applies the saved brightness to this window only; for example, 128 becomes about 0.502
        // in setScreenBrightness.
        brightness = (Integer) PrefsStore.get(this, "brightness",
                originalBrightness);
        setScreenBrightness(brightness);

        iniLightPopupWindow();

        // Cancels any downloads and deletes the shared image cache before a downloaded chapter is
        // processed or a network load starts.
        clearChapterWhenExist();

        if (getIntent().getBooleanExtra("fromDownload", false) || fromDownloadNet) {
            processChapter(bookInfo);
        }

        // Removes a share image left in the files directory from an earlier session.
        File file = new File(getFilesDir(),getString( R.string.share_picture_save_name));

        if(file.exists()){
            file.getAbsoluteFile().delete();
        }

        AdvertManager.setCacheExpired(true);
    }

    /**
     * Builds the four-item danmu menu; the order of resIDs fixes the indices 0 to 3 that
     * onItemClick switches on. Any exception while setting up the PathView is swallowed, and
     * DanmuManager.init is still called with whatever pathView holds.
     */
    private void initDanmu(){
        danmakuView = (master.flame.danmaku.a.j) findViewById(R.id.sv_danmaku);
        try{
            pathView = (PathView) findViewById(R.id.path_view);
            ImageButton start = new ImageButton(this);
            start.setBackgroundResource(R.drawable.danmu_counts);
            pathView.setStartMenu(start);

            pathView.isHor = isLandscape;

            int[] resIDs = {R.drawable.danmu_edit,
                    R.drawable.danmu_close,
                    R.drawable.danmu_repeat, R.drawable.danmu_pause};

            menuButtons = new View[resIDs.length];
            for (int i = 0; i < resIDs.length; i++) {
                ImageButton item = new ImageButton(this);

                item.setBackgroundResource(resIDs[i]);
                menuButtons[i] = item;
            }
            pathView.setItems(menuButtons);
            pathView.setOnItemClickListener(this);
            pathView.setDanmuCounts(0);
        }catch(Exception e){}

        DanmuManager.getInstance().init(danmakuView, pathView,this);
    }

    /**
     * Overrides brightness for this window only; the 0–255 value is scaled to the 0.0–1.0 range of
     * screenBrightness, so 255 gives full brightness and 0 gives the dimmest.
     */
    final void setScreenBrightness(int brightness) {
        WindowManager.LayoutParams localLayoutParams = getWindow()
                .getAttributes();
        localLayoutParams.screenBrightness =  (brightness /255.0f);
        getWindow().setAttributes(localLayoutParams);
    }

    /**
     * The result comes back asynchronously through notifyData or onRequestFailed, because this
     * activity is the callback.
     */
    private void getChapterDetail(String chapterId) {
        FamesApi.getInstance().loadChapterImages(this, chapterId, this);
    }

    /**
     * Hides both content views so no stale pages show while the chapter loads.
     */
    private void retrieveData() {
        setCartoonContentGone();
        getChapterDetail(chapterId);
    }

    /**
     * Binds the views and reads the intent extras. The restored page comes from read history for
     * the intent's chapter, and reading it also creates a history row at position 0 if none
     * exists. bookInfo must be present whenever extras exist, since its title and id are read
     * without a null check.
     */
    private void initParams() {
        pullListView = (PullToRefreshListView) findViewById(R.id.cartoonContentlv);
        pullViewPager = (PullToRefreshViewPager) findViewById(R.id.cartoonContentvp);

        topBar = (RelativeLayout) findViewById(R.id.cartoonTopBar);
        bottomBar = (LinearLayout) findViewById(R.id.cartoonBottomBar);

        titleText = (TextView) findViewById(R.id.cartoon_title);
        prevPageButton = (ImageView) findViewById(R.id.cartoonPrePage);
        nextPageButton = (ImageView) findViewById(R.id.cartoonForwrdPage);
        landscapeButton = (ImageView) findViewById(R.id.showLandscape);
        readModeButton = (ImageView) findViewById(R.id.readPageMode);
        lightButton = (ImageView) findViewById(R.id.readLight);
        backButton = (ImageView) findViewById(R.id.read_back);

        pageInfoText = (TextView) findViewById(R.id.currentPageInfo);

        loadingBar = (LinearLayout) findViewById(R.id.appLoadingProgressBar);

        handModeButton = (ImageView) findViewById(R.id.readHandModel);

        shareButton = (ImageView) findViewById(R.id.readShare);

        imageUrls = new ArrayList<String>();

        chapterImages = new ArrayList<String>();

        readHistoryDao = new ReadHistoryDAO(this);

        intentExtras = getIntent().getExtras();

        if (intentExtras != null) {

            bookInfo = (FamesStoryJsonTO) intentExtras.get("bookJsonTO");

            chapterIndex = intentExtras.getInt("chapterPosition");

            chapterTitle = intentExtras.getString("chapterTitle");

            bookTitle = bookInfo.getTitle();

            chapterId = intentExtras.getString("chapterId");
            currentChapterId=chapterId;
            currentIndex = getCurrentPicture(bookInfo.getBookId(), chapterId);

            savedIndex = currentIndex;
        }
    }

    /**
     * The book title is rendered as HTML, so markup in the title is interpreted.
     */
    private void prepareActionBar() {
        String title = bookTitle;
        titleText.setText(Html.fromHtml(title));
    }

    public void resetFlingItems() {
        flingItems.clear();
    }

    /**
     * Destroys any previous adapters before building the vertical list. The start label offers the
     * previous chapter and the end label the next one, matching onPullDownToRefresh and
     * onPullUpToRefresh.
     */
    private void initListView() {
        recycleAdapter();
        listReady = true;
        pullListView.setOnRefreshListener(this);
        listView = pullListView.getRefreshableView();
        listAdapter = new CartoonPictureAdapter(this, imageUrls, imageCache,
                downloadingUrls, cacheDir, chapterKey, imageNameMap);
        listView.setAdapter(listAdapter);
        listView.setScrollingCacheEnabled(false);
        listView.setAnimationCacheEnabled(false);
        ILoadingLayout startLabels = pullListView.getLoadingLayoutProxy(true,
                false);
        startLabels.setPullLabel(getResources().getString(
                R.string.cartoon_picture_pullto_previous));// 刚下拉时，显示的提示
        startLabels.setReleaseLabel(getResources().getString(
                R.string.cartoon_picture_pullto_previous));
        ILoadingLayout endLabels = pullListView.getLoadingLayoutProxy(false,
                true);
        endLabels.setPullLabel(getResources().getString(
                R.string.cartoon_picture_pullto_next));
        endLabels.setReleaseLabel(getResources().getString(
                R.string.cartoon_picture_pullto_next));

        listView.setOnScrollListener(new CartoonScrollListener(this));

        listView.setOnTouchListener(new CartoonTouchListener(this));

    }

    /**
     * Scrolls the list only while the danmu menu is collapsed, so list scrolling does not act
     * behind an open menu.
     */
    public void scrollBy(int dis) {
        if (pathView == null || !pathView.isExpand) {
            listView.smoothScrollBy(dis, AppConstants.SCROLL_DURATION);
            resetFlingItems();
        }
    }

    /**
     * Per-chapter cache directory set by startViewPicThread; it stays null until the first chapter
     * is processed.
     */
    private String cacheDir = null;

    /**
     * Maps each image URL to its zero-padded cache file name; rebuilt for every chapter by
     * prepareImageName.
     */
    private Map<String, String> imageNameMap = new HashMap<String, String>();

    /**
     * The position is in reading order and indexes chapterImages. A position outside the list
     * blocks and clears the danmu but keeps the menu visible; all exceptions are swallowed.
     */
    final void showDanmu(int position){
        try{
            pathView.setItem(3,R.drawable.danmu_pause);
            if(position < chapterImages.size() && position > -1){
                DanmuManager.getInstance().loadBullets(this,
                        chapterImages.get(position));
            }else{
                DanmuManager.getInstance().blocked = true;
                DanmuManager.getInstance().showPathView();
                DanmuManager.getInstance().clearDanmu();
            }
        }catch(Exception e){}
    }

    /**
     * The stored isLeftHand flag decides right-to-left reading: true means the pager reads right
     * to left.
     */
    final boolean getReadMode() {
        Boolean left = (Boolean) PrefsStore.get(CartoonPictureActivity.this,
                "isLeftHand", Boolean.valueOf(false));

        return left;
    }

    /**
     * Persists left-to-right reading and restores imageUrls to reading order; the pager must be
     * rebuilt for the change to show.
     */
    final void left2Right() {
        rightToLeft = false;

        PrefsStore.put(CartoonPictureActivity.this, "isLeftHand",
                Boolean.valueOf(false));

        convertImgListOrg();
    }

    /**
     * Refills imageUrls with chapterImages reversed, so pager item 0 shows the chapter's last
     * image.
     */
    final void convertImgListLeft() {
        imageUrls.clear();
        for (int i = chapterImages.size() - 1; i >= 0; i--) {
            imageUrls.add(chapterImages.get(i));
        }
    }

    final void convertImgListOrg() {
        imageUrls.clear();
        imageUrls.addAll(chapterImages);
    }

    /**
     * Maps between reading order and displayed order, and works in both directions because
     * mirroring twice gives the original. For example, with 10 images and right-to-left on,
     * position 2 becomes 10 - 2 - 1 = 7.
     */
    final int convertPosition(int position) {
        if (rightToLeft) {
            position = imageUrls.size() - position - 1;
        }
        return position;
    }

    /**
     * Persists right-to-left reading and reverses imageUrls; as with left2Right, the pager has to
     * be rebuilt afterwards.
     */
    final void right2Left() {
        rightToLeft = true;

        PrefsStore.put(CartoonPictureActivity.this, "isLeftHand",
                Boolean.valueOf(true));

        convertImgListLeft();
    }

    /**
     * Rebuilds the pager and adapter for the current imageUrls. With right-to-left reading, the
     * pull labels are swapped because the start of the pager holds the chapter's end.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViewPagerView() {
        recycleAdapter();
        System.gc();
        pagerReady = true;
        // Twenty dp rounded to pixels; at density 2.0 this is 20 * 2.0 + 0.5 = 40.5, truncated to
        // 40 px.
        int pageMargin = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
        pullViewPager.setOnRefreshListener(this);
        viewPager = pullViewPager.getRefreshableView();
        viewPager.setPageMargin(pageMargin);
        // Keeps only one page on each side alive, which limits how many decoded images are held at
        // once.
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new CartoonPagerAdapter(this, imageUrls, imageCache,
                downloadingUrls, cacheDir, chapterKey, rightToLeft, imageNameMap);
        viewPager.setAdapter(pagerAdapter);

        if (rightToLeft) {
            ILoadingLayout startLabels = pullViewPager.getLoadingLayoutProxy(
                    true, false);

            startLabels.setPullLabel(getResources().getString(
                    R.string.cartoon_picture_pullto_next));// 刚下拉时，显示的提示
            startLabels.setReleaseLabel(getResources().getString(
                    R.string.cartoon_picture_pullto_next));

            // 结束处的Label
            ILoadingLayout endLabels = pullViewPager.getLoadingLayoutProxy(
                    false, true);
            endLabels.setPullLabel(getResources().getString(
                    R.string.cartoon_picture_pullto_previous));
            endLabels.setReleaseLabel(getResources().getString(
                    R.string.cartoon_picture_pullto_previous));
        } else {

            ILoadingLayout startLabels = pullViewPager.getLoadingLayoutProxy(
                    true, false);
            startLabels.setPullLabel(getResources().getString(
                    R.string.cartoon_picture_pullto_previous));// 刚下拉时，显示的提示
            startLabels.setReleaseLabel(getResources().getString(
                    R.string.cartoon_picture_pullto_previous));

            // 结束处的Label
            ILoadingLayout endLabels = pullViewPager.getLoadingLayoutProxy(
                    false, true);
            endLabels.setPullLabel(getResources().getString(
                    R.string.cartoon_picture_pullto_next));
            endLabels.setReleaseLabel(getResources().getString(
                    R.string.cartoon_picture_pullto_next));
        }

        // Converts currentIndex into pager order in place, so each call flips it again when
        // reading right to left.
        currentIndex = convertPosition(currentIndex);
        int currentNum = currentIndex + 1;

        // The page number shown is in reading order. For example, with 10 images and reading page
        // 2, currentIndex becomes 7 and 10 - 7 = 3 is shown, the same as 2 + 1.
        if (rightToLeft) {
            currentNum = imageUrls.size() - currentIndex;
        }

        pageInfoText.setText(getString(R.string.chapterLower)
                + " "
                + (chapterDisplayTitle == null ? "" : chapterDisplayTitle)
                + " - "
                + convertPageNum(currentNum) + "/" + imageUrls.size());

        viewPager.setOnPageChangeListener(pageChangeListener);

        viewPager.setOnTouchListener(new CartoonPageTouchListener(this));

    }

    /**
     * Changes page only while the danmu menu is collapsed, like scrollBy.
     */
    public void setCurrentItem(int pos){
        if(pathView == null || !pathView.isExpand)
            viewPager.setCurrentItem(pos, true);
    }

    /**
     * Builds the brightness popup. Seek-bar progress is the stored level minus 10, so levels from
     * 10 to 255 span progress 0 to the maximum of 245. The stored level is written back at once,
     * so the first run saves the system brightness as the default.
     */
    @SuppressLint("InflateParams")
    private void iniLightPopupWindow() {

        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupwindowView = mLayoutInflater.inflate(
                R.layout.popupwindow_light, null);

        lightPopup = new PopupWindow(popupwindowView);
        lightPopup.setFocusable(true);

        lightSeekBar = (SeekBar) popupwindowView
                .findViewById(R.id.light_seekbar);
        lightSeekBar.setMax(245);

        lightLevel = (Integer) PrefsStore.get(this, "brightness",
                originalBrightness);

        lightSeekBar
                .setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));

        lightSeekBar.setProgress(lightLevel - 10);

        PrefsStore.put(this, "brightness", lightLevel);

        lightPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        lightPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // If loading the background drawable runs out of memory, the popup is kept without a
        // background.
        try {
            lightPopup.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.read_popupwindow_bg));
        } catch (OutOfMemoryError ex) {
            System.gc();
        }
        lightPopup.setOutsideTouchable(true);
    }

    private void registerListeners() {
        prevPageButton.setOnClickListener(buttonClickListener);

        landscapeButton.setOnClickListener(buttonClickListener);

        nextPageButton.setOnClickListener(buttonClickListener);

        backButton.setOnClickListener(buttonClickListener);

        titleText.setOnClickListener(buttonClickListener);

        readModeButton.setOnClickListener(buttonClickListener);

        lightButton.setOnClickListener(buttonClickListener);

        handModeButton.setOnClickListener(buttonClickListener);

        shareButton.setOnClickListener(buttonClickListener);

    }

    /**
     * Rebuilds the content at savedIndex after rotation. Landscape uses the current page mode,
     * except on the first call after onCreate; portrait always rebuilds using the stored page-mode
     * preference.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int position = savedIndex;

        int ori = newConfig.orientation; // 获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {

            isLandscape = true;

            if(!skipConfigChange){
                setCartoonContent(leftRightPageMode);
                setCartoonContentSelection(position);
            }
            skipConfigChange = false;

        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {

            isLandscape = false;

            setCartoonContent((Boolean) PrefsStore.get(this,
                    "isReadPageMode_LeftRight", Boolean.valueOf(true)));

            setCartoonContentSelection(position);
        }

    }

    /**
     * Hides the bars only when they are showing, so danmu is not resumed twice.
     */
    public void hideAllMenu() {
        if (topBarVisible) {
            hiddenTopAndBottomBar();
        }
    }

    /**
     * Showing the bars pauses danmu and shows the menu if danmu is enabled. The pause is skipped
     * while hideBlocked or dismissBlocked is set.
     */
    public void showTopAndBottomBar() {
        DanmuManager.getInstance().shown = true;
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        topBarVisible = true;

        topBar.setAnimation(AnimationUtils.loadAnimation(this,
                R.anim.header_appear));

        bottomBar.setAnimation(AnimationUtils.loadAnimation(this,
                R.anim.footer_appear));

        handModeButton.setClickable(true);
        shareButton.setClickable(true);

        if (DanmuManager.getInstance().isDanmuEnabled(this))
            DanmuManager.getInstance().showPathView();

        if (!hideBlocked && !dismissBlocked)
            DanmuManager.getInstance().pauseDanmu(this);
    }

    /**
     * Hides only the bars; it leaves the danmu menu and danmu playback untouched, which
     * autoHideTopAndBottomBar relies on.
     */
    public void hideBarsOnly() {
        DanmuManager.getInstance().shown = false;
        topBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        topBarVisible = false;

        topBar.setAnimation(AnimationUtils.loadAnimation(this,R.anim.header_disappear));
        bottomBar.setAnimation(AnimationUtils.loadAnimation(this,R.anim.footer_disappear));
    }

    /**
     * Hiding the bars resumes danmu unless blocked; dismissBlocked applies to one hide only and is
     * cleared here.
     */
    public void hiddenTopAndBottomBar() {
        hideBarsOnly();
        if (DanmuManager.getInstance().isDanmuEnabled(this))
            DanmuManager.getInstance().hidePathView();

        if (!hideBlocked && !dismissBlocked)
            DanmuManager.getInstance().resumeDanmu(this);
        dismissBlocked = false;

    }

    /**
     * hideBlocked stops the bar show and hide methods from pausing or resuming danmu;
     * autoHideTopAndBottomBar sets it.
     */
    boolean hideBlocked = false, dismissBlocked = false;

    /**
     * Hides the bars at once, then posts one task after 1 second and another after 5 seconds on a
     * handler for the calling thread's looper.
     */
    public void autoHideTopAndBottomBar() {
        hideBlocked = true;
        hideBarsOnly();

        new Handler().postDelayed(new ShowBarsRunnable(this), 1000);

        new Handler().postDelayed(new HideLightRunnable(this), 5000);
    }

    /**
     * The next chapter has the lower index in bookInfo.getChild(). The current page is saved
     * before anything changes, and the new chapter's history starts at page 0. Moving past index 0
     * only shows a toast. A chapter whose status is not "0", or a missing network, closes the
     * screen; downloaded chapters also close instead of moving.
     */
    public void showNextChapter() {
        if (getIntent().getBooleanExtra("fromDownload", false)) {
            finish();
        } else {

            setReadHistory(bookInfo.getBookId(), currentChapterId, savedIndex);

             if (chapterIndex <= 0) {
                ToastUtil.showToast(CartoonPictureActivity.this,
                        R.string.prompt_no_more_chapter);
                nextChapterPending = false;
                firstLoadPending = false;
            } else {
                DanmuManager.getInstance().reset(this);
                currentIndex = 0;
                savedIndex = 0;

                clearChapterWhenExist();
                chapterIndex--;

                setCartoonContentGone();

                FamesStoryJsonTO chapterJsonTO = (FamesStoryJsonTO) bookInfo
                        .getChild().get(chapterIndex);

                if (!"0".equals(chapterJsonTO.getStatus())) {
                    finish();
                } else {
                    currentChapterId=chapterJsonTO.getChapterId();
                    setReadHistory(bookInfo.getBookId(), currentChapterId, savedIndex);

                    if (!NetworkUtil.isNetworkAvailable(this)) {
                        ToastUtil.showToast(CartoonPictureActivity.this,
                                getString(R.string.network_unavailabe));

                        nextChapterPending = false;
                        firstLoadPending = false;
                        finish();
                    } else {
                        loadingBar.setVisibility(View.VISIBLE);
                        getChapterDetail(chapterJsonTO.getChapterId());
                        AdvertManager.setCacheExpired(true);
                    }
                }
            }
        }
    }

    /**
     * The previous chapter has the higher index. Being at the last index only shows a toast, and
     * an index of -1 does nothing. Otherwise the downloads are cleared before the index moves, and
     * the chapter is loaded with prevChapterPending normally set, so it opens on its last page.
     */
    public void showPreviousChapter() {
        if (getIntent().getBooleanExtra("fromDownload", false)) {
            finish();
        } else {
            setReadHistory(bookInfo.getBookId(), currentChapterId, savedIndex);
            if (chapterIndex == bookInfo.getChild().size() - 1) {
                ToastUtil.showToast(CartoonPictureActivity.this,
                        R.string.prompt_no_prev_chapter);
                prevChapterPending = false;
                firstLoadPending = false;
            } else if (chapterIndex >= 0) {
                DanmuManager.getInstance().reset(this);
                clearChapterWhenExist();
                chapterIndex++;

                if (chapterIndex < bookInfo.getChild().size()) {

                    setCartoonContentGone();

                    FamesStoryJsonTO chapterJsonTO = (FamesStoryJsonTO) bookInfo
                            .getChild().get(chapterIndex);

                    if (!"0".equals(chapterJsonTO.getStatus())) {
                        finish();
                    } else {
                        currentChapterId=chapterJsonTO.getChapterId();
                        setReadHistory(bookInfo.getBookId(), currentChapterId, savedIndex);
                        if (!NetworkUtil.isNetworkAvailable(this)) {
                            ToastUtil.showToast(CartoonPictureActivity.this,
                                    getString(R.string.network_unavailabe));

                            prevChapterPending = false;
                            firstLoadPending = false;
                            finish();
                        } else {

                            loadingBar.setVisibility(View.VISIBLE);
                            getChapterDetail(bookInfo
                                    .getChild().get(chapterIndex)
                                    .getChapterId());
                            AdvertManager.setCacheExpired(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Names files by their index in the displayed list plus the text after the first dot of the
     * last path segment, defaulting to jpg. For example, index 3 of ".../a.png" gives "0003.png",
     * and a URL without a dot gives "0003.jpg". It is called before the list is reversed, so the
     * numbering follows reading order.
     */
    private void prepareImageName(List<String> imgs) {
        imageNameMap = new HashMap<String, String>();
        DecimalFormat df   = new DecimalFormat("#0000");

        for(int i = 0; i < imageUrls.size(); i++){
            String path = imageUrls.get(i);

            int index = path.lastIndexOf("/");
            path = path.substring(index + 1, path.length());

            String[] parts = path.split("\\.");
            String name = df.format(i);

            String subName = "jpg";
            if(parts.length > 1)
                subName = parts[1];

            name += "." + subName;
            imageNameMap.put(imageUrls.get(i), name);
        }
    }

    /**
     * The API may call back off the UI thread, so the result is posted to the UI thread.
     */
    @Override
    public void notifyData(FamesStoryJsonTO dataTO) {
        runOnUiThread(new ProcessChapterRunnable(this, dataTO));
    }

    /**
     * Any load failure closes the reader.
     */
    @Override
    public void onRequestFailed(Exception e) {
        finish();
    }

    /**
     * Returns the saved page for the chapter, or 0 when the stored value does not parse. With no
     * row yet, it inserts one at "0" so that later saves update it.
     */
    private int getCurrentPicture(String bookId, String chapterId) {
        ReadHistoryEntity historyEntity = readHistoryDao.findByBookIdAndChapter(
                bookId,
                chapterId);

        int pos = 0;
        if (historyEntity != null) {
            try {
                pos = Integer.parseInt(historyEntity.getImagePosition());
            } catch (Exception e) {
                pos = 0;
            }
        } else {
            ReadHistoryEntity newHistoryEntity = new ReadHistoryEntity();
            newHistoryEntity.setBookId(bookId);
            newHistoryEntity.setChapterId(chapterId);
            newHistoryEntity.setImagePosition("0");
            readHistoryDao.insertHistory(newHistoryEntity);
        }
        return pos;
    }

    /**
     * Stores the position as text, updating the row for this book and chapter if one exists and
     * inserting one otherwise.
     */
    final void setReadHistory(String bookId, String chapterId, int currentPicPosition) {
        ReadHistoryEntity historyEntity = readHistoryDao.findByBookIdAndChapter(bookId,
                chapterId);
        if (historyEntity != null) {
            readHistoryDao.updatePosition(historyEntity.getId(),
                    currentPicPosition + "");
        } else {
            ReadHistoryEntity newHistoryEntity = new ReadHistoryEntity();
            newHistoryEntity.setBookId(bookId);
            newHistoryEntity.setChapterId(chapterId);
            newHistoryEntity.setImagePosition(currentPicPosition + "");
            readHistoryDao.insertHistory(newHistoryEntity);
        }
    }

    /**
     * A null result is ignored and a null image list closes the screen. chapterIndex must be a
     * valid index into bookInfo.getChild(). The images are named, queued for download and copied
     * into chapterImages in reading order before imageUrls is reversed. The content view is then
     * built and the start page is chosen from the pending flags.
     */
    public void processChapter(FamesStoryJsonTO dataTO) {
        if (dataTO != null) {
            chapterImages.clear();

            loadingBar.setVisibility(View.GONE);

            // imageUrls becomes the result's own list, so convertImgListLeft later clears and
            // refills that list in place.
            imageUrls = dataTO.getImages();
            if (imageUrls == null) {
                finish();
            } else {
                if (bookInfo != null
                        && bookInfo.getChild() != null
                        && bookInfo.getChild().size() > 0) {
                    chapterTitle = bookInfo.getChild().get(
                            chapterIndex).getTitle();
                }

                if (bookInfo != null
                        && bookInfo.getChild() != null
                        && bookInfo.getChild().get(chapterIndex) != null) {

                    chapterDisplayTitle = StringUtil
                            .extractNumber(bookInfo
                                    .getChild().get(chapterIndex).getTitle());
                    prepareImageName(imageUrls);
                    startViewPicThread();

                    chapterImages.addAll(imageUrls);

                    DanmuManager.getInstance().loadBookDanmu(chapterImages,
                        imageMode, bookInfo.getBookId(), "" + currentChapterId, "");

                    if (rightToLeft)
                        convertImgListLeft();
                    // In landscape, a false useLandscapeSetting forces list mode and updates the
                    // mode icon; otherwise the page-mode preference decides, as it does in
                    // portrait.
                    if ((Boolean) PrefsStore.get(
                            CartoonPictureActivity.this,
                            "isLandsacpe", Boolean.valueOf(false))) {

                        if (!useLandscapeSetting) {
                            readModeButton
                                    .setImageResource(R.drawable.read_model_landscape);
                            setCartoonContent(false);
                        } else {
                            setCartoonContent((Boolean) PrefsStore
                                    .get(CartoonPictureActivity.this,
                                            "isReadPageMode_LeftRight",
                                            Boolean.valueOf(true)));
                        }

                    } else {
                        setCartoonContent((Boolean) PrefsStore.get(
                                CartoonPictureActivity.this,
                                "isReadPageMode_LeftRight",
                                Boolean.valueOf(true)));
                    }

                    if (firstLoadPending) {
                        if (imageUrls != null && imageUrls.size() > 0) {
                            pageInfoText.setText(getString(R.string.chapterLower)
                                    + " "
                                    + chapterDisplayTitle
                                    + " - 1/"
                                    + imageUrls.size());
                            setCartoonContentSelection(0);
                        }
                        firstLoadPending = false;
                    } else if (prevChapterPending) {
                        if (imageUrls != null && imageUrls.size() > 0) {
                            pageInfoText.setText(getString(R.string.chapterLower)
                                    + " "
                                    + chapterDisplayTitle
                                    + " - "
                                    + imageUrls.size()
                                    + "/"
                                    + imageUrls.size());
                            setCartoonContentSelection(imageUrls.size() - 1);
                            savedIndex = imageUrls.size() - 1;
                        }
                        prevChapterPending = false;
                    } else if (nextChapterPending) {
                        if (imageUrls != null && imageUrls.size() > 0) {
                            pageInfoText.setText(getString(R.string.chapterLower)
                                    + " "
                                    + chapterDisplayTitle
                                    + " - 1/"
                                    + imageUrls.size());
                            setCartoonContentSelection(0);
                        }
                        nextChapterPending = false;
                    } else {
                        // With no pending flag, this is the first load of the chapter, so the page
                        // saved in read history is restored.
                        setCartoonContentSelection(convertPosition(currentIndex));
                    }
                }
            }
        }
    }

    public void clearFlag() {
        firstLoadPending = false;
        prevChapterPending = false;
        nextChapterPending = false;
    }

    /**
     * The adapter's item offset, or 0 before any pager adapter exists.
     */
    final int getFixNum(){
        return pagerAdapter != null? pagerAdapter.getOffset() : 0;
    }

    /**
     * Adds the pager offset to a 1-based page number and caps it at the image count; for example,
     * with 10 images, an offset of 1 and page 10, it shows 10 rather than 11.
     */
    final int convertPageNum(int position){
        int cur = position + getFixNum();
        return cur > imageUrls.size() ? imageUrls.size() : cur;
    }

    /**
     * Builds a new adapter on each call through initViewPagerView or initListView; the hand-mode
     * button is only offered for the pager.
     */
    final void setCartoonContent(Boolean leftRightPageMode) {
        if (leftRightPageMode) {
            pullListView.setVisibility(View.GONE);
            pullViewPager.setVisibility(View.VISIBLE);
            initViewPagerView();
            currentView =pullViewPager;
            handModeButton.setVisibility(View.VISIBLE);
        } else {
            pullListView.setVisibility(View.VISIBLE);
            pullViewPager.setVisibility(View.GONE);
            initListView();
            currentView = pullListView;
            handModeButton.setVisibility(View.GONE);
        }
    }

    private void setCartoonContentGone() {
        pullListView.setVisibility(View.GONE);
        pullViewPager.setVisibility(View.GONE);
    }

    /**
     * Selects by whichever content view is visible, so setCartoonContent must run first. The list
     * takes positions in reading order and selects row position + 1. The pager mirrors the
     * position and adds the adapter offset; for example, with 10 images, right-to-left reading and
     * position 0, it opens item 9 plus the offset.
     */
    final void setCartoonContentSelection(int position) {
        if (pullListView.getVisibility() == View.VISIBLE) {
            currentIndex = position;
            savedIndex = position;
            listView.setSelection(position + 1);
            listView.post(new ShowDanmuRunnable(this, position));
        } else if (pullViewPager.getVisibility() == View.VISIBLE) {
        	int item = convertPosition(position) + getFixNum();
            viewPager.setCurrentItem(item, false);
            if (pagerReady) {
                pagerReady = false;
                showDanmu(position);
            }
        }
    }

    /**
     * Discards downloads and cached files before the views and adapters are released.
     */
    @Override
    protected void onDestroy() {
        clearChapterWhenExist();
        releaseRefrence();
        DanmuManager.getInstance().release();
        super.onDestroy();
    }

    /**
     * Replaces the list's refresh listener, empties the list's views and destroys both adapters.
     */
    private void releaseRefrence() {

        if (pullListView != null) {
            pullListView
                    .setOnRefreshListener(new CartoonRefreshListener(this));
        }

        if (listView != null) {
            listView.removeAllViewsInLayout();
        }

        recycleAdapter();

    }

    private void recycleAdapter() {
        if (listAdapter != null) {
            listAdapter.destroy();
        }

        if (pagerAdapter != null) {
            pagerAdapter.destroy();
        }

    }

    /**
     * Cancels downloads of the current imageUrls, empties the shared maps, deletes the whole
     * Fames/cache directory and reloads danmu. Any exception is swallowed, so a partial clear goes
     * unnoticed.
     */
    private void clearChapterWhenExist() {
        try {
            if (imageUrls != null) ImageLoader2.getInstance().cancelDownloads(imageUrls);
            if (imageCache != null) imageCache.clear();
            if (downloadingUrls != null) downloadingUrls.clear();
            // 删除图片或文件夹
            FileHelper.deletePath(new File(FamesApplication.getInstance().getFilesDir(), "Fames/cache").getPath());

            DanmuManager.getInstance().reload();
        } catch (Exception e) {
        }
    }

    /**
     * chapterTitle must be non-null here. For example, the title "Chapter 5" with id "42" gives
     * <filesDir>/Fames/cache/Chapter5/42. It uses the chapterId field set from the intent.
     */
    private void startViewPicThread() {
        cacheDir = getFilesDir() + "/Fames/cache/" + chapterTitle.replaceAll(" ", "") + "/" + chapterId;
        ImageLoader2.getInstance().enqueue(imageUrls, imageCache, this,
        	cacheDir, downloadingUrls, imageNameMap);
    }

    public boolean getPaused() {
        return paused;
    }

    public boolean isTopBarVisible() {
        return topBarVisible;
    }

    /**
     * Pulling from the pager's start goes to the previous chapter, or the next one when reading
     * right to left; pulling from the end does the opposite. Flags are cleared first so only the
     * chosen direction is pending, and the refresh is ended at once.
     */
    @Override
    public void onRefresh(PullToRefreshBase<HackyViewPager> refreshView) {
        PullToRefreshBase.Mode mode = pullViewPager.getCurrentMode();

        if (pullViewPager.isReadyForPullStart() && mode.equals(PullToRefreshBase.Mode.PULL_FROM_START)) {
            clearFlag();

            if (rightToLeft) {
                nextChapterPending = true;
                showNextChapter();
            } else {
                prevChapterPending = true;
                showPreviousChapter();
            }

            pullViewPager.onRefreshComplete();

        } else if (pullViewPager.isReadyForPullEnd() && mode.equals(PullToRefreshBase.Mode.PULL_FROM_END)) {
            clearFlag();

            if (rightToLeft) {
                prevChapterPending = true;
                showPreviousChapter();
            } else {
                nextChapterPending = true;
                showNextChapter();
            }

            pullViewPager.onRefreshComplete();
        }
    }

    /**
     * Pulling down on the list always means the previous chapter; the refresh indicator is ended
     * one second later.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        clearFlag();
        prevChapterPending = true;
        showPreviousChapter();
        listView.postDelayed(new RefreshCompleteRunnable(this), 1000);
    }

    /**
     * Pulling up on the list always means the next chapter, with the same one-second delay.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        clearFlag();
        nextChapterPending = true;
        showNextChapter();
        listView.postDelayed(new RefreshDoneRunnable(this), 1000);

    }

    /**
     * On the first back press, sets result 101, saves the page and finishes; the event still goes
     * on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(101);
            setReadHistory(bookInfo.getBookId(), currentChapterId, savedIndex);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(View view, int position1) {
        switch (position1) {
        case 0:
        	pathView.hideFadeOut(0);
            // 发表弹幕
            ParamTO paramTO = UserAccountService.getInstance()
                .getCurrentParams(CartoonPictureActivity.this);

            // savedIndex indexes chapterImages, which is in reading order, so it is not mirrored
            // here. Posting needs a logged-in user; otherwise the login screen opens. Before the
            // pages arrive, or with a saved page past the chapter's end, there is no page to post on.
            int currentPos = savedIndex;
            if (chapterImages != null && currentPos < chapterImages.size()) {
                String imageUrl = chapterImages.get(currentPos);
                if (paramTO != null) {
                    DialogFragment fragment = DanmuEditDialog.newInstance(imageUrl);
                    fragment.show(getSupportFragmentManager(), "");
                    DanmuManager.getInstance().pauseDanmu(this);
                } else {
                    Intent LoginIntent = new Intent(this, LoginActivity.class);
                    startActivity(LoginIntent);
                }
            }

            break;
        // Each press flips danmuOpen and swaps the icon of item 1, calling showDanmu when it
        // becomes false and hideDanmu when it becomes true.
        case 1:
            if (danmuOpen) {
                danmuOpen = false;
                pathView.setItem(1, R.drawable.danmu_open);
                DanmuManager.getInstance().showDanmu();
            } else {
                danmuOpen = true;
                pathView.setItem(1, R.drawable.danmu_close);
                DanmuManager.getInstance().hideDanmu();
            }
            break;
        // Reloads the danmu and fades out the refresh item.
        case 2:
            DanmuManager.getInstance().refreshDanmu(this);
            pathView.hideFadeOut(2);
            break;
        // Toggles danmu playback between paused and running.
        case 3:
            if (DanmuManager.getInstance().isPaused())
                DanmuManager.getInstance().resumeDanmu(this);
            else
                DanmuManager.getInstance().pauseDanmu(this);
            break;
        }
    }

    /**
     * An exception thrown while dispatching a touch is swallowed, and the event is then reported
     * as not handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean b = false;
        try {
            b = super.dispatchTouchEvent(ev);
        } catch (Exception e) {

        }
        return b;
    }

}
