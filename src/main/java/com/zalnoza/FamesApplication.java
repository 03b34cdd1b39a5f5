/*
 * Application subclass that publishes itself as a static instance on create, installs crash and
 * analytics exception reporting, and starts third-party SDKs and the process-wide image loader.
 * Activities add and remove themselves in a list, and exitApp walks that list to finish each one
 * before it clears the image memory cache, turns off login prompts and kills the process.
 */
package com.zalnoza;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;
import android.support.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.zalnoza.handler.CrashHandler;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.ToastUtil;
import com.flurry.android.FlurryAgent;
import com.flurry.android.tumblr.TumblrShare;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class FamesApplication
  extends MultiDexApplication
{
  /**
   * Set only in onCreate, so getInstance returns null before then, and getVersionName then fails
   * with NullPointerException.
   */
  private static FamesApplication instance;
  /**
   * Entries are added on create and removed on destroy, through BaseActivity; exitApp finishes each
   * one and skips nulls.
   */
  private List<Activity> activities = new LinkedList<>();
  
  private void initImageLoader(Context context)
  {
    File cacheDir = new File(context.getFilesDir(), "imagecache");
    // The cast binds before the division, so this is one eighth of the heap limit: a
    // 268435456-byte limit gives 33554432 bytes, which is 32 MB of decoded images in memory.
    int memoryCacheSize = (int)Runtime.getRuntime().maxMemory() / 8;
    // 209715200 bytes is 200 MB; timeouts are 20 s to connect and 60 s to read. LIFO loads the
    // most recently requested images first. A given disk cache overrides the size and count, so
    // the cache itself keeps to them.
    DiskCache diskCache;
    try {
      diskCache = new LruDiscCache(cacheDir, null, new Md5FileNameGenerator(), 209715200, 500);
    } catch (IOException e) {
      // If the LRU cache cannot be opened, images are cached in the same directory with no size or
      // file-count limit.
      diskCache = new UnlimitedDiscCache(cacheDir);
    }
    ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).memoryCacheSize(memoryCacheSize).threadPoolSize(3).diskCacheSize(209715200).diskCacheFileCount(500).diskCache(diskCache).imageDownloader(new BaseImageDownloader(context, 20000, 60000)).build();
    // Other code that calls ImageLoader.getInstance() relies on this init having run from
    // onCreate.
    ImageLoader.getInstance().init(configuration);
  }
  
  private void initSdks()
  {
    FlurryAgent.setLogEnabled(false);
    FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
    TumblrShare.setOAuthConfig("YOUR_TUMBLR_CONSUMER_KEY", "YOUR_TUMBLR_CONSUMER_SECRET");
    initImageLoader(getApplicationContext());
    FacebookSdk.sdkInitialize(getApplicationContext());
  }
  
  public static String getVersionName()
    throws PackageManager.NameNotFoundException
  {
    // The lookup uses no flags and throws NameNotFoundException if the package manager cannot find
    // this package.
    return getInstance().getPackageManager().getPackageInfo(getInstance().getPackageName(), 0).versionName;
  }
  
  // Finishes every registered activity, clears caches and kills the process
  public void exitApp()
  {
    // Cancels any toast still showing so that it is not left on screen after the process ends.
    if (ToastUtil.toast != null) {
      ToastUtil.toast.cancel();
    }
    Iterator<Activity> iter = this.activities.iterator();
    while (iter.hasNext())
    {
      Activity activity = iter.next();
      if (activity != null) {
        activity.finish();
      }
    }
    ImageLoader.getInstance().clearMemoryCache();
    // Prompts are turned off before killProcess, because no code after that call runs.
    UserAccountService.getInstance().setLoginPromptsEnabled(this, false);
    Process.killProcess(Process.myPid());
  }
  
  public static FamesApplication getInstance()
  {
    return instance;
  }
  
  public String getShareDirectory()
  {
    // Builds a path on primary external storage that ends in a slash; it does not create the
    // directory.
    return Environment.getExternalStorageDirectory().getPath() + "/Fames/Share/";
  }
  
  /**
   * Synchronized so that concurrent callers do not configure GoogleAnalytics at the same time;
   * each call still builds a new Tracker, so callers keep the one they receive.
   */
  public synchronized Tracker getTracker()
  {
    GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
    analytics.getLogger().setLogLevel(0);
    analytics.setDryRun(false);
    analytics.enableAutoActivityReports(this);
    // Queued hits are dispatched every 1800 seconds, which is 30 minutes.
    analytics.setLocalDispatchPeriod(1800);
    Tracker t = analytics.newTracker(R.xml.global_tracker);
    t.enableExceptionReporting(true);
    t.enableAdvertisingIdCollection(true);
    return t;
  }
  
  public void onCreate()
  {
    super.onCreate();
    // Published before the steps below so that any of them can call getInstance.
    instance = this;
    CrashHandler.getInstance().init(getApplicationContext());
    // The reporter wraps whatever default handler is installed at this point, so it runs after
    // CrashHandler.init and sends an uncaught exception to analytics before passing it on.
    Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(getTracker(), Thread.getDefaultUncaughtExceptionHandler(), this));
    initSdks();
  }
  
  public void registerActivity(Activity activity)
  {
    // Duplicates are kept: an activity registered twice is finished twice and needs two unregister
    // calls.
    this.activities.add(activity);
  }
  
  public void unregisterActivity(Activity activity)
  {
    // Removes only the first entry equal to the activity; an activity that is not in the list
    // leaves the list unchanged.
    this.activities.remove(activity);
  }
}
