/*
 * Turns a list of page image URLs into reader rows, plus one trailing advert row when the
 * constructor picked an advert. For each row, getView measures the previous page's height on a new
 * thread. It then binds the current page from the bitmap cache, a local file, a wait on a running
 * download or a newly queued download, and preloads the neighbouring page in the scroll direction.
 * localPaths, pendingUrls, imageHeights, bitmapCache and the destroyed flag are shared with these
 * background tasks, which compare their position with holder.position to drop results meant for a
 * reused row. destroy() stops downloads, recycles bitmaps and drops the banners.
 */
package com.zalnoza.module.story.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalnoza.R;
import com.zalnoza.module.BaseActivity;
import com.zalnoza.module.story.activity.CartoonPictureActivity;
import com.zalnoza.module.story.helper.BitmapCacheHolder;
import com.zalnoza.module.story.helper.DownloadScheduler;
import com.zalnoza.module.story.helper.PageDownloadTask;
import com.zalnoza.module.story.helper.PageImageLoader;
import com.zalnoza.module.to.AdvertInfo;
import com.zalnoza.module.to.ImageInfo;
import com.zalnoza.usertools.community.DanmuManager;
import com.zalnoza.util.AdvertManager;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.PrefsStore;
import com.zalnoza.util.WebViewUtils;
import com.google.android.gms.ads.AdView;
import com.inmobi.ads.InMobiBanner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

/**
 * 漫画内容页数据适配器
 */
public class CartoonPictureAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Page URLs in display order; a position at or beyond its size is the advert row.
     */
    List<String> urls;
    CartoonPictureActivity activity;
    /**
     * Maps a page URL to its downloaded file path; a non-empty path means the page can be decoded
     * from disk.
     */
    Map<String, String> localPaths;
    /**
     * URLs whose download is in progress; a row for one of these waits for the file instead of
     * queuing a second download.
     */
    private List<String> pendingUrls = new ArrayList<String>();
    String cacheDir;
    String fallbackCacheDir;
    Map<String, String> imageNameMap;
    /**
     * Holds scaled display heights per URL. ImageSizeTask fills it and
     * bindContent reads it.
     */
    Map<String, Integer> imageHeights;
    /**
     * Runs PageDownloadTask instances; it is started in the constructor and stopped in destroy().
     */
    private DownloadScheduler taskQueue;
    /**
     * Bitmap cache obtained from BitmapCacheHolder and keyed by page URL; the binding code and
     * ImageDecodeTask both read and fill it.
     */
    LruCache<String, Bitmap> bitmapCache;
    /**
     * When non-null, getCount adds one row for this advert.
     */
    private AdvertInfo advert;
    /**
     * Null means the advert is shown through a network banner (AdView or InMobiBanner) rather than
     * as an image or web page.
     */
    private ImageInfo advertImage;
    /**
     * Set by destroy(); background tasks and posted runnables check it, so work that finishes
     * later leaves views and caches alone.
     */
    boolean destroyed = false;

    /**
     * Preload options: the image loader keeps no disk or memory copy of its own and decodes to
     * RGB_565, which uses two bytes per pixel, half of ARGB_8888.
     */
    private static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
            .cacheOnDisk(false).cacheInMemory(false).imageScaleType(ImageScaleType.NONE_SAFE).bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInBitmapDisplayer(0)).build();

    /**
     * Every holder ever created, kept so that destroy() can recycle the bitmaps still shown in
     * them.
     */
    private List<PictureViewHolder> holders = new ArrayList<PictureViewHolder>();
    /**
     * There is one banner instance per adapter, moved into whichever row view currently shows the
     * advert.
     */
    InMobiBanner inMobiBanner = null;
    AdView adView = null;
    private ImageView adImageView = null;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Position seen by the previous computeDirection call, used to tell the scroll direction.
     */
    private int lastPosition = 0;

    /**
     * 构造方法 参数：urls 内容图片url
     */
    public CartoonPictureAdapter(CartoonPictureActivity activity, List<String> urls, Map<String, String> localPaths,
            List<String> pendingUrls, String cacheDir, String fallbackCacheDir, Map<String, String> imageNameMap) {
        inflater = LayoutInflater.from(activity);
        this.urls = urls;
        this.activity = activity;
        this.localPaths = localPaths;
        this.pendingUrls = pendingUrls;
        this.cacheDir = cacheDir;
        this.fallbackCacheDir = fallbackCacheDir;
        this.imageNameMap = imageNameMap;
        // Synchronized because ImageSizeTask threads write heights while the UI thread reads them.
        this.imageHeights = Collections.synchronizedMap(new HashMap<String, Integer>());
        this.taskQueue = new DownloadScheduler();
        // The scheduler starts at once, so downloads queued by the first getView calls run with no
        // further setup.
        this.taskQueue.start();
        this.bitmapCache = BitmapCacheHolder.getCache();

        // get ads
        if (NetworkUtil.isNetworkAvailable(activity) && (urls != null && urls.size() > 0)) {
            // Ads are picked only when the network is up and at least one page exists; any
            // exception leaves advert null, so no advert row appears.
            try {
                advert = AdvertManager.pickAdvert(activity);
                if (advert != null) {
                    advertImage = advert.getImage();
                    // Only an advert with sort order -200 gets a prebuilt image view; other image
                    // adverts are loaded into the row's WebView by bindContent.
                    if (advert.getSortOrder() == -200) {
                        adImageView = AdvertManager.createAdImageView(activity, advert, advertImage);
                    }
                }
            } catch (Exception ignore) {
            }
        }

        // When the advert has no image, its title names the banner network. An inmobi title with a
        // failed init, or any other title, leaves both banners null, and the advert row then stays
        // blank.
        if (advert != null && advertImage == null) {
            String network = advert.getTitle();
            boolean inmobiInitError = AdvertManager.isInmobiInitError(activity);
            if ("inmobi".equalsIgnoreCase(network) && !inmobiInitError) {
                this.adView = null;
                inMobiBanner = AdvertManager.getInmobiBanner(activity);
            } else if ("google".equalsIgnoreCase(network)) {
                this.inMobiBanner = null;
                this.adView = AdvertManager.getAdMobView(activity);
            }
        }
    }

    public void destroy() {
        if (taskQueue != null) {
            taskQueue.stop();
        }

        // ImageDecodeTask, ImageSizeTask and SetBitmapRunnable check this flag before they do
        // their work.
        this.destroyed = true;

        // clear bitmap cache
        if (imageHeights != null) {
            imageHeights.clear();
        }

        // Only this adapter's page URLs are recycled and evicted; other cache entries are left in
        // place.
        if (urls != null && bitmapCache != null) {
            for (String url : urls) {
                Bitmap bitmap = bitmapCache.get(url);
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmapCache.remove(url);
                }
            }
        }

        // Recycles whatever bitmap each created holder still displays, then replaces the list with
        // an empty one.
        if (holders != null) {
            for (PictureViewHolder holder : holders) {
                if (holder != null) {
                    recycleBitmap(holder);
                }
            }
            holders = new ArrayList<PictureViewHolder>();
        }

        // destroy ads
        inMobiBanner = null;
        adView = null;
    }

    /**
     * computes the display height of the previous page's image in the background
     * 
     * @param position Item位置
     */
    private void loadImage(int position) {
        // Nothing is measured once the adapter is destroyed or released, or while no page has a
        // local file yet.
        if (destroyed || imageHeights == null || urls == null || urls.isEmpty() || localPaths == null || localPaths.isEmpty()) {
            return;
        }

        // Row 0 has no previous page; the advert row, at urls.size(), measures the last page.
        if (position == 0) {
            return;
        }

        // For example, binding position 5 measures the page at index 4.
        final String url = urls.get(position - 1);
        if (url == null || "".equals(url)) {
            return;
        }
        final String path = localPaths.get(url);
        if (path == null || "".equals(path)) {
            return;
        }

        // A URL is measured only while it has no stored height, and each call that finds none
        // starts a new thread.
        Integer savedHeight = imageHeights.get(url);
        if (savedHeight == null) {
            ImageSizeTask addTask = new ImageSizeTask(url, path);
            new Thread(addTask).start();
        }
    }

    /**
     * 获取数据对象。
     */
    @Override
    public int getCount() {
        // For example, 10 URLs with an advert give 11 rows, the last being the advert; when urls
        // is null, the caught exception leaves 0.
        int count = 0;
        try {
            count = advert == null ? urls.size() : urls.size() + 1;
        } catch (Exception e) {
        }
        return count;
    }

    /**
     * 获取指定位置数据数据。
     * 
     * @param position Item位置
     */
    @Override
    public Object getItem(int position) {
        // For position 10 with 10 URLs this returns null, which bindContent treats as the advert
        // row.
        return position >= urls.size() ? null : urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 生成ViewHolder，需要填充显示所有数据项。
     * 
     * @param position Item位置
     * @param convertView Item对象
     * @param parent 该视图对等的父视图
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // The previous page is measured before this row is bound.
        loadImage(position);

        View view = convertView;

        // The orientation layout is chosen only when a view is inflated; a reused view keeps the
        // layout it was made with.
        if (view == null) {
            boolean landscape = (Boolean) PrefsStore.get(activity, "isLandsacpe", false);
            // 设置cartoon_content_item_landscape.xml为布局文件
            if (landscape) {
                view = inflater.inflate(R.layout.cartoon_content_item_landscape, null);
            } else {
                view = inflater.inflate(R.layout.cartoon_content_item, null);
            }
        }

        String it = (String) this.getItem(position);
        DanmuManager.getInstance().preloadBullets(activity, it);
        // 获取列表项里的存储的对象
        PictureViewHolder holder = findHolder(view, position);
        // bind image content
        bindContent(view, holder, it, position);
        // Preloads the neighbouring page in the direction of scrolling.
        preloadImage(position);

        // bind touch listener
        bindTapListeners(view, holder, position);

        return view;
    }

    private PictureViewHolder findHolder(View view, int position) {
        // 获取列表项里的存储的对象
        PictureViewHolder holder = (PictureViewHolder) view.getTag();
        // The holder lives in the view's tag, so the lookups and WebView setup below run once per
        // inflated view.
        if (holder == null) {
            holder = new PictureViewHolder();
            view.setTag(holder);
            // Registered so that destroy() can recycle its bitmap later.
            holders.add(holder);
            holder.photoView = (PhotoView) view.findViewById(R.id.cartoonContentItemImg);

            holder.loadingView = (LinearLayout) view.findViewById(R.id.cartoonContentItemProgressBar);

            holder.webView = (WebView) view.findViewById(R.id.cartoonAdvertWebView);
            holder.webView.setVerticalScrollBarEnabled(false);
            holder.webView.setHorizontalScrollBarEnabled(false);

            WebSettings settings = holder.webView.getSettings();
            // A wide viewport with overview mode fits the advert page to the row width; zoom is
            // turned off both in the settings and through WebViewUtils.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            WebViewUtils.disableZoomControls(holder.webView);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setDefaultTextEncodingName("utf-8");
            // Colour 0 makes the WebView background transparent.
            holder.webView.setBackgroundColor(0);

            holder.container = (ViewGroup) view.findViewById(R.id.cartoon_content_item_fail);
        }

        // Updated on every bind; background work captures the position it started for and compares
        // it with this value to detect that the view was reused.
        holder.position = position;
        return holder;
    }

    public void release() {
        inflater = null;
        urls = null;
        activity = null;
        localPaths = null;
        pendingUrls = null;
        cacheDir = null;
        imageHeights = null;
        taskQueue = null;
        bitmapCache = null;
    }

    @Override
    public void finalize() throws Throwable {
        this.release();
        super.finalize();
    }

    private void recycleBitmap(PictureViewHolder holder) {
        // Recycles the displayed bitmap and clears the view so it no longer draws that bitmap.
        if (holder.photoView != null) {
            BitmapDrawable drawable = (BitmapDrawable) holder.photoView.getDrawable();
            if (drawable != null && drawable.getBitmap() != null) {
                drawable.getBitmap().recycle();
                holder.photoView.setImageBitmap(null);
                holder.photoView.invalidate();
            }
        }
    }

    private void setHolderHeight(PictureViewHolder holder, int height) {
        // All three views take the same height, so switching between the loading, image and retry
        // states keeps the row size.
        holder.photoView.getLayoutParams().height = height;
        holder.loadingView.getLayoutParams().height = height;
        holder.container.getLayoutParams().height = height;
    }

    private void bindContent(View view, PictureViewHolder holder, String it, int position) {
        // Every view starts hidden and without an image, so a reused row never shows the page it
        // held before.
        holder.webView.setVisibility(View.GONE);
        holder.photoView.setVisibility(View.GONE);
        holder.photoView.setImageBitmap(null);
        holder.photoView.setImageDrawable(null);
        holder.photoView.invalidate();
        holder.container.setVisibility(View.GONE);

        try {
            // A view that last showed the advert row may still hold a banner or advert image;
            // removing them keeps ads off page rows, and errors such as a failed cast are ignored.
            if (this.inMobiBanner != null) {
                ((RelativeLayout) view).removeView(this.inMobiBanner);
            }
            if (this.adView != null) {
                ((RelativeLayout) view).removeView(this.adView);
            }

            if (adImageView != null) {
                ((RelativeLayout) view).removeView(adImageView);
            }
        } catch (Exception ignore) {
        }

        // Page rows have a URL; only the advert row reaches the else branch with a null item.
        if (!TextUtils.isEmpty(it)) {
            String bPath = localPaths.get(it);
            holder.loadingView.setVisibility(View.VISIBLE);
            // 本地存储有数据
            if (bPath != null && !"".equals(bPath)) {
                // A height already stored by ImageSizeTask sizes the row before the bitmap
                // arrives.
                Integer savedHeight = imageHeights.get(it);
                if (savedHeight != null) {
                    setHolderHeight(holder, savedHeight);
                }

                Bitmap bitmap = bitmapCache.get(it);
                // A recycled cached bitmap counts as a miss, and the page is reloaded through
                // PageImageLoader.
                if (bitmap != null && !bitmap.isRecycled()) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // A bitmap of exactly 200 by 200 pixels is treated as a failed page, and the
                    // retry container shows instead.
                    if (width == 200 && height == 200) {
                        holder.loadingView.setVisibility(View.GONE);
                        holder.container.setVisibility(View.VISIBLE);
                    } else {
                        // Posted; SetBitmapRunnable skips it if this holder has been rebound to
                        // another position before it runs.
                        holder.photoView.post(new SetBitmapRunnable(this, position, holder, bitmap, it));
                        int imageHeight = ImageLoadHelper.calcScaledHeight(activity, width, height);
                        setHolderHeight(holder, imageHeight);
                        holder.photoView.setVisibility(View.VISIBLE);
                        holder.loadingView.setVisibility(View.GONE);
                        holder.container.setVisibility(View.GONE);
                    }
                } else {
                    // The file is on disk but not in the cache, so PageImageLoader loads it for
                    // this holder and position.
                    PageImageLoader imgBinder = new PageImageLoader(activity, holder, position, imageHeights, localPaths);
                    imgBinder.showPage(it);
                }

            }
            // 下载中
            else if (pendingUrls.contains(it)) {
                // The download is already running, so this task polls localPaths for the file
                // rather than starting another download.
                new ImageDecodeTask(holder, position, it).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            // 本地存储无数据
            else {
                // Neither stored nor pending, so a download is queued. The task receives
                // localPaths and pendingUrls along with the holder and position.
                PageDownloadTask task = new PageDownloadTask(activity, holder, position, localPaths, pendingUrls, cacheDir, urls,
                        imageNameMap, imageHeights);
                taskQueue.addTask(task);
            }
        } else {
            try {
                // Without an advert the row stays empty, because all page views were hidden above.
                if (advert != null) {
                    holder.container.setVisibility(View.GONE);
                    holder.photoView.setVisibility(View.GONE);
                    holder.loadingView.setVisibility(View.GONE);

                    String network = advert.getTitle();
                    // Each banner is a single shared view; it is taken out of its current parent
                    // first, since a view can have only one parent, and then attached after a
                    // post.
                    if ("google".equalsIgnoreCase(network) || "inmobi".equalsIgnoreCase(network)) {
                        if (adView != null) {
                            try {
                                ((RelativeLayout) (adView.getParent())).removeView(adView);
                            } catch (Exception ignore) {
                            }
                            // AdView takes priority; the InMobi banner is attached only when no
                            // AdView exists.
                            view.post(new AdViewAttacher(this, view));
                        } else if (inMobiBanner != null) {
                            try {
                                ((RelativeLayout) (inMobiBanner.getParent())).removeView(inMobiBanner);
                            } catch (Exception ignore) {
                            }
                            view.post(new InMobiAttacher(this, view));
                        }
                    } else {
                        // The prebuilt image advert is moved into this row and filled by the image
                        // loader from disk, with bg_ad_read passed as both drawables.
                        if (adImageView != null) {
                            try {
                                ((RelativeLayout) (adImageView.getParent())).removeView(adImageView);
                            } catch (Exception ignore) {
                            }
                            ((RelativeLayout) view).addView(adImageView);
                            ImageLoadHelper.getInstance().displayImageDiskOnly(advertImage.getUrl(), adImageView, R.drawable.bg_ad_read,
                                    R.drawable.bg_ad_read);
                        } else {
                            holder.webView.setVisibility(View.VISIBLE);

                            // The WebView height comes from the advert image's size through
                            // calcScaledHeight, the same scaling used for pages.
                            int height = ImageLoadHelper.calcScaledHeight(activity, advertImage.getWidth(), advertImage.getHeight());

                            ViewGroup.LayoutParams params = holder.webView.getLayoutParams();
                            params.height = height;
                            holder.webView.setLayoutParams(params);

                            // A new client on each bind ties the page-load background to this
                            // holder and sends link clicks outside the app.
                            holder.webView.setWebViewClient(new AdWebViewClient(this, holder));
                            WebViewUtils.loadAdvertList(activity, holder.webView, advertImage.getUrl(), advert.getLink());
                        }
                    }
                }
            } catch (Throwable ignore) {
            }
        }
    }

    private void bindTapListeners(View view, PictureViewHolder holder, int position) {
        // Listeners are rebuilt on each bind so they carry the current position.
        holder.photoView.setOnViewTapListener(new PageTapListener(this, position));
        ImageButton refreshImgBtn = (ImageButton) (holder.container.findViewById(R.id.picture_load_fail_refresh));
        refreshImgBtn.setOnClickListener(new RetryPageClickListener(this, holder, (View) view, position));
    }

    private int computeDirection(int position) {
        // Moving forward or staying in place returns the next index, and moving back returns the
        // previous one. For example, lastPosition 3 then position 4 gives 5, and position 2 after
        // that gives 1.
        int direction = lastPosition <= position ? position + 1 : position - 1;
        lastPosition = position;
        return direction;
    }

    private void preloadImage(int position) {
        int referPosition = computeDirection(position);
        String imageUrl = getUrlAt(referPosition);
        if (imageUrl != null) {
            String bPath = localPaths.get(imageUrl);
            // Preloads only pages already on disk and missing from the cache; the path is turned
            // into a file URI for the image loader.
            if (bPath != null && !"".equals(bPath) && bitmapCache.get(imageUrl) == null) {
                String originalUri = "file:///" + bPath;
                imageLoader.loadImage(originalUri, displayOptions, new ImageLoadListener(this, imageUrl));
            }
        }
    }

    private String getUrlAt(int position) {
        String result = null;
        if (urls.size() > 0) {
            // Out-of-range indexes, such as -1 or urls.size(), give null, so preloading past
            // either end does nothing.
            if (position < urls.size() && position >= 0) {
                result = urls.get(position);
            }
        }
        return result;
    }

    /**
     * Used while a page is still downloading: doInBackground waits for the file and decodes it,
     * and onPostExecute shows it only if the row still belongs to this page.
     */
    final class ImageDecodeTask extends AsyncTask<Object, Void, Object> {
        private PictureViewHolder holder;
        private String url;
        private String path;
        private int requestId;

        /**
         * 构造方法 参数：holder ViewHolder对象 url 内容图片url
         */
        public ImageDecodeTask(PictureViewHolder holder, int requestId, String url) {
            this.holder = holder;
            this.url = url;
            this.requestId = requestId;
        }

        @Override
        protected void onPostExecute(Object result) {
            // The result is dropped and recycled if the holder was rebound, the URL has left the
            // list or the adapter was destroyed.
            if (requestId != holder.position || urls.contains(url) == false || destroyed) {
                if (result != null && result instanceof Bitmap) {
                    Bitmap bmp = (Bitmap) result;
                    bmp.recycle();
                }
                holder = null;
                return;
            }

            if (result != null && result instanceof Bitmap) {
                Bitmap bmp = (Bitmap) result;

                int height = bmp.getHeight();
                int width = bmp.getWidth();

                if (width == 200 && height == 200) {
                    holder.container.setVisibility(View.VISIBLE);
                    holder.loadingView.setVisibility(View.GONE);
                    holder = null;
                    return;
                }
                int imageHeight = ImageLoadHelper.calcScaledHeight(activity, width, height);
                if (requestId != holder.position || urls.contains(url) == false || destroyed) {
                    bmp.recycle();
                    holder = null;
                    return;
                }

                // Fewer than 10 pixels, such as 3 by 3, counts as a failed decode.
                if (width * height < 10) {
                    holder.photoView.setVisibility(View.GONE);
                    holder.container.setVisibility(View.VISIBLE);
                } else {
                    // If another load cached this URL in the meantime, that bitmap is kept and
                    // this one recycled, so the cache holds one bitmap per URL.
                    Bitmap cached = bitmapCache.get(url);
                    if (cached == null) {
                        bitmapCache.put(url, bmp);
                        holder.photoView.setImageBitmap(bmp);
                        holder.photoView.getLayoutParams().height = imageHeight;
                        holder.photoView.setVisibility(View.VISIBLE);
                        holder.container.setVisibility(View.GONE);
                    } else {
                        bmp.recycle();
                        holder.photoView.setImageBitmap(cached);
                        holder.photoView.getLayoutParams().height = imageHeight;
                        holder.photoView.setVisibility(View.VISIBLE);
                        holder.container.setVisibility(View.GONE);
                    }
                    DanmuManager.getInstance().markLoaded(url);
                }
            } else {
                // A null result, from a timeout, an out-of-memory error or a stale row, shows the
                // retry container.
                holder.container.setVisibility(View.VISIBLE);
            }
            holder.loadingView.setVisibility(View.GONE);
            holder = null;
        }

        @Override
        protected Object doInBackground(Object... params) {
            Bitmap bmp = null;
            long start = System.currentTimeMillis();

            // Polls every 200 ms for up to 50 seconds until the page's path appears in localPaths.
            // It stops early once the row shows another position, the URL leaves the list or the
            // adapter is destroyed.
            while ((System.currentTimeMillis() - start) < 50000 && requestId == holder.position && urls.contains(url)
                    && destroyed == false) {
                path = localPaths.get(url);
                if (path != null && !"".equals(path)) {
                    try {
                        bmp = ImageLoadHelper.decodeFile(path);
                    } catch (OutOfMemoryError e) {
                        bmp = null;
                        System.gc();
                    }
                    // One decode attempt ends the loop, whether it succeeded or not.
                    break;
                } else {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                    }
                }
            }

            return bmp;
        }
    }

    /**
     * Measures a page's scaled display height from the file's bounds without keeping a bitmap, so
     * bindContent can size the row early.
     */
    private final class ImageSizeTask implements Runnable {
        private String url = null;
        private String path = null;

        public ImageSizeTask(String url, String path) {
            this.url = url;
            this.path = path;
        }

        @Override
        public void run() {
            if (destroyed) {
                return;
            }

            BitmapFactory.Options option = ImageLoadHelper.readImageSize(path);
            // Zero width or height means the bounds could not be read; nothing is stored, so a
            // later getView tries again.
            if (option.outHeight != 0 && option.outWidth != 0) {
                int height = option.outHeight;
                int width = option.outWidth;
                int imageHeight = ImageLoadHelper.calcScaledHeight(activity, width, height);
                imageHeights.put(url, imageHeight);
            }
        }
    }
}
