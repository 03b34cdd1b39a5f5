/*
 * Launches a share of one ShareContent to one of four targets chosen by an integer, and uses the
 * content's mode (text, link or photo) to decide how. Target 1 goes through the Facebook SDK's
 * ShareDialog or a send intent. Target 2 goes through a Google+ PlusShare intent, and target 3
 * through Twitter's TweetComposer, but only when the Twitter app is installed. Target 4 sends an
 * image through a system chooser. Image files are looked up by name in the application's share
 * directory, using either the name given to the constructor or a bundled logo. Every path needs
 * the four-argument constructor to have run first, because it sets the context, activity, content
 * and dialog.
 */
package com.zalnoza.widget.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.zalnoza.FamesApplication;
import com.zalnoza.R;
import com.zalnoza.util.BitmapUtil;
import com.zalnoza.util.FileHelper;
import com.zalnoza.util.ToastUtil;
import com.google.android.gms.plus.PlusShare;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class CustomShare {
    /**
     * This is a file name, not a path, and each use resolves it against the application's share
     * directory.
     */
    private String shareImg;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private ShareContent shareContent;
    private Activity activity;
    private Context mContext;

    /**
     * Receives the results of dialogs shown by shareDialog through callbackManager, and each
     * outcome is only logged under the tag "Fames".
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
     * Leaves every field except shareCallback unset, so shareTo and the show methods need the
     * four-argument constructor instead.
     */
    public CustomShare() {
    }

    /**
     * Both activity and context are kept. The activity hosts the ShareDialog and starts the
     * Google+ and Twitter flows, while the context reads resources, queries packages and starts
     * the Facebook photo and chooser intents. The dialog's callback is registered here, once per
     * instance.
     */
    public CustomShare(Activity activity, Context context, ShareContent shareContent, String imageDest) {
        this.mContext = context;
        this.shareContent = shareContent;
        callbackManager = CallbackManager.Factory.create();
        this.activity = activity;
        this.shareImg = imageDest;
        shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, shareCallback);
    }

    /**
     * Dispatches on platform values 1 to 4, and any other value does nothing. Within a platform, a
     * mode with no case does nothing too, as with photo for platform 2. Most failures are caught
     * and reported by a toast or a printed stack trace rather than returned.
     */
    public void shareTo(int platform) {
        // When FileHelper reports no external storage root, the method returns before any share
        // starts, even for Facebook text, which reads no file.
        if (FileHelper.getExternalStorageRoot(mContext) == null) {
            return;
        }
        switch (platform) {
            case 1:
                //facebook
                switch (shareContent.getShareContentMode()) {
                    case text:
                        showFBText();
                        break;
                    case photo:
                        // Photo mode on Facebook goes through a send intent rather than the SDK
                        // dialog, and may fall back to the web sharer.
                        showPhotoByLoadPic();
                        break;

                    case link:
                        showLink();
                        break;
                }
                break;
            case 2:
                //google plus
                switch (shareContent.getShareContentMode()) {
                    case text:
                        try {
                            // If the image is not there yet, the thread sleeps 3000 ms once and
                            // then builds the share anyway, so the stream Uri may name a file that
                            // still does not exist. Thread.sleep blocks whichever thread called
                            // shareTo.
                            File shareimg = new File(FamesApplication.getInstance().getShareDirectory(), this.shareImg);
                            if (!shareimg.exists()) {
                                try {
                                    Thread.sleep(3000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            PlusShare.Builder builder = new PlusShare.Builder(mContext)
                                    .setType("text/plain");
                            // Title and description go on separate lines, so title "Hi" and
                            // description "See this" give Hi, a newline, then See this.
                            builder.setText(shareContent.getShareContentTitle() + "\n" + shareContent.getShareContentDescription());
                            // The same file Uri is passed to both addStream and setStream.
                            builder.addStream(Uri.fromFile(shareimg));
                            builder.setStream(Uri.fromFile(shareimg));
                            builder.setContentUrl(Uri.parse(shareContent.getShareContentURL()));
                            Intent shareIntent = builder.getIntent();
                            activity.startActivity(shareIntent);
                        } catch (ActivityNotFoundException e) {
                            // startActivity throws this when no installed app handles the Google+
                            // intent, and a short toast is shown instead.
                            ToastUtil.showShortToast(mContext, mContext.getResources().getString(R.string.share_google_noexists));
                        }

                        break;
                    case link:
                        try {
                            // Link mode repeats the text case step for step and builds an
                            // identical Google+ intent.
                            File shareimg = new File(FamesApplication.getInstance().getShareDirectory(), this.shareImg);
                            if (!shareimg.exists()) {
                                try {
                                    Thread.sleep(3000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            PlusShare.Builder builder = new PlusShare.Builder(mContext)
                                    .setType("text/plain");
                            builder.setText(shareContent.getShareContentTitle() + "\n" + shareContent.getShareContentDescription());
                            builder.addStream(Uri.fromFile(shareimg));
                            builder.setStream(Uri.fromFile(shareimg));
                            builder.setContentUrl(Uri.parse(shareContent.getShareContentURL()));
                            activity.startActivity(builder.getIntent());
                        } catch (ActivityNotFoundException e) {
                            ToastUtil.showShortToast(mContext, mContext.getResources().getString(R.string.share_google_noexists));
                        }
                }
                break;
            case 3:
                //twitter
                if (isAvilible(mContext, "com.twitter.android")) {
                    switch (shareContent.getShareContentMode()) {
                        case text: {
                            TweetComposer.Builder builder = null;
                            try {
                                builder = new TweetComposer.Builder(activity).text(shareContent.getShareTwrDescription()).url(new URL("http://" + mContext.getResources().getString(R.string.share_app_content_url)));
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            builder.show();
                        }
                        break;
                        case link: {
                            TweetComposer.Builder builder = null;
                            try {
                                // copies the bundled logo into the share directory
                                BitmapUtil.loadAssetBitmap(mContext, "logo.png");
                                File shareimg = new File(FamesApplication.getInstance().getShareDirectory(), "logo.png");
                                // Chooses the bundled logo when the title equals the app's share
                                // title resource or shareType is non-empty, and otherwise uses the
                                // per-share image named by shareImg. The title must be non-null
                                // here, because equals is called on it.
                                if (shareContent.getShareContentTitle().equals(mContext.getResources().getString(R.string.share_app_content_title)) || !TextUtils.isEmpty(shareContent.shareType)) {
                                    builder = new TweetComposer.Builder(activity).text(shareContent.getShareTwrDescription()).url(new URL("http://" + shareContent.getShareContentURL()))
                                            .image(Uri.fromFile(shareimg));
                                } else {
                                    File file = new File(FamesApplication.getInstance().getShareDirectory(), shareImg);
                                    // Makes the same single 3000 ms wait as the Google+ cases,
                                    // then attaches the image Uri whether or not the file exists.
                                    if (!file.exists()) {
                                        try {
                                            Thread.sleep(3000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    builder = new TweetComposer.Builder(activity).text(shareContent.getShareTwrDescription()).url(new URL("http://" + shareContent.getShareContentURL()))
                                            .image(Uri.fromFile(file));
                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            builder.show();

                            break;
                        }
                        case photo: {
                            File shareimg = new File(FamesApplication.getInstance().getShareDirectory(), this.shareImg);
                            TweetComposer.Builder builder = null;
                            try {
                                // Photo mode tweets the description with the app URL resource and
                                // attaches the image only when the file already exists. No wait is
                                // made here.
                                builder = new TweetComposer.Builder(activity).text(shareContent.getShareTwrDescription()).url(new URL("http://" + mContext.getResources().getString(R.string.share_app_content_url)));
                                if (shareimg != null && shareimg.exists()) {
                                    builder.image(Uri.fromFile(shareimg));
                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            builder.show();
                            break;
                        }

                    }
                } else {
                    ToastUtil.showShortToast(mContext, "Please install the Twitter");
                }
                break;
            case 4:
                //instagram
                switch (shareContent.getShareContentMode()) {
                    case text:
                    // Text and link share one branch that hands the chosen image to
                    // createInstagramIntent, sending the logo as PNG and the per-share image as
                    // JPEG.
                    case link: {
                        try {
                            // copies the bundled logo into the share directory
                            BitmapUtil.loadAssetBitmap(mContext, "logo.png");
                            File shareimg = new File(FamesApplication.getInstance().getShareDirectory(), "logo.png");
                            // Makes the same logo-or-per-share-image choice as the Twitter link
                            // case.
                            if (shareContent.getShareContentTitle().equals(mContext.getResources().getString(R.string.share_app_content_title)) || !TextUtils.isEmpty(shareContent.shareType)) {
                                createInstagramIntent("image/png", shareimg.getPath());

                            } else {
                                File file = new File(FamesApplication.getInstance().getShareDirectory(), shareImg);
                                if (!file.exists()) {
                                    try {
                                        Thread.sleep(3000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                createInstagramIntent("image/jpeg", file.getPath());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case photo: {
                        File shareimg = new File(FamesApplication.getInstance().getShareDirectory(), this.shareImg);
                        if (shareimg != null) {
                            try {
                                // When the file is missing, photo mode on this target silently
                                // shares nothing.
                                if (shareimg.exists()) {
                                    createInstagramIntent("image/png", shareimg.getPath());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        break;
                    }

                }
                break;
        }
    }
    /**
     * Puts the title, description, link URL and preview image URL into one ShareLinkContent. When
     * ShareDialog.canShow reports false, nothing is shown and no callback fires.
     */
    private void showLink() {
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
     * Works like showLink but without an image URL, so text mode still posts as a link share and
     * needs a content URL.
     */
    private void showFBText() {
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
     * Builds an image send intent carrying the link as text and asks PackageManager for every
     * activity that can take it. It pins the intent to the first match whose lowercased package
     * name starts with com.facebook.katana. With no match, it swaps in a browser view of the web
     * sharer, which carries only the link and drops the image. Nothing happens when the image file
     * is missing.
     */
    private void showPhotoByLoadPic() {
        try {
            File shareimg = new File(FamesApplication.getInstance().getShareDirectory(), this.shareImg);
            if (shareimg != null) {
                try {
                    if (shareimg.exists()) {
                        String shareurl = shareContent.getShareContentURL();
                        Uri uri = Uri.fromFile(shareimg);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpg");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareurl);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        PackageManager pm = mContext.getPackageManager();
                        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
                        boolean isFound = false;
                        // target the Facebook app directly if it is installed
                        for (final ResolveInfo app : activityList) {
                            if ((app.activityInfo.packageName).toLowerCase().startsWith("com.facebook.katana")) {
                                shareIntent.setPackage(app.activityInfo.packageName);
                                isFound = true;
                                break;
                            }
                        }
                        if (!isFound) {
                            // fall back to the web sharer
                            shareurl = "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(shareurl);
                            shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareurl));
                        }
                        mContext.startActivity(shareIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the file at path with the given MIME type through a system chooser titled "Share to".
     * No package is set, so the user can pick any app that accepts that type. The callers catch
     * any exceptions thrown from here.
     */
    private void createInstagramIntent(String type, String path) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType(type);
        File media = new File(path);
        Uri uri = Uri.fromFile(media);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        mContext.startActivity(Intent.createChooser(shareIntent, "Share to"));
    }

    /**
     * Returns true only when name exactly matches, case-sensitively, the package name of an
     * installed package. When PackageManager returns a null list, the result is false.
     */
    private boolean isAvilible(Context context,
                               String name) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                packageNames.add(packageName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(name);
    }
}
