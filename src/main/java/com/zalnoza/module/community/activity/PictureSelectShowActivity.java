/*
 * Shows a full-screen, swipeable preview of image URLs passed in the intent ("List", starting at
 * page "ID"), with an optional trailing ad page, and lets the user save the current image to
 * external storage. onCreate parses the URLs and passes them to ImageLoader2 along with the shared
 * downloadedPaths and loadingUrls collections and the files/works/cache directory. It then builds
 * PicturePagerAdapter. The adapter reuses page views kept in pageViews. It shows a downloaded file
 * either as a bitmap in a PhotoView or, for tall, large or .gif images, in a WebView. A page whose
 * file is not on disk yet waits in a BitmapLoadTask or queues a PreviewImageLoader on the
 * ImagePreloader thread. onDestroy cancels downloads, deletes the cache directory and releases the
 * adapter.
 */
package com.zalnoza.module.community.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.module.BaseActivity;
import com.zalnoza.module.TitleBaseActivity;
import com.zalnoza.module.story.helper.ImageLoader2;
import com.zalnoza.module.to.AdvertInfo;
import com.zalnoza.module.to.ImageInfo;
import com.zalnoza.util.AdvertManager;
import com.zalnoza.util.AppLog;
import com.zalnoza.util.FileHelper;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.ToastUtil;
import com.zalnoza.util.WebViewUtils;
import com.inmobi.ads.InMobiBanner;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.parser.BitmapParser;
import com.litesuits.http.request.Request;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

/**
 * 论坛发布页选择照片并且预览
 */
public class PictureSelectShowActivity extends TitleBaseActivity implements View.OnClickListener
{
    /**
     * Copies of the base activity's screen size taken in onCreate; needResetHeight divides their
     * height by their width to get the screen aspect ratio.
     */
    public int screenWidth2, screenHeight2;
    private ViewPager viewPager;
    private PicturePagerAdapter pagerAdapter;
    /**
     * Index of the page the save button acts on; onCreate sets it to the intent's starting index.
     */
    int currentPosition;
    private RelativeLayout progressLayout;
    //下载按钮
    private RelativeLayout saveLayout;

    /**
     * Read from the intent only when workType is 1; when false the save button is hidden.
     */
    private boolean isDownloadable;
    TextView pageCountView;
    /**
     * Set by onClick on the UI thread and then read by DownloadImageTask on its background thread,
     * which takes both the URL and the saved file name from it.
     */
    private String currentUrl = "";
    /**
     * Assigned only from the "workType" extra in setContentLayout. Value 1 selects the works
     * layout, the downloadable rule, ads for works, and a second size-spec parse when saving.
     */
    private int workType = 0;
    /**
     * Page views keyed by the page index as a string ("" + position). destroyItem leaves views
     * here so instantiateItem can rebind them, and releaseAll recycles and empties the map.
     */
    private Map<String, View> pageViews = new HashMap<String, View>();
    /**
     * Same directory that clearChapterWhenExist deletes on destroy.
     */
    private String cacheDir;
    private AdvertInfo advertInfo;
    /**
     * Image URLs without the ad placeholder, so the file-name loop and the download cancel never
     * meet a null entry.
     */
    private List<String> picPaths;
    private Map<String, String> fileNames;
    /**
     * Parsed URLs plus, when an ad view exists, one trailing null slot for the ad page. The
     * adapter receives this same list object as its items, so clearing items in releaseAll also
     * empties this list.
     */
    List<String> imageUrls;
    InMobiBanner inMobiBanner = null;
    private ImageView adImageView = null;
    /**
     * URL to local file path, shared with ImageLoader2 and the page loaders. A missing or empty
     * value means the file is not on disk yet; BitmapLoadTask polls this map until a path appears.
     */
    private Map<String, String> downloadedPaths = new HashMap<String, String>();
    /**
     * URLs whose download has started. instantiateItem uses it to choose between waiting
     * (BitmapLoadTask) and starting a request (PreviewImageLoader), and PreviewImageLoader.load
     * skips any URL already here.
     */
    private List<String> loadingUrls = new ArrayList<String>();


    private ViewPager.OnPageChangeListener pageChangeListener = new PictureSelectPageListener(this);

    @SuppressWarnings("rawtypes")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        hideActionBar();
        screenWidth2 = BaseActivity.screenWidth;
        screenHeight2 = BaseActivity.screenHeight;

        progressLayout = (RelativeLayout) findViewById(R.id.mangaUpdatesImageRL);
        saveLayout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
        pageCountView = (TextView) findViewById(R.id.tv_photo_size);

        // 广告用的参数标记
        boolean isWork = false;// 漫画不显示
        // workType is assigned only in setContentLayout, so this branch sees 1 only if that
        // override has already run by this point.
        if (workType == 1)
        {
            // 漫画内容显示下载图标
            isDownloadable = getIntent().getBooleanExtra("downloadable", false);
            if (!isDownloadable)
            {
                // 不可下载时隐藏下载图标
                saveLayout.setVisibility(View.GONE);
            }

            // 漫画显示广告
            isWork = true;
        }


        // 获取广告
        advertInfo = AdvertManager.getPlacementAdvert(this, isWork);

        progressLayout.setVisibility(View.VISIBLE);
        // Each entry is a size-spec string; only element 0 of its parseSizeSpec result is kept as
        // the URL. If the extra is missing, the for loop throws a NullPointerException.
        List<String> picArray = (List<String>) getIntent().getSerializableExtra("List");
        imageUrls = new ArrayList<String>();
        for (String picPath : picArray)
        {
            String[] imgArr = ImageLoadHelper.parseSizeSpec(picPath);
            imageUrls.add(imgArr[0]);
        }
        // Copied before any ad placeholder is appended, so picPaths holds only real URLs.
        picPaths = new ArrayList<String>();
        picPaths.addAll(imageUrls);

        // Runs after picPaths is filled because it iterates that list. It also sets cacheDir,
        // which instantiateItem later passes to every PreviewImageLoader.
        startViewPicThread();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(1);

        // A null advertInfo, an unknown type, or a type whose view could not be created adds no ad
        // slot, so the pager then has only image pages.
        if (advertInfo != null)
        {
            String adType = advertInfo.getType();
            if ("inmobi".equals(adType))
            {
                // inmobi广告
                inMobiBanner = AdvertManager.getInmobiBanner(this);
            }
            else if ("applovin".equals(adType))
            {
                // applovin广告
                ImageInfo imageInfo = advertInfo.getImage();
                adImageView = AdvertManager.createAdImageView(this, advertInfo, imageInfo);
            }

            // 显示广告列表占位
            if (inMobiBanner != null || adImageView != null)
            {
                // 插入一条空记录，空记录在PicturePagerAdapter中用广告填充
                imageUrls.add(null);
            }
        }

        // The adapter constructor also starts the ImagePreloader worker thread, which keeps
        // running until releaseAll stops it.
        pagerAdapter = new PicturePagerAdapter(this, imageUrls);
        viewPager.setAdapter(pagerAdapter);
        int currentPageIndex = getIntent().getIntExtra("ID", 0);
        viewPager.setCurrentItem(currentPageIndex);
        currentPosition = currentPageIndex;

        // The total includes the ad slot: four images plus an ad, opened with ID 1, shows "2/5".
        pageCountView.setText((currentPageIndex + 1) + "/" + imageUrls.size());
        progressLayout.setVisibility(View.GONE);

        saveLayout.setOnClickListener(this);

        // pager页面切换监听
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected int setContentLayout()
    {
        // The value read here decides both the layout and the later workType == 1 branches in
        // onCreate and onClick.
        workType = getIntent().getIntExtra("workType", 0);
        return (workType == 1) ? R.layout.activity_worksdetail_showimg :
                R.layout.activity_bbs_write_showselect;
    }

    @Override
    protected void onDestroy()
    {
        // clearChapterWhenExist stops ImageLoader2 and deletes the cached files. releaseAll then
        // stops the preloader, sets destroyed so waiting BitmapLoadTasks quit, and recycles page
        // bitmaps.
        super.onDestroy();
        // 清理map集合
        clearChapterWhenExist();
        if (pagerAdapter != null){
            pagerAdapter.releaseAll();
        }
        System.gc();
    }

    /**
     * Cancels queued downloads for picPaths, empties the shared collections and deletes
     * files/works/cache, the same path as cacheDir. Any exception silently ends the remaining
     * steps, so a failure in cancelDownloads leaves the cache directory on disk.
     */
    private void clearChapterWhenExist()
    {
        try
        {
            if (picPaths != null)
            {
                ImageLoader2.getInstance().cancelDownloads(picPaths);
            }

            if (downloadedPaths != null)
            {
                downloadedPaths.clear();
            }

            if (loadingUrls != null)
            {
                loadingUrls.clear();
            }
            File chapterCacheDir = new File(getFilesDir(), "/works/cache");
            FileHelper.deletePath(chapterCacheDir.getPath());
        }
        catch (Exception e)
        {
        }
    }

    private void startViewPicThread()
    {
        fileNames = new HashMap<String, String>();
        String tmpPath;
        for (int i = 0; i < picPaths.size(); i++)
        {
            tmpPath = picPaths.get(i);
            // A URL with no "/" gives lastIndexOf -1, so the whole string becomes the file name.
            String fileName = tmpPath.substring(tmpPath.lastIndexOf("/") + 1, tmpPath.length());
            fileNames.put(tmpPath, fileName);
        }

        cacheDir = getFilesDir() + "/works/cache";

        ImageLoader2.getInstance().enqueueResolved(picPaths, downloadedPaths, this, cacheDir, loadingUrls,fileNames);
    }


    /**
     * Any exception thrown while dispatching is swallowed, and the event is then reported as not
     * handled (false).
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event){
        //捕捉屏幕点击事件，防止多点触控手势异常
        boolean boo = false;
        try
        {
            boo = super.dispatchTouchEvent(event);
        }catch(Exception e){
        }
        return boo;
    }

    /**
     * Returns true when the image is at least twice as tall, relative to its width, as the screen.
     * On a 1080x1920 screen (ratio 1.78), an 800x3200 image (ratio 4) gives 2.25, which is true; a
     * 1000x2000 image gives 1.13, which is false. A zero width with a positive height gives an
     * infinite ratio, which is true.
     */
    final boolean needResetHeight(float imageWidth, float imageHeight){
        //当宽高比值大于两倍，需要特殊显示
        float standardRatio = screenHeight2/(float)screenWidth2;
        float orignalRatio = imageHeight/imageWidth;
        return orignalRatio/standardRatio >= 2f;
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.photo_relativeLayout:
                // Does nothing when no external storage root exists; DownloadImageTask checks this
                // again on its own thread.
                if (FileHelper.getExternalStorageRoot(PictureSelectShowActivity.this) != null)
                {
                    // On the ad slot the entry is null; with workType 0 that ends in the task's
                    // failure message.
                    currentUrl = imageUrls.get(currentPosition);
                    if (workType == 1)
                    {
                        // 获取漫画原图
                        String[] picInfo = ImageLoadHelper.parseSizeSpec(currentUrl);
                        currentUrl = picInfo[0];
                    }
                    if (NetworkUtil.isNetworkAvailable(PictureSelectShowActivity.this))
                    {
                        // Started with no arguments; the task reads currentUrl instead.
                        new DownloadImageTask().execute();
                    }
                    else
                    {
                        ToastUtil.showToast(PictureSelectShowActivity.this,
                                R.string.default_network_connection_failed_txt);
                    }
                }
                break;

        }
    }



    /**
     * Downloads currentUrl in the background and shows the result string as a toast on the UI
     * thread.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... filePaths)
        {
            return downloadImage(filePaths);
        }

        @Override
        protected void onPostExecute(String resultString)
        {
            showSaveResult(resultString);
        }

        /**
         * The parameters are ignored. Returns "" when no storage root exists, which shows an empty
         * toast.
         */
        protected String downloadImage(String... params)
        {
            File sdCardDir = FileHelper.getExternalStorageRoot(PictureSelectShowActivity.this);

            if (sdCardDir == null)
            {
                return "";
            }

            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            int len;

            String dirName = "/Fames/Download/";
            try
            {
                // For ".../a/b.jpg" the name is "b.jpg", saved as <storage
                // root>/Fames/Download/b.jpg.
                String picFileName =
                        currentUrl.substring(currentUrl.lastIndexOf("/") + 1);
                URL url = new URL(currentUrl);
                inputStream = url.openConnection().getInputStream();
                File cartoonDir = new File(sdCardDir.getPath() + dirName);

                if (!cartoonDir.exists())
                {
                    cartoonDir.mkdirs();
                }
                File picFile = new File(sdCardDir.getPath() + dirName, picFileName);

                if (!picFile.exists())
                {
                    picFile.createNewFile();
                }
                byte[] fileBytes = new byte[1024];
                // FileOutputStream truncates an existing file of that name, so a repeat save
                // overwrites it.
                outputStream = new FileOutputStream(picFile);
                while ((len = inputStream.read(fileBytes)) != -1)
                {
                    outputStream.write(fileBytes, 0, len);
                }
                // Asks the media scanner to index the new file so it appears in gallery apps.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(picFile));
                PictureSelectShowActivity.this.sendBroadcast(intent);
                return getString(R.string.save_successfully) + dirName + picFileName;
            }
            catch (Exception e)
            {
                // Any failure, including a malformed URL, a null currentUrl or a network error,
                // ends here with the failure string.
                return getString(R.string.save_failed);
            }
            finally
            {
                // Streams are closed here on every path; errors while closing are ignored.
                try
                {
                    if (inputStream != null)
                    {
                        inputStream.close();
                    }

                    if (outputStream != null)
                    {
                        outputStream.flush();
                        outputStream.close();
                    }
                }
                catch (Exception e)
                {
                }
            }
        }

        protected void showSaveResult(String pathString)
        {
            ToastUtil.showShortToast(PictureSelectShowActivity.this, pathString);
        }
    }

    /**
     * Looks up the DATA column for the content URI. Returns null on any exception, including a
     * null cursor from query, or an empty result where moveToFirst finds no row and getString
     * throws.
     */
    public String getRealPathFromURI(Uri contentUri)
    {
        Cursor cursor = null;
        try
        {
            String[] proj =
                    {
                            MediaStore.Images.Media.DATA
                    };
            cursor = getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        catch (Exception e)
        {
            return null;
        }
        finally
        {
            if (null != cursor)
            {
                cursor.close();
            }
        }
    }




    /**
     * Page views are never removed from the container. destroyItem only marks them free, and
     * instantiateItem rebinds them to a new position through pageViews.
     */
    class PicturePagerAdapter extends PagerAdapter{
        final PictureSelectShowActivity activity = PictureSelectShowActivity.this;
        private Context context;
        private List<String> items;
        ImagePreloader preloader;

        public PicturePagerAdapter(Context context, List<String> items2){
            this.context = context;
            this.items = items2;
            // Each adapter starts one worker thread here.
            this.preloader = new ImagePreloader();
            this.preloader.start();
        }

        @Override
        public int getCount(){
            return items.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // The view stays attached to the container and in pageViews; only inUse is cleared, so
            // findReusablePosition can hand it out again.
            if(object != null){
                PageHolder holder = (PageHolder)((View)object).getTag();
                if(holder != null){
                    holder.inUse = false;
                }
            }
        }

        /**
         * Set by releaseAll; BitmapLoadTask checks it to stop waiting and to recycle late results.
         */
        boolean destroyed = false;
        /**
         * Stops the worker, marks the adapter destroyed, empties the shared URL list (which also
         * makes the urls.contains and items.contains checks of pending loaders fail), and frees
         * every cached page's bitmap and web content.
         */
        public void releaseAll()
        {
            if (preloader != null)
            {
                preloader.stop();
            }
            destroyed = true;
            if (items != null)
            {
                items.clear();
            }

            if (!pageViews.isEmpty())
            {
                PageHolder pageHolder = null;
                for (View cachedView : pageViews.values())
                {
                    if (cachedView != null)
                    {
                        pageHolder = (PageHolder) cachedView.getTag();
                        recycleHolder(pageHolder);
                    }
                }
            }
            pageViews.clear();
        }

        /**
         * Recycles the PhotoView's bitmap and blanks the WebView. Any exception, such as a
         * drawable that is not a BitmapDrawable, skips the remaining steps.
         */
        private void recycleHolder(PageHolder pageHolder)
        {
            if (pageHolder == null) return;

            try
            {
                BitmapDrawable drawable = (BitmapDrawable) pageHolder.photoView.getDrawable();
                if (drawable != null && drawable.getBitmap() != null)
                {
                    Bitmap sourceBitmap = drawable.getBitmap();
                    sourceBitmap.recycle();
                    pageHolder.photoView.setImageBitmap(null);
                    pageHolder.photoView.setImageDrawable(null);
                    pageHolder.photoView.invalidate();
                }

                if (pageHolder.webView != null)
                {
                    pageHolder.webView.loadDataWithBaseURL(null, "",
                            "text/html", "utf-8", null);
                    pageHolder.webView.invalidate();
                }
            }
            catch (Exception e)
            {
                // do nothing
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        /**
         * Returns the pageViews key of the first free view, or null if none is free. The key
         * equals "" + holder.position because instantiateItem stores each view under its position
         * and sets holder.position to the same value. HashMap order means which free view is
         * picked is not fixed.
         */
        private String findReusablePosition()
        {
            String tag = null;
            for (View cachedView : pageViews.values())
            {
                PageHolder pageHolder = (PageHolder) cachedView.getTag();
                if (pageHolder != null && pageHolder.inUse == false)
                {
                    tag = "" + pageHolder.position;
                    break;
                }
            }

            return tag;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // 获取一个可重用View
            View imageLayout = null;
            PageHolder holder = null;

            // A view already stored under this position is taken even if still marked in use;
            // otherwise any free one is taken. Example: nothing under "3", but the view under "1"
            // is free, so it is removed from key "1" and re-stored under "3" below.
            String reusablePosition = pageViews.containsKey("" + position) ? "" + position : findReusablePosition();
            if (reusablePosition != null)
            {
                // 存在可重用View
                imageLayout = pageViews.get("" + reusablePosition);
                pageViews.remove(reusablePosition);
            }

            Object tag = null;
            if (imageLayout == null)
            {
                // 如果没有可重用View，则新建一个
                imageLayout = LayoutInflater.from(context).inflate(R.layout.cartoon_content_item_vp, null);
                // A newly inflated view is added to the container once here; reused views are
                // already attached from an earlier bind.
                holder = new PageHolder();
                //initialize the holder
                holder.photoView = (PhotoView) imageLayout.findViewById(R.id.cartoonContentItemImg);

                //set the holder image view parent touch event
                holder.photoView.getParent().requestDisallowInterceptTouchEvent(true);

                holder.progressBar = (LinearLayout) imageLayout.findViewById(R.id.cartoonContentItemProgressBar);
                holder.contentLayout = (RelativeLayout) imageLayout.findViewById(R.id.rel_content_item_vp);

                holder.webView = (WebView) imageLayout.findViewById(R.id.cartoonAdvertWebView);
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
                holder.webView.setBackgroundColor(0x00000000);

                tag = holder;
                holder.inUse = true;
                imageLayout.setTag(tag);
                container.addView(imageLayout);
            }
            else
            {
                // 如果存在可重用View，则复用
                try
                {
                    // A reused view may have hosted the ad page, so any ad view is detached before
                    // it shows an image; exceptions here are ignored.
                    if (inMobiBanner != null)
                    {
                        ((RelativeLayout) imageLayout).removeView(inMobiBanner);
                    }
                    if (adImageView != null)
                    {
                        ((RelativeLayout) imageLayout).removeView(adImageView);
                    }
                }
                catch (Exception e)
                {
                    // do nothing
                }

                tag = imageLayout.getTag();
                holder = (PageHolder) tag;
                holder.inUse = true;
                // Frees the previous page's bitmap and web content before new content is bound.
                recycleHolder(holder);

                System.gc();
                imageLayout.setVisibility(View.GONE);
                imageLayout.setVisibility(View.VISIBLE);
            }

            pageViews.put("" + position, imageLayout);
            // holder.position marks which page owns this recycled view. PreviewImageLoader and
            // BitmapLoadTask compare their own position against it and drop their result once the
            // view has been rebound to another page.
            holder.position = position;
            // 必须代码设置progressbar为可见
            final String imgUrl = this.items.get(position);
            // Every bind starts from the same state: progress shown, both content views hidden and
            // no bitmap.
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.webView.setVisibility(View.GONE);
            holder.photoView.setVisibility(View.GONE);
            holder.photoView.setImageBitmap(null);
            holder.photoView.setImageDrawable(null);
            holder.photoView.invalidate();

            holder.contentLayout.setOnClickListener(new PictureSelectBackListener(this));
            // An empty or null URL marks the ad slot appended in onCreate.
            if (!TextUtils.isEmpty(imgUrl))
            {
                String filePath = downloadedPaths.get(imgUrl);
                if(filePath != null && !"".equals(filePath)){
                    boolean resetHeight = false;
                    Bitmap bitmap = null;
                    try{
                        // Reads only the image bounds, so the display path is chosen without
                        // decoding the pixels.
                        BitmapFactory.Options options = ImageLoadHelper.readImageSize(filePath);
                        int imageHeight = options.outHeight;
                        int imageWidth = options.outWidth;
                        // A .gif is loaded from its remote URL, not the local file. This branch
                        // does not return, so the decode step below sends it to the web view again
                        // and makes it visible.
                        if(imgUrl.contains(".gif")){
                            resetHeight = true;
                            this.loadContentInto(holder.webView, imgUrl);
                        }else{
                            // A tall or large still image is shown from the local file in the web
                            // view, and the method returns without decoding a bitmap.
                            resetHeight = needResetHeight(imageWidth, imageHeight);
                            if (resetHeight || ImageLoadHelper.isLargeImage(imageWidth, imageHeight))
                            {
                                //当图片大小属于这两种情况时，高清图会使用webview加载
                                resetHeight = true;
                                String fileUri = "file:///" + filePath;
                                loadContentInto(holder.webView, fileUri);
                                holder.webView.setVisibility(View.VISIBLE);
                                holder.progressBar.setVisibility(View.GONE);
                                return imageLayout;
                            }
                        }
                    }catch (Exception e){
                        // A failure while reading the size is logged, and the code falls through
                        // to the full decode.
                        AppLog.error(e.getMessage(), e);
                    }
                    try{
                        // On OutOfMemoryError the bitmap stays null, nothing below runs, and the
                        // page keeps its progress bar.
                        bitmap = ImageLoadHelper.decodeFile(filePath);
                    }catch (OutOfMemoryError error){
                        System.gc();
                    }
                    if(bitmap != null){
                        float height = bitmap.getHeight();
                        float width = bitmap.getWidth();
                        // Re-checked with the decoded size, which can differ from the bounds read
                        // above.
                        resetHeight = needResetHeight(width, height);
                        resetHeight= resetHeight || ImageLoadHelper.isLargeImage((int)width, (int)height) || imgUrl.contains(".gif");
                        if(resetHeight){
                            // The bitmap is not needed once the web view shows the image.
                            bitmap.recycle();
                            if(imgUrl.contains(".gif")){
                                this.loadContentInto(holder.webView, imgUrl);
                            }else{
                                String fileUri = "file:///" + filePath;
                                loadContentInto(holder.webView,  fileUri);
                            }
                            holder.webView.setVisibility(View.VISIBLE);
                        }else{
                            holder.photoView.setImageBitmap(bitmap);
                            holder.photoView.setVisibility(View.VISIBLE);
                            final PageHolder holder2 = holder;
                            holder.photoView.post
                                    (new PictureRefreshRunnable(this, holder2));
                        }
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }else{
                    // A download already in progress is waited for by polling; otherwise a new
                    // request is queued through the preloader.
                    if(loadingUrls.contains(imgUrl)){
                        BitmapLoadTask task = new BitmapLoadTask(holder, position, imgUrl);
                        // THREAD_POOL_EXECUTOR lets several pages wait in parallel instead of
                        // queuing behind each other on the default serial executor.
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }else{
                        // The loader records this position. Its load() does nothing if the view
                        // has been rebound before the worker reaches it.
                        PreviewImageLoader il = new PreviewImageLoader(holder, position, downloadedPaths, loadingUrls, cacheDir, items, fileNames);
                        this.preloader.submit(il);
                    }

                    holder.photoView.setOnViewTapListener(new PictureTapListener(this));

                }
            }
            else
            {
                // Ad page: the image views stay hidden and the ad view is placed in this page's
                // layout.
                holder.photoView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);

                if (adImageView != null)
                {
                    try
                    {
                        // adImageView不能重复设置
                        RelativeLayout layout =
                                (RelativeLayout) adImageView.getParent();
                        // A view can have only one parent, so the ad view is first detached from
                        // the page that last held it; a missing parent throws and is ignored.
                        layout.removeView(adImageView);
                    }
                    catch (Exception e)
                    {

                    }

                    ((RelativeLayout) imageLayout).addView(adImageView);
                    String imageUrl= advertInfo.getImage().getUrl();
                    // 显示广告小图
                    ImageLoadHelper.getInstance().displayImageDiskOnly(imageUrl, adImageView,
                            R.drawable.bg_ad_read, R.drawable.bg_ad_read);
                }
                else if (inMobiBanner != null)
                {
                    try
                    {
                        // inMobiBanner不能重复设置
                        RelativeLayout layout =
                                (RelativeLayout) inMobiBanner.getParent();
                        layout.removeView(inMobiBanner);
                    }
                    catch (Exception e)
                    {

                    }

                    // The banner is reloaded on every bind of the ad page and added to the layout
                    // later by the posted runnable.
                    inMobiBanner.load();

                    imageLayout.post(new PictureAddViewRunnable(this, imageLayout));
                }
            }
            return imageLayout;
        }

        /**
         * Every web-view load also attaches the touch listener, so reused web views get a fresh
         * listener each time.
         */
        final void loadContentInto(WebView webView, String url)
        {
            WebViewUtils.loadImage(context, webView, url);
            webView.setOnTouchListener(new WebViewTouchListener(this));
        }


        /**
         * Collects PreviewImageLoaders and, once submissions have paused, starts only the newest
         * few. pendingLoaders and submitTimes are parallel lists changed only while holding this
         * object's lock.
         */
        final class ImagePreloader{
            List<PreviewImageLoader> pendingLoaders = new ArrayList<PreviewImageLoader>();
            List<Long> submitTimes = new ArrayList<Long>();
            private int maxBatchSize = 3;
            /**
             * Starts true; start() clears it before launching the thread, and stop() ends the
             * worker at its next check.
             */
            private volatile boolean stopped = true;

            public void stop(){
                this.stopped = true;
            }

            public void start(){
                this.stopped = false;
                PreloadWorker worker = new PreloadWorker();
                Thread workThread = new Thread(worker);
                workThread.start();
            }

            /**
             * Synchronized so it cannot interleave with the worker's read and trim of the two
             * lists.
             */
            public synchronized void  submit(PreviewImageLoader loader2){
                this.pendingLoaders.add(loader2);
                this.submitTimes.add(System.currentTimeMillis());
            }

            // 最后一次提交超过1秒后，从最新的开始最多加载maxBatchSize个
            class PreloadWorker implements Runnable{
                @Override
                public void run(){
                    int count = 0;
                    // Checks every 200 ms until stopped, whichever of pause and stop comes first.
                    while(!stopped){
                        synchronized (ImagePreloader.this){
                        int pedingSize = pendingLoaders.size();
                        if(pedingSize > 0){
                            try{
                                // The last entry is the newest submission, so the batch waits
                                // until no page has been queued for over one second.
                                Long submitTime = submitTimes.get(pedingSize - 1);
                                if(System.currentTimeMillis() - submitTime.longValue() > 1000){
                                    if(stopped){
                                        break;
                                    }
                                    count = 0;
                                    // Walks from newest to oldest. With 5 pending, indices 4, 3
                                    // and 2 are loaded (count 3), and subList(2, 5) is cleared,
                                    // leaving 0 and 1. Their last time is older than one second,
                                    // so they run on the next tick.
                                    for(int i = pedingSize - 1; i >= 0; i--){
                                        PreviewImageLoader il = pendingLoaders.get(i);
                                        il.load();
                                        count++;
                                        if(count >= maxBatchSize){
                                            break;
                                        }
                                    }

                                    pendingLoaders.subList(pedingSize - count, pedingSize).clear();
                                    submitTimes.subList(pedingSize - count, pedingSize).clear();
                                }
                            }catch (Exception e){
                                // Any exception ends the loop, and with it the worker thread for
                                // this adapter.
                                break;
                            }
                        }
                        }
                        try{
                            // Sleeps outside the lock so submit is not blocked during the pause.
                            Thread.sleep(200);
                        }catch (InterruptedException e){

                        }
                    }
                }
            }
        }

        /**
         * Downloads one page's image when the worker calls load(); the response is passed to
         * PictureLoadResponseHandler.
         */
        final class PreviewImageLoader{
            final PicturePagerAdapter adapter = PicturePagerAdapter.this;
            PageHolder holder;
            List<String> urls;
            int position;
            String url;
            String savePath;
            List<String> loadingUrls;
            Map<String, String> downloadedPaths;
            private Map<String, String> fileNames;
            private LiteHttpClient httpClient;
            private HttpAsyncExcutor executor;

            public PreviewImageLoader(PageHolder holder, int position, Map<String, String> downloadedPaths, List<String> loadingUrls,
                                String savePath, List<String> urls, Map<String, String> fileNames){
                this.holder = holder;
                this.position = position;
                this.loadingUrls = loadingUrls;
                this.downloadedPaths = downloadedPaths;
                this.savePath = savePath;
                this.urls = urls;
                this.fileNames = fileNames;
                // The URL is fixed at construction from the shared list, so a later clear of that
                // list does not change it but does make load() skip.
                this.url = urls.get(position);
                this.httpClient = LiteHttpClient.getInstance(context);
                this.executor = new HttpAsyncExcutor();
            }

            /**
             * Falls back to the text after the last "/" when the URL has no entry in fileNames.
             */
            final String getFileName(){
                String fileName = this.fileNames.get(this.url);
                if(fileName == null || "".equals(fileName)){//static content will  pick up directly
                    fileName = this.url.substring(this.url.lastIndexOf("/") + 1, this.url.length());
                }
                return fileName;
            }

            public void load(){
                // Runs only if the holder is still bound to this position, the URL is still in the
                // list, and no download of it has started.
                if(position == holder.position && urls.contains(url) && !loadingUrls.contains(url)){
                    // Marked before the request is sent, so a page bound to the same URL meanwhile
                    // waits in a BitmapLoadTask instead of requesting it again.
                    loadingUrls.add(url);
                    BitmapParser bitmapParser = new BitmapParser();
                    Request request = new Request(url, bitmapParser);

                    this.executor.execute(httpClient, request, new PictureLoadResponseHandler(this));
                }

            }

            /**
             * 保存bitmap到指定文件夹下
             */
            final String saveBitmap(Bitmap bitmap, String folderPath, String fileName)
            {
                // Returns the written file's path, or null when the file already exists, the
                // bitmap is null or tiny, or writing fails.
                File folder = new File(folderPath);
                if (!folder.exists())
                {
                    folder.mkdirs();
                }

                File picFile = new File(folder, fileName);
                String filePath = picFile.getPath();
                if (picFile.exists())
                {
                    // 图片已经存在,不覆盖
                    return null;
                }

                BufferedOutputStream bos = null;
                try
                {
                    bos = new BufferedOutputStream(new FileOutputStream(picFile));
                    // Bitmaps of 50 pixels or fewer are rejected: 7x7 = 49 is deleted, while 8x7 =
                    // 56 is written as JPEG at quality 80.
                    if (bitmap != null && bitmap.getHeight() * bitmap.getWidth() > 50)
                    {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                        bos.flush();
                    }
                    else
                    {
                        picFile.delete();
                        return null;
                    }
                }
                catch (Exception e)
                {
                    return null;
                }
                finally
                {
                    if (bos != null)
                    {
                        try
                        {
                            bos.close();
                        }
                        catch (IOException e)
                        {
                            // do nothing
                        }
                    }
                }

                return filePath;
            }
        }

        /**
         * Waits on a background thread for another loader to put this URL's file path into
         * downloadedPaths, then on the UI thread shows it on the holder if the holder still
         * belongs to the same page.
         */
        final class BitmapLoadTask extends AsyncTask<Object, Integer, Object> {
            private boolean needsWebView;
            private String url;
            private PageHolder holder;
            private int position;
            private String filePath;

            public BitmapLoadTask(PageHolder holder, int position, String url) {
                this.holder = holder;
                this.url = url;
                this.position = position;
            }

            @Override
            protected void onPostExecute(Object result){
                // Results are applied only while the holder is still bound to this position, the
                // URL is still listed, and the adapter is alive; otherwise a bitmap is recycled in
                // the else branch.
                if(position == holder.position && items.contains(url) && !destroyed){
                    if(result != null && result instanceof Bitmap){
                        Bitmap bitmap = (Bitmap)result;
                        float height = bitmap.getHeight();
                        float width = bitmap.getWidth();
                        boolean resetHeight = needResetHeight(width, height);
                        resetHeight = resetHeight || ImageLoadHelper.isLargeImage((int)width, (int)height) || url.contains(".gif");
                        if(position != holder.position || !items.contains(url) || destroyed){
                            bitmap.recycle();
                            holder = null;
                            return;
                        }

                        if(resetHeight){
                            bitmap.recycle();
                            if(url.contains(".gif")){
                                loadContentInto(holder.webView, url);
                            }else{
                                String fileUri = "file:///" + filePath;
                                loadContentInto(holder.webView,  fileUri);
                            }
                            holder.webView.setVisibility(View.VISIBLE);
                        }else{
                            holder.photoView.setImageBitmap(bitmap);
                            holder.photoView.setVisibility(View.VISIBLE);
                        }
                    }else if(this.needsWebView){
                        if(url.contains(".gif")){
                            loadContentInto(holder.webView, url);
                        }else{
                            String fileUri = "file:///" + filePath;
                            loadContentInto(holder.webView,  fileUri);
                        }
                        holder.webView.setVisibility(View.VISIBLE);
                    }
                    // Also runs when the wait timed out with no result, which leaves the page
                    // blank without a progress bar.
                    holder.progressBar.setVisibility(View.GONE);
                }else{
                    if(result != null  && result instanceof Bitmap){
                        ((Bitmap)result).recycle();
                    }
                }
                // Drops the holder reference so the finished task does not keep the page view
                // alive.
                holder = null;
            }

            @Override
            protected Object doInBackground(Object... params) {
                long currentTimeMillis = System.currentTimeMillis();
                // The path is checked about every 200 ms for up to 50000 ms, roughly 250 checks.
                int periodMillis = 50000;
                Bitmap bitmap = null;
                // 等待图片下载完成，最多50秒
                while(true){
                    if(System.currentTimeMillis() - currentTimeMillis >= periodMillis){
                        break;
                    }
                    // Stops waiting once the view is rebound, the URL list is cleared, or the
                    // adapter is destroyed.
                    if(position != holder.position || !items.contains(url) || destroyed){
                        break;
                    }
                    this.filePath = downloadedPaths.get(url);
                    if(filePath == null || "".equals(filePath)){
                        try{
                            Thread.sleep(200);
                        }catch (InterruptedException e1){
                            AppLog.error(e1.getMessage(), e1);
                        }
                        continue;
                    }
                    BitmapFactory.Options options = ImageLoadHelper.readImageSize(filePath);
                    int imageHeight = options.outHeight;
                    int imageWidth = options.outWidth;
                    boolean resetHeight = needResetHeight(imageWidth, imageHeight);
                    // The .gif test here uses the local file path, while the rest of the adapter
                    // tests the URL.
                    if (resetHeight || ImageLoadHelper.isLargeImage(imageWidth, imageHeight) || this.filePath.contains(".gif"))
                    {
                        needsWebView = true;
                    }else{
                        try{
                            bitmap = ImageLoadHelper.decodeFile(filePath);
                        }catch (OutOfMemoryError error){
                            AppLog.error(error.getMessage(), error);
                            System.gc();
                        }
                    }
                    break;
                }

                return bitmap;
            }
        }

        /**
         * Views of one page layout plus its binding state, stored as the layout's tag.
         */
        class PageHolder{
            PhotoView photoView;
            LinearLayout progressBar;
            WebView webView;
            private RelativeLayout contentLayout;
            /**
             * Page index the view is currently bound to; loaders compare against it to detect a
             * rebind.
             */
            public int position;
            /**
             * True from bind in instantiateItem until destroyItem; only free holders are offered
             * by findReusablePosition.
             */
            public boolean inUse = false;
        }
    }

}
