/*
 * Builds each screen that extends it from the base_activity layout, placing the subclass layout
 * from setContentLayout into its content frame. The action bar's title, back button and right-side
 * items are looked up once, and the right-side items start hidden. Subclasses then choose what
 * shows through setupActionBarRightIcon and set text through the setAction methods. On each resume
 * the saved "mode" preference decides whether modeMaskView is shown.
 */
package com.zalnoza.module;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.zalnoza.R;
import com.zalnoza.util.PrefsStore;

public abstract class TitleBaseActivity extends BaseActivity {
    private LinearLayout contentFrame;
    private TextView titleText;
    protected LayoutInflater layoutInflater;
    private CallbackManager callbackManager;
    private View baseView;

    public ImageView backIcon;
    public ImageView favoritesIcon;
    public TextView doneText;
    public TextView authorText;
    public ImageView settingIcon;
    public ImageView writeIcon;
    public ImageView shareIcon;
    public ImageView aboutIcon;
    public RelativeLayout actionBarView;
    public View modeMaskView;
    public ImageView unfavoritesIcon;


    private View.OnClickListener backClickListener = new BackClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        callbackManager = CallbackManager.Factory.create();
        getLayoutInflater();

        baseView = LayoutInflater.from(this).inflate(R.layout.base_activity, null);
        setContentView(baseView);
        // initParamsBase must come before initActionBar, which searches inside the actionBarView
        // found there; reversed, actionBarView would still be null.
        initParamsBase();
        initActionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a mode change saved while another screen was in front is
        // applied on return; the result is cast to Boolean, with false passed as the default.
        if ((Boolean) PrefsStore.get(this, "mode", false)) {
            showNightMode();
        } else {
            showDayMode();
        }
    }

    /**
     * Called from initParamsBase inside onCreate, before a subclass's own onCreate body runs, so
     * it must return a layout id without relying on fields that body sets.
     */
    protected abstract int setContentLayout();

    private void initParamsBase() {
        layoutInflater = LayoutInflater.from(this);
        contentFrame = (LinearLayout) findViewById(R.id.content_frame);
        actionBarView = (RelativeLayout) findViewById(R.id.actionBarView);
        settingIcon = (ImageView)findViewById(R.id.iv_actionbar_setting);
        modeMaskView = findViewById(R.id.view_base_mode);
        try {
            // Inflated against contentFrame for its layout params but added by addView, since
            // attachToRoot is false; PageStateBaseActivity relies on this to find fl_base_content
            // after super.onCreate.
            View view = layoutInflater.inflate(setContentLayout(), contentFrame, false);
            contentFrame.addView(view);
        } catch (Exception e) {}
    }

    private void initActionBar() {
        titleText = (TextView) actionBarView.findViewById(R.id.actionbar_tv_title);
        backIcon = (ImageView)actionBarView.findViewById(R.id.showBack);
        favoritesIcon = (ImageView)actionBarView.findViewById(R.id.ic_actionbar_favorites);
        unfavoritesIcon = (ImageView)actionBarView.findViewById(R.id.ic_actionbar_unfavorites);
        doneText = (TextView)actionBarView.findViewById(R.id.actionbar_tv_done);
        writeIcon = (ImageView)actionBarView.findViewById(R.id.iv_actionbar_write);
        authorText = (TextView)actionBarView.findViewById(R.id.actionbar_tv_title_down_author);
        shareIcon = (ImageView)actionBarView.findViewById(R.id.ic_actionbar_share);
        aboutIcon = (ImageView)actionBarView.findViewById(R.id.ic_actionbar_about);

        backIcon.setOnClickListener(backClickListener);

        // Leaves the title, back icon and authorText as the layout set them, while the other
        // right-side items start hidden until setupActionBarRightIcon is called.
        cleanActionBar();
    }

    private void cleanActionBar(){
        favoritesIcon.setVisibility(View.GONE);
        unfavoritesIcon.setVisibility(View.GONE);
        doneText.setVisibility(View.GONE);
        writeIcon.setVisibility(View.GONE);
        shareIcon.setVisibility(View.GONE);
        aboutIcon.setVisibility(View.GONE);
        settingIcon.setVisibility(View.GONE);
    }

    /**
     * Shows or hides the setting icon and done text; write, favorites, unfavorites, author, share
     * and about are all set hidden.
     */
    public void setupActionBarRightIcon(boolean isSettingIconVisible, boolean isDoneTextVisible) {
        setupActionBarRightIcon(isSettingIconVisible,isDoneTextVisible,
                false,false,false,false,false,false);
    }

    /**
     * Works as the two-flag form plus share and about; write, favorites, unfavorites and author
     * are hidden.
     */
    public void setupActionBarRightIcon(boolean isSettingIconVisible, boolean isDoneTextVisible,
                                        boolean isShareVisible, boolean isAboutVisible) {
        setupActionBarRightIcon(isSettingIconVisible,isDoneTextVisible,
                false,false,false,false,isShareVisible,isAboutVisible);
    }

    /**
     * Each flag maps to VISIBLE or GONE for one item, and all eight are written on every call, so
     * nothing from an earlier call survives. Example:
     * (true,false,false,true,false,false,false,false) leaves only the setting and favorites icons
     * showing, and the title and back icon are not touched.
     */
    public void setupActionBarRightIcon(boolean isSettingIconVisible, boolean isDoneTextVisible,
                                        boolean isWriteIconVisible, boolean isFavoritesIconVisible,
                                        boolean isUnfavoritesIconVisible,
                                        boolean isAuthorTextVisible, boolean isShareVisible,
                                        boolean isAboutVisible) {
        if(isSettingIconVisible){
            settingIcon.setVisibility(View.VISIBLE);
        }else{
            settingIcon.setVisibility(View.GONE);
        }

        if(isDoneTextVisible){
            doneText.setVisibility(View.VISIBLE);
        }else{
            doneText.setVisibility(View.GONE);
        }

        if(isWriteIconVisible){
            writeIcon.setVisibility(View.VISIBLE);
        }else{
            writeIcon.setVisibility(View.GONE);
        }

        if(isFavoritesIconVisible){
            favoritesIcon.setVisibility(View.VISIBLE);
        }else{
            favoritesIcon.setVisibility(View.GONE);
        }

        if(isUnfavoritesIconVisible){
            unfavoritesIcon.setVisibility(View.VISIBLE);
        }else{
            unfavoritesIcon.setVisibility(View.GONE);
        }

        if(isAuthorTextVisible){
            authorText.setVisibility(View.VISIBLE);
        }else{
            authorText.setVisibility(View.GONE);
        }

        if(isShareVisible){
            shareIcon.setVisibility(View.VISIBLE);
        }else{
            shareIcon.setVisibility(View.GONE);
        }

        if(isAboutVisible){
            aboutIcon.setVisibility(View.VISIBLE);
        }else{
            aboutIcon.setVisibility(View.GONE);
        }

    }

    public void hideActionBar() {
        actionBarView.setVisibility(View.GONE);
    }

    /**
     * Only a GONE bar is made visible; an INVISIBLE one stays invisible.
     */
    public void showActionBar() {
        if (actionBarView.getVisibility() == View.GONE) {
            actionBarView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The title is parsed as HTML, so tags format it and entities are decoded; setActiontop sets
     * the same view with the raw string.
     */
    public void setActionTitle(String title) {
        titleText.setText(Html.fromHtml(title));
    }

    public void setActiontop(String title) {
        titleText.setText(title);
    }

    /**
     * Also makes the author line visible, even if setupActionBarRightIcon hid it, and parses the
     * text as HTML.
     */
    public void setActionAuthor(String authorText) {
        this.authorText.setVisibility(View.VISIBLE);
        this.authorText.setText(Html.fromHtml(authorText));
    }

    public void setActionSubTitleColor(int color) {
        authorText.setTextColor(color);
    }

    public void showDayMode() {
        modeMaskView.setVisibility(View.GONE);
    }

    public void showNightMode() {
        modeMaskView.setVisibility(View.VISIBLE);
    }

    public void setActionTitle(int resId) {
        titleText.setText(resId);
    }

    public void setActionRightDone(int resId) {
        doneText.setText(resId);
    }

    //Utility Method
    public TextView getActionTitleTX() {
        return titleText;
    }

}
