/*
 * Feeds a pager with one view per chapter image URL, plus at most one advert page, which is added
 * only when a network is available and an advert is picked. instantiateItem reuses a page view
 * whose holder destroyItem released, or inflates a new one, and then bindPage fills it. The image
 * comes from a known local file path, from a polling ImageLoadTask, from a PageDownloadTask queued
 * on the scheduler, or the page becomes the advert. localPaths and pendingUrls are shared with the
 * caller and the download tasks. destroy stops the scheduler and sets the flag that makes late
 * ImageLoadTask results get discarded.
 */
package com.zalnoza.module.story.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalnoza.R;
import com.zalnoza.module.BaseActivity;
import com.zalnoza.module.story.activity.CartoonPictureActivity;
import com.zalnoza.module.story.helper.DownloadScheduler;
import com.zalnoza.module.story.helper.PageDownloadTask;
import com.zalnoza.module.story.helper.PageImageLoader;
import com.zalnoza.module.story.helper.SwipePageAction;
import com.zalnoza.module.to.AdvertInfo;
import com.zalnoza.module.to.ImageInfo;
import com.zalnoza.usertools.community.DanmuManager;
import com.zalnoza.util.AdvertManager;
import com.zalnoza.util.AppLog;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.WebViewUtils;
import com.google.android.gms.ads.AdView;
import com.inmobi.ads.InMobiBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.CustomFlingListener;
import uk.co.senab.photoview.PhotoView;

public class CartoonPagerAdapter extends PagerAdapter {
    CartoonPictureActivity activity = null;
    /**
     * Copy of the caller's URLs with the null advert entry added, so its size is the page count
     * and an index into it is a pager position.
     */
    List<String> pageUrls;
    /**
     * Page URL to local file path, held by reference and passed to the download tasks; a missing
     * or empty value means the file is not ready yet.
     */
    Map<String, String> localPaths;
    String cacheDir;
    String fallbackCacheDir;
    Map<String, String> imageNameMap;
    /**
     * Shared with PageDownloadTask; a URL listed here is polled for in bindPage instead of being
     * queued for a second download.
     */
    private List<String> pendingUrls = new ArrayList();
    private DownloadScheduler pageLoader;
    /**
     * Page views keyed by the decimal string of their position; views stay here after destroyItem
     * so instantiateItem can take them again.
     */
    private Map<String, View> loadedViews = new HashMap();
    /**
     * Set by destroy; ImageLoadTask checks it both while polling and before showing a result.
     */
    boolean destroyed = false;
    boolean rightToLeft = false;

    /**
     * 1 when the advert page is put at index 0, otherwise 0; exposed through getOffset.
     */
    private int headerOffset = 0;
    private AdvertInfo adInfo;
    private ImageInfo adImageInfo;
    private ImageView adImage = null;

    /**
     * The constructor sets at most one of these two banner views and picks it by the advert title.
     */
    InMobiBanner inMobiBanner = null;
    AdView googleAdView = null;

    public CartoonPagerAdapter(CartoonPictureActivity activity, List<String> urls, Map<String, String> contents,
                               List<String> pendingUrls, String cacheDir, String fallbackCacheDir, boolean rightToLeft,
                               Map<String, String> imageNameMap) {
        headerOffset = 0;
        pageUrls = new ArrayList();
        pageUrls.addAll(urls);
        localPaths = contents;
        this.activity = activity;
        this.pendingUrls = pendingUrls;
        this.cacheDir = cacheDir;
        this.fallbackCacheDir = fallbackCacheDir;
        this.rightToLeft = rightToLeft;
        this.imageNameMap = imageNameMap;
        pageLoader = new DownloadScheduler();
        // With no network no scheduler is started and no advert page is added, so getCount equals
        // urls.size().
        if (NetworkUtil.isNetworkAvailable(activity)) {
            pageLoader.start();
            if (urls != null && urls.size() > 0) {
                // If picking the advert throws, the failure is swallowed and the adapter goes on
                // without a prepared advert.
                try {
                    adInfo = AdvertManager.pickAdvert(activity);
                    if (adInfo != null) {
                        // a null entry marks the advert page
                        if (rightToLeft) {
                            // With rightToLeft the advert page comes first; otherwise it follows the
                            // last page.
                            headerOffset = 1;
                            pageUrls.add(0, null);
                        } else {
                            pageUrls.add(null);
                        }
                        adImageInfo = adInfo.getImage();
                        // Only an advert with sort order -200 gets a ready-made image view;
                        // bindPage shows any other advert that has an image in the web view.
                        if (adInfo.getSortOrder() == -200) {
                            adImage = AdvertManager.createAdImageView(activity, adInfo, adImageInfo);
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }

        // An advert with no image is served by a banner view chosen by its title, compared
        // ignoring case. An "inmobi" title gets no banner when InMobi reports an init error.
        if (adInfo != null && adImageInfo == null) {
            String title = adInfo.getTitle();
            boolean inmobiInitError = AdvertManager.isInmobiInitError(activity);
            if ("inmobi".equalsIgnoreCase(title) && !inmobiInitError) {
                googleAdView = null;
                inMobiBanner = AdvertManager.getInmobiBanner(activity);
            } else if ("google".equalsIgnoreCase(title)) {
                inMobiBanner = null;
                googleAdView = AdvertManager.getAdMobView(activity);
            }
        }
    }

    public int getOffset() {
        return headerOffset;
    }

    /**
     * Stops the scheduler and sets destroyed before it recycles the bitmaps of the cached page
     * views, then drops the cache and both banner references.
     */
    public void destroy() {
        if (pageLoader != null) {
            pageLoader.stop();
        }
        destroyed = true;
        if (!loadedViews.isEmpty()) {
            for (View view : loadedViews.values()) {
                recyclePageImage(view);
            }
        }
        loadedViews.clear();
        inMobiBanner = null;
        googleAdView = null;
    }

    /**
     * Recycles the bitmap in a page's PhotoView and clears the view so it never draws a recycled
     * bitmap. Views without a holder tag are skipped, and the cast expects any drawable present to
     * be a BitmapDrawable.
     */
    private void recyclePageImage(View view) {
        if (view != null && view.getTag() != null) {
            PictureViewHolder holder = (PictureViewHolder) view.getTag();
            BitmapDrawable drawable = (BitmapDrawable) holder.photoView.getDrawable();
            if (drawable != null && drawable.getBitmap() != null) {
                drawable.getBitmap().recycle();
                holder.photoView.setImageBitmap(null);
                holder.photoView.invalidate();
            }
        }
    }

    /**
     * Leaves the view both in the container and in loadedViews; clearing inUse only marks it free
     * for the next instantiateItem.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            PictureViewHolder holder = (PictureViewHolder) ((View) object).getTag();
            if (holder != null) {
                holder.inUse = false;
                return;
            }
        }
    }

    @Override
    public int getCount() {
        // Counts the advert page when one was added.
        return pageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void startUpdate(View view) {
    }

    // a page whose item was destroyed can be reused
    private String findReusablePageId() {
        for (View view : loadedViews.values()) {
            PictureViewHolder holder = (PictureViewHolder) view.getTag();
            if (holder != null && !holder.inUse) {
                // Returns the first free view in HashMap order, as its map key, because
                // holder.position always equals the key it was stored under.
                return "" + holder.position;
            }
        }
        return null;
    }

    @Override
    @SuppressLint({"InflateParams"})
    public Object instantiateItem(ViewGroup container, int position) {
        // Null on the advert page.
        String pageUrl = (String) pageUrls.get(position);
        DanmuManager.getInstance().preloadBullets(activity, pageUrl);
        View view = null;
        String reusableId = findReusablePageId();
        if (reusableId != null) {
            view = (View) loadedViews.get("" + reusableId);
            // The reused view is put back in the map under its new position further down.
            loadedViews.remove(reusableId);
        }
        PictureViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.cartoon_content_item_vp, null);
            holder = new PictureViewHolder();
            holder.photoView = (PhotoView) view.findViewById(R.id.cartoonContentItemImg);
            // Keeps the parent from intercepting touches, so the PhotoView gets its pan and zoom
            // gestures.
            holder.photoView.getParent().requestDisallowInterceptTouchEvent(true);
            holder.loadingView = (LinearLayout) view.findViewById(R.id.cartoonContentItemProgressBar);

            holder.webView = (WebView) view.findViewById(R.id.cartoonAdvertWebView);
            holder.webView.setVerticalScrollBarEnabled(false);
            holder.webView.setHorizontalScrollBarEnabled(false);
            WebSettings settings = holder.webView.getSettings();
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            WebViewUtils.disableZoomControls(holder.webView);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setDefaultTextEncodingName("utf-8");

            // Color 0 is fully transparent.
            holder.webView.setBackgroundColor(0);
            // inUse marks the view as taken. destroyItem sets it back to false
            // to free the view.
            holder.inUse = true;
            holder.container = (ViewGroup) view.findViewById(R.id.cartoon_content_item_fail);
            view.setTag(holder);
            // Only a new view is added to the container; a reused one is still attached because
            // destroyItem never removes it.
            container.addView(view);
        } else {
            // A reused view may still hold an advert view from its earlier page. Removing a view
            // that is not a child does nothing, so all three removals are tried.
            try {
                if (inMobiBanner != null) {
                    ((RelativeLayout) view).removeView(inMobiBanner);
                }
                if (googleAdView != null) {
                    ((RelativeLayout) view).removeView(googleAdView);
                }
                if (adImage != null) {
                    ((RelativeLayout) view).removeView(adImage);
                }
            } catch (Exception ex) {
            }
            holder = (PictureViewHolder) view.getTag();
            holder.inUse = true;
            // The old page's bitmap is recycled before rebinding, and the GONE then VISIBLE toggle
            // asks for a fresh layout.
            recyclePageImage(view);
            System.gc();
            view.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        }

        loadedViews.put("" + position, view);
        holder.position = position;
        bindPage(position, holder, view);
        // Tap, retry and swipe handlers are set on every bind because each one captures this
        // position.
        holder.photoView.setOnViewTapListener(new CartoonTapListener(this, position));
        ((ImageButton) holder.container.findViewById(R.id.picture_load_fail_refresh))
                .setOnClickListener(new RetryClickListener(this, holder, view, position));
        SwipePageAction action = new SwipePageAction(pageUrls, activity, position);
        if (activity.isLandscape) {
            action.setStarted(true);
        } else {
            action.setStarted(false);
        }
        CustomFlingListener.attach(holder.photoView, action);
        return view;
    }

    /**
     * Resets the page to a blank state and then picks a source. A known file path in localPaths
     * is shown at once. A URL listed in pendingUrls is polled for by ImageLoadTask. Any other URL is
     * queued for download. A null or empty URL is the advert page.
     */
    private void bindPage(int position, PictureViewHolder holder, View view) {
        String pageUrl = (String) pageUrls.get(position);
        // Hides everything first so a reused view shows no stale image, failure panel or advert
        // web view.
        holder.photoView.setVisibility(View.GONE);
        holder.photoView.setImageBitmap(null);
        holder.photoView.setImageDrawable(null);
        holder.container.setVisibility(View.GONE);
        holder.photoView.invalidate();
        holder.webView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(pageUrl)) {
            holder.loadingView.setVisibility(View.VISIBLE);
            String pageContent = (String) localPaths.get(pageUrl);
            // An empty path is treated the same as a missing one.
            if (pageContent == null || "".equals(pageContent)) {
                if (pendingUrls.contains(pageUrl)) {
                    // Uses the thread pool so several pages can poll at once instead of queuing
                    // behind each other on AsyncTask's serial executor.
                    new ImageLoadTask(holder, position, pageUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    return;
                }
                PageDownloadTask task = new PageDownloadTask(activity, holder, position, localPaths, pendingUrls,
                        cacheDir, pageUrls, imageNameMap, null);
                pageLoader.addTask(task);
                return;
            }
            new PageImageLoader(activity, holder, position, null, localPaths).showPage(pageUrl);
            return;
        }
        // Any error while building the advert page is swallowed, which leaves the page blank.
        try {
            if (adInfo != null) {
                holder.container.setVisibility(View.GONE);
                holder.photoView.setVisibility(View.GONE);
                holder.loadingView.setVisibility(View.GONE);
                String title = adInfo.getTitle();
                // A "google" or "inmobi" title uses whichever banner the constructor made. The
                // banner is first detached from its old page, since a view can have only one
                // parent.
                if ("google".equalsIgnoreCase(title) || "inmobi".equalsIgnoreCase(title)) {
                    if (googleAdView != null) {
                        try {
                            ((RelativeLayout) googleAdView.getParent()).removeView(googleAdView);
                        } catch (Exception ex) {
                        }
                        // The add is posted to run later on the main thread instead of inside this
                        // bind.
                        view.post(new GoogleAdAttacher(this, view));
                    } else if (inMobiBanner != null) {
                        try {
                            ((RelativeLayout) inMobiBanner.getParent()).removeView(inMobiBanner);
                        } catch (Exception ex) {
                        }
                        view.post(new InMobiAdAttacher(this, view));
                    }
                } else if (adImage != null) {
                    try {
                        ((RelativeLayout) adImage.getParent()).removeView(adImage);
                    } catch (Exception ex) {
                    }
                    ((RelativeLayout) view).addView(adImage);
                    ImageLoadHelper.getInstance().displayImage(adImageInfo.getUrl(), adImage,
                            R.drawable.bg_ad_read, R.drawable.bg_ad_read);
                } else {
                    holder.webView.setVisibility(View.VISIBLE);
                    int scaledHeight = ImageLoadHelper.calcScaledHeight(activity, adImageInfo.getWidth(),
                            adImageInfo.getHeight());
                    ViewGroup.LayoutParams params = holder.webView.getLayoutParams();
                    params.height = scaledHeight;
                    holder.webView.setLayoutParams(params);
                    holder.webView.setWebViewClient(new PagerAdWebViewClient(this, holder));
                    WebViewUtils.loadAdvertList(activity, holder.webView, adImageInfo.getUrl(), adInfo.getLink());
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void finishUpdate(View view) {
    }

    /**
     * Polls for a page whose file path is not known yet. doInBackground waits for localPaths to be
     * filled and decodes the file, and onPostExecute shows the bitmap only if the holder still
     * serves this position.
     */
    final class ImageLoadTask extends AsyncTask {
        private PictureViewHolder holder;
        private String url;
        private String pageUrl;
        private int position;

        public ImageLoadTask(PictureViewHolder holder, int position, String pageUrl) {
            this.holder = holder;
            this.pageUrl = pageUrl;
            this.position = position;
        }

        @Override
        protected void onPostExecute(Object result) {
            // If the holder was reused for another position, the page left the list or the adapter
            // was destroyed, the bitmap is recycled further down instead of shown.
            if (position == holder.position && pageUrls.contains(pageUrl) && !destroyed) {
                if (result != null && (result instanceof Bitmap)) {
                    Bitmap bitmap = (Bitmap) result;
                    float height = bitmap.getHeight();
                    float width = bitmap.getWidth();
                    // A bitmap of exactly 200 by 200 is treated as a failed page: the retry panel
                    // is shown and the bitmap is not.
                    if (width == 200.0f && height == 200.0f) {
                        holder.container.setVisibility(View.VISIBLE);
                    } else if (position == holder.position && pageUrls.contains(pageUrl) && !destroyed) {
                        // An area under 10 pixels, such as 3 by 3, also counts as a failure.
                        if (height * width < 10.0f) {
                            holder.photoView.setVisibility(View.GONE);
                            holder.container.setVisibility(View.VISIBLE);
                        } else {
                            holder.photoView.setImageBitmap(bitmap);
                            holder.photoView.setVisibility(View.VISIBLE);
                            DanmuManager.getInstance().markLoaded(pageUrl);
                        }
                    } else {
                        bitmap.recycle();
                        holder = null;
                        return;
                    }
                } else {
                    // A null result comes, for example, from the 50 second timeout or from a
                    // decode that ran out of memory.
                    holder.container.setVisibility(View.VISIBLE);
                }
                holder.loadingView.setVisibility(View.GONE);
                // Dropping the reference keeps the finished task from holding on to the page view.
                holder = null;
                return;
            }
            if (result != null && (result instanceof Bitmap)) {
                ((Bitmap) result).recycle();
            }
            holder = null;
        }

        @Override
        protected Object doInBackground(Object... params) {
            Bitmap bitmap = null;
            long startTime = System.currentTimeMillis();
            // waits up to 50 seconds for the page's file path to become known
            while (System.currentTimeMillis() - startTime < 50000 && position == holder.position
                    && pageUrls.contains(pageUrl) && !destroyed) {
                this.url = (String) localPaths.get(pageUrl);
                if (this.url == null || "".equals(this.url)) {
                    try {
                        // At 200 ms per check, a full wait makes about 250 checks before timing
                        // out.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        AppLog.error(e.getMessage(), e);
                    }
                } else {
                    try {
                        bitmap = ImageLoadHelper.decodeFile(this.url);
                    } catch (OutOfMemoryError ex) {
                        bitmap = null;
                        System.gc();
                    }
                    // Leaves after one decode attempt, whether or not it succeeds.
                    break;
                }
            }
            return bitmap;
        }
    }
}
