/*
 * Builds a bottom-anchored share dialog with a three-column grid of share targets and optional
 * report and block rows, then performs whichever share the user taps. The constructors store the
 * inputs, register a logging callback on a Facebook ShareDialog and inflate the layout.
 * showSharePanel styles the panel from the ShareContent's panel mode, builds the icon list, sets
 * which rows are visible from shareDetailType and shows the dialog. A grid tap reaches itemClick,
 * which maps the position back to a drawable id, closes the dialog and dispatches on that id and
 * the content mode (link, photo or text). Each share reads its image from a file in the
 * application's share directory, and the report and block taps are passed as numeric codes to
 * backCall.
 */
package com.zalnoza.widget.share;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.zalnoza.FamesApplication;
import com.zalnoza.R;
import com.zalnoza.dialog.DialogWindowSizer;
import com.zalnoza.listener.ItemClickListener;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.util.BitmapUtil;
import com.zalnoza.util.FileHelper;
import com.zalnoza.util.ToastUtil;
import com.flurry.android.tumblr.PhotoPost;
import com.flurry.android.tumblr.PostListener;
import com.flurry.android.tumblr.TumblrShare;
import com.google.android.gms.plus.PlusShare;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class CustomSharePanel {

    /**
     * Receives the numeric action codes from the report and block rows (10012, 10013, 10014); the
     * panel does nothing else with those taps.
     */
    ActionHandler backCall;
    private String titleStr;
    private View sharePanelView;
    private TextView titleTV;
    private TextView cancelTV;
    private RecyclerView panelRV;
    /**
     * Built by initPanel from imgs or imgs_photo, so grid positions line up with that array's
     * order; it stays null until showSharePanel runs.
     */
    private List<SharePanelItem> sharePanelItemList;
    private View v_divider;
    private TextView tv_block_blog;
    private TextView tv_block_user;
    private View view_block_blog;
    private View view_block_user;
    private TextView tv_report_detail;
    private View view_report_detail;
    private LayoutInflater inflater;
    Context mContext;
    FragmentActivity activity;
    ShareContent shareContent;
    /**
     * Name of the image file used by the link-mode branches of Google+, more, Pinterest, Tumblr
     * and Twitter; only the eight-argument constructor sets it, so with the other constructor it
     * is null and those branches take their fallback paths.
     */
    String fileLoadName;
    /**
     * Name of the image file in the share directory used by every photo-mode branch, including
     * Facebook through showPhotoByLoadPic.
     */
    String shareFileName;
    Dialog sharePanelDialog;
    /**
     * Selects the layout in showSharePanel: 0 shows only the share grid, 1 shows the grid plus the
     * report row, 2 shows the report and both block rows but no grid, and any other value leaves
     * only the title and cancel button.
     */
    private int shareDetailType;
    /**
     * Paired with shareDialog in the constructors; results reach shareCallback only through this
     * manager.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    /**
     * Icon order that defines grid positions for non-photo content: index 0 Facebook, 1 Twitter, 2
     * Google+, 3 Tumblr, 4 Pinterest, 5 more. With three columns these six fill two full rows.
     */
    int[] imgs = {R.drawable.share_facebook, R.drawable.share_twitter, R.drawable.share_google, R.drawable.share_tumblr, R.drawable.share_pinterest, R.drawable.share_more};
    /**
     * Same order as imgs with Google+ removed, so from index 2 on each position is one place
     * earlier: position 2 is Tumblr here but Google+ in imgs. The five icons fill a row of three
     * and a row of two.
     */
    int[] imgs_photo = {R.drawable.share_facebook, R.drawable.share_twitter, R.drawable.share_tumblr, R.drawable.share_pinterest, R.drawable.share_more};
    /**
     * Only logs the result of a Facebook share dialog; no caller is told whether the share
     * succeeded, failed or was cancelled.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            Log.d("Fames", "Canceled");
        }

        @Override
        public void onError(FacebookException error) {
            Log.d("Fames", String.format("Error: %s", error.toString()));
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            Log.d("Fames", "Success!");
        }
    };

    /**
     * Builds a panel without fileLoadName, which stays null, so link-mode shares use their
     * fallback images. The title is an Android string resource id, resolved once here. The dialog
     * is not created until showSharePanel is called.
     */
    public CustomSharePanel(Context ct, FragmentActivity activity, ShareContent content, int title, String fileName, int shareDetailType, ActionHandler backCall) {
        this.mContext = ct;
        this.titleStr = ct.getResources().getString(title);
        this.activity = activity;
        this.shareContent = content;
        this.shareFileName = fileName;
        this.inflater = LayoutInflater.from(mContext);
        this.callbackManager = CallbackManager.Factory.create();
        this.shareDialog = new ShareDialog(activity);
        // this can be used to confirm whether users actually shared something.
        this.shareDialog.registerCallback(callbackManager, shareCallback);
        this.backCall = backCall;
        this.shareDetailType = shareDetailType;
        initSharePanel();

    }

    /**
     * Same setup as the other constructor, but also stores fileNameLoad as fileLoadName so that
     * link and text shares can attach that downloaded image.
     */
    public CustomSharePanel(Context ct, FragmentActivity activity, ShareContent content, int title, String fileName, int shareDetailType, String fileNameLoad, ActionHandler backCall) {
        this.mContext = ct;
        this.titleStr = ct.getResources().getString(title);
        this.activity = activity;
        this.shareContent = content;
        this.shareFileName = fileName;
        this.inflater = LayoutInflater.from(mContext);
        this.callbackManager = CallbackManager.Factory.create();
        this.shareDialog = new ShareDialog(activity);
        // this can be used to confirm whether users actually shared something.
        this.shareDialog.registerCallback(callbackManager, shareCallback);
        this.backCall = backCall;
        this.shareDetailType = shareDetailType;
        // Set before initSharePanel, although only the click handlers read it.
        this.fileLoadName = fileNameLoad;
        initSharePanel();

    }

    /**
     * find view
     */
    private void initSharePanel() {
        // The layout is inflated with no parent and only later becomes the dialog's content view
        // in showSharePanel; every view field below depends on this single inflation.
        sharePanelView = inflater.inflate(R.layout.sharepanel, null);
        titleTV = (TextView) sharePanelView.findViewById(R.id.share_panel_title);
        cancelTV = (TextView) sharePanelView.findViewById(R.id.share_panel_cancel);
        panelRV = (RecyclerView) sharePanelView.findViewById(R.id.share_panel);
        tv_report_detail = (TextView) sharePanelView.findViewById(R.id.tv_report_detail);
        view_report_detail = sharePanelView.findViewById(R.id.view_report_detail);
        v_divider = sharePanelView.findViewById(R.id.v_divider);
        tv_block_blog = (TextView) sharePanelView.findViewById(R.id.tv_blockblog_detail);
        tv_block_user = (TextView) sharePanelView.findViewById(R.id.tv_blockuser_detail);
        view_block_blog = sharePanelView.findViewById(R.id.view_blockblog_detail);
        view_block_user = sharePanelView.findViewById(R.id.view_blockuser_detail);
    }

    /**
     * show bottom share panel
     */
    public void showSharePanel() {
        // Without an external storage root the method returns before building anything, so no
        // dialog exists and a later dismiss() has no dialog to close.
        if (FileHelper.getExternalStorageRoot(mContext) == null) {
            return;
        }
        // The panel mode chooses colours, icon set and cancel style: Normal and the default differ
        // only in title colour. Black uses imgs_photo and type 0, so it keeps its flat cancel
        // colours.
        switch (shareContent.getSharePanelMode()) {
            case Normal:
                initPanel(R.color.white, R.color.blue_400, R.color.color_c9, R.color.white, imgs, 1);
                break;
            case Black:
                initPanel(R.color.cartoon_content_topAndBottomBarBg, R.color.white, R.color.color_51, R.color.share_panel_canceltxt_black_color, imgs_photo, 0);
                break;
            default:
                initPanel(R.color.white, R.color.color_6b, R.color.color_c9, R.color.white, imgs, 1);
                break;
        }
        // Every optional row is hidden first, so the branches below only have to switch on the
        // rows that each detail type needs.
        v_divider.setVisibility(View.GONE);
        tv_report_detail.setVisibility(View.GONE);
        view_report_detail.setVisibility(View.GONE);
        tv_block_blog.setVisibility(View.GONE);
        view_block_blog.setVisibility(View.GONE);
        tv_block_user.setVisibility(View.GONE);
        view_block_user.setVisibility(View.GONE);
        panelRV.setVisibility(View.GONE);
        // Type 1 example: grid, divider and report row are shown, while both block rows stay
        // hidden from the reset above.
        if (shareDetailType == 1) {
            panelRV.setVisibility(View.VISIBLE);
            v_divider.setVisibility(View.VISIBLE);
            tv_report_detail.setVisibility(View.VISIBLE);
            view_report_detail.setVisibility(View.VISIBLE);

        } else if (shareDetailType == 2) {
            v_divider.setVisibility(View.VISIBLE);
            tv_report_detail.setVisibility(View.VISIBLE);
            view_report_detail.setVisibility(View.VISIBLE);
            tv_block_blog.setVisibility(View.VISIBLE);
            view_block_blog.setVisibility(View.VISIBLE);
            tv_block_user.setVisibility(View.VISIBLE);
            view_block_user.setVisibility(View.VISIBLE);
        } else if (shareDetailType == 0) {
            panelRV.setVisibility(View.VISIBLE);
        }
        titleTV.setText(titleStr);

        // Listeners are attached on every showSharePanel call, replacing the earlier ones, so
        // repeated calls do not stack handlers.
        tv_report_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backCall.onAction(10012);
            }
        });
        tv_block_blog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backCall.onAction(10013);
            }
        });
        tv_block_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backCall.onAction(10014);
            }
        });
        // The adapter receives the list built by initPanel in the switch above, so it has to be
        // created after that switch; itemClick turns a tapped position back into an icon id.
        SharepanelAdapter sharePanelAdapter = new SharepanelAdapter(mContext, shareContent, sharePanelItemList, itemClick);
        // Three vertical columns: six icons make two full rows, five make rows of three and two.
        panelRV.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        panelRV.setAdapter(sharePanelAdapter);
        // A fresh Dialog is created on each call and stored in sharePanelDialog, which itemClick
        // and dismiss() then use.
        sharePanelDialog = new Dialog(mContext, R.style.dialog);
        Animation enterAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);

        // The slide-in animation is attached to the content view before the dialog is shown, so it
        // plays as the panel appears.
        sharePanelView.setAnimation(enterAnim);
        sharePanelDialog.setContentView(sharePanelView);
        sharePanelDialog.show();
        Window dialogWindow = sharePanelDialog.getWindow();
        // The window attributes are changed after show(), once getWindow() belongs to a dialog
        // that is already displayed; bottom gravity makes it sit like a bottom sheet.
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Clearing the decor view's padding lets the MATCH_PARENT width below reach the screen
        // edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // A tap outside the panel closes it, just as the cancel button does.
        sharePanelDialog.setCanceledOnTouchOutside(true);
        // In landscape the window size is handed to DialogWindowSizer, which can override the
        // width and height set above.
        if (shareContent.isConfigurationLandsacpe()) {
            new DialogWindowSizer().setDialogSize(sharePanelDialog);
        }
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePanelDialog.dismiss();
            }
        });
    }

    /**
     * Shares a link card with title, description, URL and preview image through the Facebook
     * ShareDialog. If canShow is false nothing happens and no message is shown.
     */
    final void showLink() {

        if (ShareDialog.canShow(ShareLinkContent.class)) {

            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(shareContent.getShareContentTitle())
                    .setContentDescription(shareContent.getShareContentDescription())
                    .setContentUrl(Uri.parse(shareContent.getShareContentURL()))
                    .setImageUrl(Uri.parse(shareContent.getShareContentImageURL()))
                    .build();
            shareDialog.show(linkContent);

        }
    }

    /**
     * Same as showLink but without an image URL, for text content that has a link and no picture.
     */
    final void showFBText() {
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(shareContent.getShareContentTitle())
                    .setContentDescription(shareContent.getShareContentDescription())
                    .setContentUrl(Uri.parse(shareContent.getShareContentURL()))
                    .build();
            shareDialog.show(linkContent);

        }
    }


    /**
     * Shares the in-memory bitmap from shareContent as Facebook photo content; unlike the link
     * variants, it shows a toast asking for the Facebook app when the dialog cannot display
     * photos.
     */
    private void showPhoto() {
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(shareContent.getShareContentImage())
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            shareDialog.show(content);
        } else {
            ToastUtil.showShortToast(mContext, mContext.getString(R.string.install_facebook));
        }
    }

    /**
     * Sends the image file to the Facebook app when one is installed, or else opens the web sharer
     * with only the link; if fileName is null or the file is missing, nothing happens at all.
     */
    final void showPhotoByLoadPic(String fileName) {
        try {
            File shareFile = null;
            if (fileName != null) {
                shareFile = new File(FamesApplication.getInstance().getShareDirectory(), fileName);
            }
            try {
                if (shareFile != null && shareFile.exists()) {
                    Uri uri = Uri.fromFile(shareFile);
                    // The content URL goes into the send intent as text and is reused as the
                    // sharer parameter if the app is not found.
                    String linkFacebook = shareContent.getShareContentURL();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpg");
                    intent.putExtra(Intent.EXTRA_TEXT, linkFacebook);

                    intent.putExtra(Intent.EXTRA_STREAM, uri);

                    // Only activities that can receive this exact image send are listed, so the
                    // loop below can pin the intent to a Facebook package among them.
                    List<ResolveInfo> resInfoList = mContext.getPackageManager().queryIntentActivities(intent, 0);
                    boolean facebookAppFound = false;
                    // The first package name that, lowercased, starts with the Facebook app's
                    // package id wins; the break stops the loop there.
                    for (ResolveInfo info : resInfoList) {
                        if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                            intent.setPackage(info.activityInfo.packageName);
                            facebookAppFound = true;
                            break;
                        }
                    }
                    // With no Facebook app the send intent is replaced outright, so the image is
                    // dropped and only the link reaches the browser.
                    if (!facebookAppFound) {

                        // The link is appended without URL encoding, so a link containing '&' or
                        // '?' characters would change the sharer's query string.
                        String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + linkFacebook;
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));

                    }
                    mContext.startActivity(intent);


                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles grid taps: the position becomes an icon id, the dialog closes, and the outer switch
     * on that id plus the inner switch on content mode pick the share path.
     */
    private ItemClickListener itemClick = new ItemClickListener() {
        @Override
        public void onItemClicked(int position) {
            int tag;
            // The array is picked by content mode, not by the panel mode that built the list, so
            // the two have to agree. Example: position 2 gives share_tumblr for photo content and
            // share_google otherwise.
            if (shareContent.getShareContentMode() == ShareContent.ShareContentMode.photo) {
                tag = imgs_photo[position];
            } else {
                tag = imgs[position];
            }
            // The dialog is closed before any share begins, so it is gone whether the share then
            // opens another screen, shows a toast or fails.
            if (sharePanelDialog.isShowing()) {
                sharePanelDialog.dismiss();
            }

            // The drawable resource ids serve as the target keys, so adding a target needs a new
            // icon in the arrays and a matching case here.
            switch (tag) {
                case R.drawable.share_facebook:
                    switch (shareContent.getShareContentMode()) {
                        case link:
                            showLink();
                            break;
                        case photo:
                            // Facebook photo shares go through the file-based send intent rather
                            // than showPhoto, using the shareFileName image.
                            showPhotoByLoadPic(shareFileName);
                            break;
                        case text:
                            showFBText();
                            break;
                        default:
                            break;
                    }


                    break;
                // Google+ is offered only for link and text content, with the downloaded
                // fileLoadName image attached.
                case R.drawable.share_google:
                    switch (shareContent.getShareContentMode()) {
                        case link:
                        case text:
                            try {
                                File shareFile = null;

                                if (fileLoadName != null) {
                                    shareFile = new File(FamesApplication.getInstance().getShareDirectory(), fileLoadName);
                                }
                                // When the image is missing, the thread sleeps once for three
                                // seconds to give the file time to appear; the file is not checked
                                // again, so the share goes ahead either way.
                                if (!shareFile.exists()) {
                                    try {
                                        Thread.sleep(3000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The text is the title and description joined by a newline, and
                                // the same file Uri is passed as both an added and the main
                                // stream.
                                Intent googlePlusShare = new PlusShare.Builder(mContext)
                                        .setType("text/plain")
                                        .setText(shareContent.getShareContentTitle() + "\n"
                                                + shareContent.getShareContentDescription()).
                                                addStream(Uri.fromFile(shareFile))
                                        .setStream(Uri.fromFile(shareFile))
                                        .setContentUrl(Uri.parse(shareContent.getShareContentURL()))
                                        .getIntent();
                                activity.startActivity(googlePlusShare);
                            } catch (ActivityNotFoundException e) {
                                // Only a missing Google+ app is caught here, and it shows the "not
                                // installed" message.
                                ToastUtil.showShortToast(mContext, mContext.getResources().getString(R.string.share_google_noexists));
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                // The more button opens the system chooser with an image file, so any app that
                // accepts the image can be picked.
                case R.drawable.share_more:
                    switch (shareContent.getShareContentMode()) {
                        case link:
                        case text:
                            try {
                                // Called for its effect alone; the return value is ignored, and
                                // the next line expects logo.png in the share directory.
                                BitmapUtil.loadAssetBitmap(mContext, "logo.png");

                                File shareFile = new File(FamesApplication.getInstance().getShareDirectory(), "logo.png");
                                // Content whose title equals the app-share title, or that has a
                                // non-empty shareType, is treated as an app share and gets the
                                // logo; other content gets its own downloaded image.
                                if (shareContent.getShareContentTitle().equals(mContext.getResources().getString(R.string.share_app_content_title))
                                        || !TextUtils.isEmpty(shareContent.shareType)) {

                                    createInstagramIntent("image/png", shareFile.getPath());
                                } else {
                                    // The image is fileLoadName when set, otherwise the fixed
                                    // bookcover.jpg; either way the three-second wait happens at
                                    // most once.
                                    File shareFile2 = null;
                                    if (fileLoadName != null) {
                                        shareFile2 = new File(FamesApplication.getInstance().getShareDirectory(), fileLoadName);
                                        if (!shareFile2.exists()) {
                                            try {
                                                Thread.sleep(3000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        shareFile2 = new File(FamesApplication.getInstance().getShareDirectory(), "bookcover.jpg");
                                        if (!shareFile2.exists()) {
                                            try {
                                                Thread.sleep(3000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    // The type is image/jpeg here but image/png for the logo
                                    // above, matching each file's format.
                                    createInstagramIntent("image/jpeg", shareFile2.getPath());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        // Photo content sends the shareFileName image through the chooser and does
                        // nothing when the name is null or the file is missing.
                        case photo:

                            File shareFile = null;
                            if (shareFileName != null) {
                                shareFile = new File(FamesApplication.getInstance().getShareDirectory(), shareFileName);
                            }
                            try {
                                if (shareFile != null && shareFile.exists()) {

                                    createInstagramIntent("image/png", shareFile.getPath());

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            break;
                        default:
                            break;
                    }
                    break;
                // Pinterest link shares use the web "create pin" URL when there is no local image,
                // and a send intent pinned to the Pinterest app when fileLoadName names one.
                case R.drawable.share_pinterest:
                    switch (shareContent.getShareContentMode()) {
                        case link:
                            try {
                                try {
                                    // Same app-share test as in the more branch: such content
                                    // always uses the URL form with its remote image URL.
                                    if (shareContent.getShareContentTitle().equals(mContext.getResources().getString(R.string.share_app_content_title))
                                            || !TextUtils.isEmpty(shareContent.shareType)) {
                                        String url = shareContent.getShareContentURL();
                                        String mediaUrl = shareContent.getShareContentImageURL();
                                        String description = shareContent.getSharePinDescription();
                                        // The URL, media and description are each URL-encoded
                                        // before being placed as query values, so characters such
                                        // as '&' in a description cannot break the query.
                                        String pinterestUrl = String.format("https://www.pinterest.com/pin/create/button/" + "?url=%s&media=%s&description=%s", urlEncode(url), urlEncode(mediaUrl), urlEncode(description));
                                        Intent pinterestIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(pinterestUrl));
                                        // The view intent is pinned to a Pinterest package only
                                        // when one resolves it; otherwise it stays open and can
                                        // fall to a browser.
                                        filterByPackageName(mContext, pinterestIntent, "com.pinterest");
                                        mContext.startActivity(pinterestIntent);
                                    } else {
                                        // With no downloaded file, non-app link content also uses
                                        // the URL form, exactly as in the branch above.
                                        if (fileLoadName == null) {
                                            String url = shareContent.getShareContentURL();
                                            String mediaUrl = shareContent.getShareContentImageURL();
                                            String description = shareContent.getSharePinDescription();
                                            String pinterestUrl = String.format("https://www.pinterest.com/pin/create/button/" + "?url=%s&media=%s&description=%s", urlEncode(url), urlEncode(mediaUrl), urlEncode(description));
                                            Intent pinterestIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(pinterestUrl));
                                            filterByPackageName(mContext, pinterestIntent, "com.pinterest");
                                            mContext.startActivity(pinterestIntent);
                                        } else {

                                            // The local image is sent only if the file exists; if
                                            // the Pinterest app is not installed, startActivity
                                            // fails and the catch below only logs it.
                                            File shareFile = null;
                                            try {
                                                shareFile = new File(FamesApplication.getInstance().getShareDirectory(), fileLoadName);


                                                if (shareFile != null && shareFile.exists()) {
                                                    Uri uri = Uri.fromFile(shareFile);
                                                    // The same description string goes into both the
                                                    // standard text extra and Pinterest's own
                                                    // description extra.
                                                    Intent shareIntent = new Intent(Intent.ACTION_SEND)
                                                            .setPackage("com.pinterest")
                                                            .putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.share_app_picture_description))
                                                            .putExtra("com.pinterest.EXTRA_DESCRIPTION", mContext.getResources().getString(R.string.share_app_picture_description))
                                                            .putExtra(Intent.EXTRA_STREAM, uri)
                                                            .setType(uri != null ? "image/jpg" : "text/plain");
                                                    mContext.startActivity(shareIntent);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // Photo content goes straight to the Pinterest app with the shareFileName
                        // image; a missing file means no action.
                        case photo:
                            File shareFile = null;
                            if (shareFileName != null) {
                                shareFile = new File(FamesApplication.getInstance().getShareDirectory(), shareFileName);
                            }
                            try {
                                if (shareFile != null && shareFile.exists()) {
                                    Uri uri = Uri.fromFile(shareFile);
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND)
                                            .setPackage("com.pinterest")
                                            .putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.share_app_picture_description))
                                            .putExtra("com.pinterest.EXTRA_DESCRIPTION", mContext.getResources().getString(R.string.share_app_picture_description))
                                            .putExtra(Intent.EXTRA_STREAM, uri)
                                            .setType(uri != null ? "image/jpg" : "text/plain");
                                    mContext.startActivity(shareIntent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            break;
                        // Text content always uses the web URL form, because there is no image
                        // file to attach.
                        case text:
                            String url = shareContent.getShareContentURL();
                            String description = shareContent.getSharePinDescription();
                            // text shares carry no image, so the media parameter stays empty
                            String pinterestUrl = String.format("https://www.pinterest.com/pin/create/button/" + "?url=%s&media=%s&description=%s", urlEncode(url), "", urlEncode(description));
                            Intent pinterestIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(pinterestUrl));
                            filterByPackageName(mContext, pinterestIntent, "com.pinterest");
                            // Unlike the link and photo branches, this call is not wrapped in a
                            // try, so a failure to start the activity is not caught here.
                            mContext.startActivity(pinterestIntent);
                            break;
                        default:
                            break;
                    }
                    break;
                // Tumblr posts are built as PhotoPost objects and sent with TumblrShare.post;
                // failures show the error message as a toast in most branches.
                case R.drawable.share_tumblr:
                    switch (shareContent.getShareContentMode()) {
                        case link:
                            try {
                                try {
                                    // App-share content posts its remote image URL with the
                                    // content URL as the web link.
                                    if (shareContent.getShareContentTitle().equals(mContext.getResources().getString(R.string.share_app_content_title))
                                            || !TextUtils.isEmpty(shareContent.shareType)) {
                                        // PhotoPost takes a remote image URL here, but a local
                                        // file path in the file-based branches below.
                                        PhotoPost photoPost = new PhotoPost(shareContent.getShareContentImageURL());
                                        photoPost.setCaption(shareContent.getShareContentDescription());
                                        photoPost.setWebLink(shareContent.getShareContentURL());
                                        photoPost.setPostListener(new PostListener() {
                                            @Override
                                            public void onPostSuccess(Long postID) {

                                            }

                                            @Override
                                            public void onPostFailure(String errorMessage) {
                                                ToastUtil.showShortToast(mContext, errorMessage);
                                            }
                                        });

                                        TumblrShare.post(mContext, photoPost);
                                    } else {
                                        // Without a downloaded file, non-app link content also
                                        // posts the remote image URL, and its failure listener is
                                        // empty, so errors are not shown.
                                        if (fileLoadName == null) {
                                            PhotoPost photoPost = new PhotoPost(shareContent.getShareContentImageURL());
                                            photoPost.setCaption(shareContent.getShareContentDescription());
                                            photoPost.setWebLink(shareContent.getShareContentURL());
                                            photoPost.setPostListener(new PostListener() {
                                                @Override
                                                public void onPostSuccess(Long postID) {

                                                }

                                                @Override
                                                public void onPostFailure(String errorMessage) {

                                                }
                                            });

                                            TumblrShare.post(mContext, photoPost);
                                        } else {

                                            // With a downloaded file, the post uses that local
                                            // image and links to the app's own content URL rather
                                            // than the shared item's URL.
                                            File shareFile = null;
                                            try {
                                                shareFile = new File(FamesApplication.getInstance().getShareDirectory(), fileLoadName);


                                                if (shareFile != null && shareFile.exists()) {
                                                    PhotoPost photoPost = new PhotoPost(shareFile.getPath());
                                                    photoPost.setCaption(shareContent.getShareContentDescription());
                                                    photoPost.setWebLink("http://" + mContext.getResources().getString(R.string.share_app_content_url));
                                                    photoPost.setPostListener(new PostListener() {
                                                        @Override
                                                        public void onPostSuccess(Long postID) {

                                                        }

                                                        @Override
                                                        public void onPostFailure(String errorMessage) {
                                                            ToastUtil.showShortToast(mContext, errorMessage);
                                                        }
                                                    });

                                                    TumblrShare.post(mContext, photoPost);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // Photo content posts the shareFileName image with the app's fixed picture
                        // description; a null name or missing file posts nothing.
                        case photo:

                            try {

                                File shareFile = null;
                                if (shareFileName != null) {
                                    shareFile = new File(FamesApplication.getInstance().getShareDirectory(), shareFileName);
                                }
                                try {
                                    if (shareFile != null && shareFile.exists()) {
                                        PhotoPost photoPost = new PhotoPost(shareFile.getPath());
                                        photoPost.setCaption(mContext.getResources().getString(R.string.share_app_picture_description));
                                        photoPost.setWebLink("http://" + mContext.getResources().getString(R.string.share_app_content_url));
                                        photoPost.setPostListener(new PostListener() {
                                            @Override
                                            public void onPostSuccess(Long postID) {
                                                ToastUtil.showShortToast(mContext, "Tumblr2131231146");
                                            }

                                            @Override
                                            public void onPostFailure(String errorMessage) {
                                                ToastUtil.showShortToast(mContext, errorMessage);
                                            }
                                        });
                                        TumblrShare.post(mContext, photoPost);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // Text content always posts logo.png from the share directory; unlike the
                        // more and Twitter branches, this path does not call loadAssetBitmap
                        // first.
                        case text:

                            File shareFile = new File(FamesApplication.getInstance().getShareDirectory(), "logo.png");
                            PhotoPost photoPost = new PhotoPost(shareFile.getPath());
                            photoPost.setCaption(shareContent.getShareContentDescription());
                            photoPost.setWebLink(shareContent.getShareContentURL());
                            photoPost.setPostListener(new PostListener() {
                                @Override
                                public void onPostSuccess(Long postID) {

                                }

                                @Override
                                public void onPostFailure(String errorMessage) {
                                    ToastUtil.showShortToast(mContext, errorMessage);
                                }
                            });

                            TumblrShare.post(mContext, photoPost);
                            break;
                        default:
                            break;
                    }
                    break;
                // Twitter is checked first with isAvilible, which needs an exact package-name
                // match; if it is missing the user gets a toast and no composer opens.
                case R.drawable.share_twitter:
                    if (!isAvilible(mContext, "com.twitter.android")) {
                        ToastUtil.showShortToast(mContext, "Please install the Twitter");
                    } else {
                        TweetComposer.Builder builder = null;
                        switch (shareContent.getShareContentMode()) {
                            case link:

                                try {
                                    // As in the more branch, logo.png is prepared from the assets
                                    // before the File for it is built.
                                    BitmapUtil.loadAssetBitmap(mContext, "logo.png");
                                    File shareFile = new File(FamesApplication.getInstance().getShareDirectory(), "logo.png");
                                    // App-share content tweets with the logo; other link content
                                    // uses the downloaded or bookcover image, after the same
                                    // three-second wait for a missing file.
                                    if (shareContent.getShareContentTitle().equals(mContext.getResources().getString(R.string.share_app_content_title))
                                            || !TextUtils.isEmpty(shareContent.shareType)) {
                                        builder = new TweetComposer.Builder(activity)
                                                .text(shareContent.getShareTwrDescription())
                                                .url(new URL("http://" + shareContent.getShareContentURL()))
                                                .image(Uri.fromFile(shareFile));


                                    } else {
                                        File shareFile2 = null;
                                        if (fileLoadName != null) {
                                            shareFile2 = new File(FamesApplication.getInstance().getShareDirectory(), fileLoadName);
                                            if (!shareFile2.exists()) {
                                                try {
                                                    Thread.sleep(3000);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            shareFile2 = new File(FamesApplication.getInstance().getShareDirectory(), "bookcover.jpg");
                                            if (!shareFile2.exists()) {
                                                try {
                                                    Thread.sleep(3000);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        builder = new TweetComposer.Builder(activity)
                                                .text(shareContent.getShareTwrDescription())
                                                .url(new URL("http://" + shareContent.getShareContentURL()))
                                                .image(Uri.fromFile(shareFile2));
                                    }


                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }
                                builder.show();
                                break;
                            // Photo tweets use the fixed picture description and app URL, and
                            // attach the image only when the shareFileName file exists, so a
                            // missing file still opens a text-only composer.
                            case photo:
                                File shareFile = null;
                                if (shareFileName != null) {
                                    shareFile = new File(FamesApplication.getInstance().getShareDirectory(), shareFileName);
                                }
                                try {
                                    builder = new TweetComposer.Builder(activity)
                                            .text(mContext.getResources().getString(R.string.share_app_picture_description))
                                            .url(new URL("http://" + mContext.getResources().getString(R.string.share_app_content_url)));
                                    if (shareFile != null && shareFile.exists()) {
                                        builder.image(Uri.fromFile(shareFile));
                                    }
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }
                                builder.show();
                                break;
                            // Text content tweets the same fixed picture description and app URL
                            // as photo content, with no image.
                            case text:
                                try {
                                    builder = new TweetComposer.Builder(activity)
                                            .text(mContext.getResources().getString(R.string.share_app_picture_description))
                                            .url(new URL("http://" + mContext.getResources().getString(R.string.share_app_content_url)));
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }
                                builder.show();
                                break;
                            default:
                                break;
                        }
                    }

                    break;
            }

        }

        @Override
        public boolean onItemLongClicked(int position) {
            return false;
        }
    };

    /**
     * Applies the colour scheme and rebuilds sharePanelItemList from the given icon array, one
     * item per id in order. Type 1 then overrides the cancel colours set just above with a shaped
     * background and gray text.
     */
    private void initPanel(int panelBgColorId, int titleTextColorId, int cancelBgColorId, int cancelTextColorId, int[] imgs, int type) {
        sharePanelView.setBackgroundColor(mContext.getResources().getColor(panelBgColorId));
        titleTV.setTextColor(mContext.getResources().getColor(titleTextColorId));
        cancelTV.setBackgroundColor(mContext.getResources().getColor(cancelBgColorId));
        cancelTV.setTextColor(mContext.getResources().getColor(cancelTextColorId));
        // This override comes after the plain colour calls, so for type 1 the shape drawable
        // replaces cancelBgColorId and gray replaces cancelTextColorId.
        if (type == 1) {
            cancelTV.setBackgroundResource(R.drawable.shape_btn_5c);
            cancelTV.setTextColor(mContext.getResources().getColor(R.color.gray));
        }

        // A new list is built on each call, so calling showSharePanel again never keeps duplicate
        // items from an earlier call.
        sharePanelItemList = new ArrayList<>();
        for (int i = 0; i < imgs.length; i++) {
            SharePanelItem share = new SharePanelItem(imgs[i]);
            sharePanelItemList.add(share);
        }
    }


    /**
     * Form-encodes the string as UTF-8, so spaces become '+' and reserved characters become
     * percent escapes: "a b&c" becomes "a+b%26c".
     */
    public static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run; if it did, the parameter would become an empty string.
            Log.wtf("", "UTF-8 should always be supported", e);
            return "";
        }
    }

    /**
     * Pins the intent to the first resolving activity whose lowercased package name starts with
     * prefix; if none matches, the intent is left unpinned and the system resolves it normally.
     */
    public static void filterByPackageName(Context ctx, Intent intent, String prefix) {
        List<ResolveInfo> infos = ctx.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : infos) {
            // A prefix match lets "com.pinterest" also match a longer package name that starts
            // with it; the break keeps only the first match, in the order the package manager
            // returns them.
            if (info.activityInfo.packageName.toLowerCase().startsWith(prefix)) {
                intent.setPackage(info.activityInfo.packageName);
                break;
            }
        }
    }

    /**
     * Sends one media file through the system chooser titled "Share to"; the chooser is not tied
     * to one app, and a missing file is not checked before sending.
     */
    final void createInstagramIntent(String type, String mediaPath) {

        // Create the new Intent using the 'Send' action.
        Intent share = new Intent(Intent.ACTION_SEND);

        // Set the MIME type
        share.setType(type);

        // Create the URI from the media
        File media = new File(mediaPath);
        Uri uri = Uri.fromFile(media);

        // Add the URI to the Intent.
        share.putExtra(Intent.EXTRA_STREAM, uri);

        // Let the user pick the target app.
        mContext.startActivity(Intent.createChooser(share, "Share to"));
    }

    /**
     * Requires showSharePanel to have run past its storage check, because that is where
     * sharePanelDialog is created.
     */
    public void dismiss() {
        sharePanelDialog.dismiss();
    }

    /**
     * Lists every installed package, collects the names and tests for an exact match, so a prefix
     * or differently cased name returns false.
     */
    final boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();

        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        // If getInstalledPackages returns null, the list stays empty and the result is false.
        boolean result = pName.contains(packageName);
        return result;
    }
}
