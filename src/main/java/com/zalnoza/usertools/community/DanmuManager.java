/*
 * Process-wide singleton that drives bullet comments over paged content. loadBookDanmu maps page
 * keys to book positions, and loadBullets starts a LoadBulletTask thread when a new page becomes
 * current. That task gets bullets through getBullet (disk cache first, then a blocking HTTP get),
 * waits for markLoaded on its key, and then hands a DanmuLoader to the danmaku view. Bullets are
 * stored as one serialized file per position under the app's "bullet" directory. loadingKeys
 * records positions with a request in flight so getBullet and fetchRemoteBullets don't start
 * another. currentKey decides which background task may still touch the view; init must run before
 * loading.
 */
package com.zalnoza.usertools.community;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zalnoza.FamesApplication;
import com.zalnoza.R;
import com.zalnoza.custom.PathView;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.DanmuJsonTO;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.usertools.danmu.DanmuLoader;
import com.zalnoza.util.AppLog;
import com.zalnoza.util.FileHelper;
import com.zalnoza.util.HttpUtil;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.PrefsStore;
import com.zalnoza.util.SerialFiles;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DanmuManager {

	private static DanmuManager instance;
	private Activity activity;
	/**
	 * Slash-joined cache keys with a request in progress. getBullet and fetchRemoteBullets add
	 * them, and getBullet or BulletFetchHandler removes them when the request ends.
	 */
	List<String> loadingKeys = new ArrayList<String>();
	private DanmuLoader danmuLoader;
	/**
	 * Page key to book position, replaced by loadBookDanmu; each position is the key's index in
	 * that list, as a string.
	 */
	private Map<String, BookEntry> pageEntries = new HashMap<String, BookEntry>();
	/**
	 * Keys the caller marked ready with markLoaded; LoadBulletTask polls this before starting
	 * playback, and a missing key counts as not loaded.
	 */
	private Map<String, Boolean> loadedKeys = new HashMap<String, Boolean>();
	/**
	 * Set by loadBookDanmu and cleared by init and reset; showPathView needs it true.
	 */
	private boolean hasLoaded = false;
	public boolean shown = false;
	boolean paused = false;

	public static DanmuManager getInstance() {
		if (instance == null) {
			instance = new DanmuManager();
		}
		return instance;
	}

	/**
	 * The preference defaults to "Y", and "Y", "y" or a null value enable bullets; any other
	 * stored value, such as "N", disables them.
	 */
	public boolean isDanmuEnabled(Context context) {
		String dm = (String) PrefsStore.get(context,
				"danmuOptions", "Y");
		if (dm == null) {
			return true;
		} else if ("Y".equalsIgnoreCase(dm)) {
			return true;
		}
		return false;
	}

	public void postDanmu(final Context context,
			final String key, final ResultCallback<DanmuJsonTO> result, final String str, final String color) {
		boolean danmuEnabled = this.isDanmuEnabled(context);
		// Offline, disabled, no account params or an unknown key all drop the post without calling
		// result.
		if (!NetworkUtil.isNetworkAvailable(context) || !danmuEnabled) {
			return;
		}
		ParamTO params = UserAccountService.getInstance()
				.getCurrentParams(context);

		if (params != null) {
			BookEntry entry = this.getBookEntry(key);
			if (entry != null) {
				DanmuJsonTO danmu = new DanmuJsonTO();
				danmu.setEmail(params.getEmail());
				danmu.setToken(params.getToken());
				danmu.setBookType(entry.bookType);
				danmu.setBookId(entry.bookId);
				danmu.setBookChapterId(entry.chapterId);
				danmu.setBookSource(entry.bookSource);
				danmu.setPicPosition(entry.picPosition);
				danmu.setDetail(str);
				danmu.setFontColor(color);
				// The bullet is shown and cached locally before the server call runs on its own
				// thread, and nothing here undoes the local copy if publishing fails.
				addDanmuToBook(context, danmu);
				new Thread(new PublishTask(result, danmu)).start();
			}
		}
	}

	public void addDanmuToBook(Context context, DanmuJsonTO danmu) {
		try {
			master.flame.danmaku.danmaku.model.c item = master.flame.danmaku.danmaku.a.b
					.a(1);
			// Nothing is shown or cached until a DanmuLoader exists, which only happens once a
			// LoadBulletTask has reached startPlayback.
			if (item == null || danmakuView == null || danmuLoader == null) {
				return;
			}
			item.b_3 = danmu.getDetail();
			item.a = danmakuView.getCurrentTime() + 1200;
			item.i_2 = context.getResources().getDimension(R.dimen.font_danmu);
			// fontColor must parse as a decimal int; otherwise the catch below swallows the
			// NumberFormatException before the view or the cache is touched.
			item.d = Integer.parseInt(danmu.getFontColor());
			item.g = -0x1000000;
			item.j = -0xff01;
			item.l = 1;
			danmakuView.a(item);
			DanmuJsonTO exist = loadBulletCache(context, danmu.getBookType(),
					danmu.getBookId(), danmu.getBookChapterId(),
					danmu.getPicPosition());
			// Only an existing cache file for the position is appended to; with no file the bullet
			// stays off disk and the count is not updated.
			if (exist != null) {
				if (exist.getChild() != null) {
					exist.getChild().add(danmu);
				} else {
					List<DanmuJsonTO> bullets = new ArrayList<DanmuJsonTO>();
					bullets.add(danmu);
					exist.setChild(bullets);
				}
				this.saveBulletCache(context, danmu.getBookType(),
						danmu.getBookId(), danmu.getBookChapterId(),
						danmu.getPicPosition(), exist);
				updateDanmuCount(exist.getChild().size());
			}
		} catch (Exception ex) {
		}
	}

	public void hideDanmu() {
		try {
			if (danmakuView != null) {
				danmakuView.f();
				// The extra call is skipped while the user has paused, matching showDanmu, which
				// also makes its pause-dependent call only when not paused.
				if (!this.paused)
					danmakuView.e();
			}
		} catch (Exception ex) {
		}
	}

	public void showDanmu() {
		try {
			if (danmakuView != null) {
				if (!this.paused) {
					danmakuView.d();
				}
				danmakuView.g();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * The path view icon switches to the resume image even when bullets are disabled or already
	 * paused; only the paused flag and the view call depend on those checks.
	 */
	public void pauseDanmu(final Context context) {
		try {
			if (this.pathView != null) {
				pathView.setItem(3, R.drawable.danmu_resume);
			}
			boolean danmuEnabled = this.isDanmuEnabled(context);
			if (!danmuEnabled || paused) {
				return;
			}
			paused = true;
			if (danmakuView != null) {
				danmakuView.d();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Mirrors pauseDanmu: the icon always switches to the pause image, and the flag changes only
	 * if enabled and currently paused.
	 */
	public void resumeDanmu(final Context context) {
		try {
			if (this.pathView != null) {
				pathView.setItem(3, R.drawable.danmu_pause);
			}
			boolean danmuEnabled = this.isDanmuEnabled(context);
			if (!danmuEnabled || !paused) {
				return;
			}
			paused = false;
			if (danmakuView != null) {
				danmakuView.e();
			}
		} catch (Exception ex) {
		}
	}

	public boolean isPaused() {
		return paused;
	}

	/**
	 * Reloads only when the current page already has a cache file, at most once per 2000 ms. With
	 * lastRefreshTime T, a call at T+1500 is ignored and one at T+2500 starts a task and resets T.
	 */
	public void refreshDanmu(Context context) {
		BookEntry entry = getBookEntry(this.currentKey);
		if (entry == null) {
			return;
		}
		DanmuJsonTO bullet = loadBulletCache(context, entry.bookType,
				entry.bookId, entry.chapterId, entry.picPosition);
		if (bullet != null) {
			if (System.currentTimeMillis() - lastRefreshTime > 2000) {
				lastRefreshTime = System.currentTimeMillis();
				new Thread(new LoadBulletTask(this.currentKey, context, true))
						.start();
			}
		}
	}

	/**
	 * Builds the publish body; a JSONException is logged and the fields added before it are still
	 * sent.
	 */
	private static String toJson(DanmuJsonTO danmuJsonTO) {
		JSONObject obj = new JSONObject();
		try {
			obj.accumulate("token", danmuJsonTO.getToken());
			obj.accumulate("email", danmuJsonTO.getEmail());
			obj.accumulate("bookId", danmuJsonTO.getBookId());
			obj.accumulate("bookChapterId", danmuJsonTO.getBookChapterId());
			obj.accumulate("bookType", danmuJsonTO.getBookType());
			obj.accumulate("bookSource", danmuJsonTO.getBookSource());
			obj.accumulate("picPosition", danmuJsonTO.getPicPosition());
			obj.accumulate("detail", danmuJsonTO.getDetail());
			obj.accumulate("fontColor", danmuJsonTO.getFontColor());
		} catch (JSONException e) {
			AppLog.error(e.getMessage(), e);
		}
		return obj.toString();
	}

	master.flame.danmaku.a.j danmakuView;
	PathView pathView;
	private long lastRefreshTime = 0;
	/**
	 * Lets callers keep the path view hidden; loadBullets clears it on every call, even one that
	 * returns early.
	 */
	public boolean blocked = false;
	/**
	 * Set by release and cleared by init; a LoadBulletTask stops waiting for markLoaded once it is
	 * true.
	 */
	private boolean released = false;

	/**
	 * Resets per-session state so flags from an earlier session can't make showPathView succeed,
	 * and sets currentKey to empty so the first real key loads. pathView must be non-null because
	 * setPathView hides it at once.
	 */
	public void init(master.flame.danmaku.a.j danmakuView,
			PathView pathView, Activity act) {
		currentKey = "";
		released = false;

		this.danmakuView = danmakuView;
		this.danmakuView.b(false);
		this.danmakuView.a(false);
		this.setPathView(pathView);
		this.activity = act;
		this.hasLoaded = false;
		shown = false;
	}

	public void setPathView(PathView view) {
		this.pathView = view;
		this.pathView.setVisibility(View.GONE);
	}

	/**
	 * Becomes visible only when shown is set, loadBookDanmu has run, the current key is marked
	 * loaded, an activity with network exists, bullets are enabled and blocked is false. Otherwise
	 * visibility is left unchanged.
	 */
	public void showPathView() {
		if (this.pathView == null) {
			return;
		}
		if (this.shown && this.hasLoaded && this.isLoaded(this.currentKey)) {
			if (this.activity != null
					&& NetworkUtil.isNetworkAvailable(this.activity)
					&& this.isDanmuEnabled(this.activity)) {
				if (!this.blocked) {
					this.pathView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void hidePathView() {
		if (this.pathView == null) {
			return;
		}
		this.pathView.setVisibility(View.INVISIBLE);
		this.pathView.hide();
	}

	/**
	 * resumeDanmu first clears a user pause, but only when bullets are enabled.
	 */
	public void reset(Context context) {
		this.resumeDanmu(context);
		this.hasLoaded = false;
		pageEntries.clear();
		loadedKeys.clear();
		currentKey = "";
	}

	/**
	 * hasLoaded is set and showPathView runs before the maps are replaced, so that check sees the
	 * previous loadedKeys. Keys ["p1", "p2"] give p1 position "0" and p2 position "1"; a null list
	 * leaves both maps empty.
	 */
	public void loadBookDanmu(List<String> keyList, String bookType,
			String bookId, String chapterId, String bookSource) {
		hasLoaded = true;
		this.showPathView();
		loadedKeys = new HashMap<String, Boolean>();
		pageEntries = new HashMap<String, BookEntry>();
		if (keyList == null) {
			return;
		}
		for (int i = 0; i < keyList.size(); i++) {
			BookEntry entry = new BookEntry(bookType, bookId, chapterId, ""
					+ i, bookSource);
			pageEntries.put(keyList.get(i), entry);
		}
	}

	public void markLoaded(String key) {
		loadedKeys.put(key, true);
	}

	public boolean isLoaded(String key) {
		Boolean status = loadedKeys.get(key);
		return status != null && status;
	}

	public void clearDanmu() {
		new Thread(new ClearDanmuTask(this)).start();
	}

	public void deleteBulletCache() {
		try {
			File dir = new File(FamesApplication.getInstance().getFilesDir(),
					"bullet");
			FileHelper.deletePath(dir.getPath());
		} catch (Exception e) {
		}
	}

	/**
	 * Does nothing before init or after release, since the activity or path view is null then.
	 */
	public void updateDanmuCount(int counts) {
		if (activity == null || this.pathView == null) {
			return;
		}
		activity.runOnUiThread(new DanmuCountTask(this, counts));
	}

	private BookEntry getBookEntry(String key) {
		if (key == null) {
			return null;
		}
		return pageEntries.get(key);
	}

	String currentKey = "";

	/**
	 * Repeat calls for the current key do nothing, while a new key starts a LoadBulletTask thread
	 * and hides the path view until that key is marked loaded. Older tasks see through
	 * isCurrentKey that the key changed and stop.
	 */
	public synchronized void loadBullets(Context context, String key) {
		blocked = false;
		boolean danmuEnabled = this.isDanmuEnabled(context);
		if (!NetworkUtil.isNetworkAvailable(context) || !danmuEnabled) {
			return;
		}
		if (isCurrentKey(key)) {
			return;
		}
		currentKey = key;
		new Thread(new LoadBulletTask(key, context, false)).start();
		if (!isLoaded(this.currentKey)) {
			this.hidePathView();
		}
	}

	/**
	 * A null currentKey, as left by ClearDanmuTask, matches no key.
	 */
	private synchronized boolean isCurrentKey(String key) {
		return currentKey == null ? false : this.currentKey.equals(key);
	}

	// Lets helper classes outside this file check the current key.
	static boolean hasCurrentKey(DanmuManager manager, String key) {
		return manager.isCurrentKey(key);
	}

	/**
	 * Non-blocking counterpart of getBullet: it returns right after queuing the request, and
	 * BulletFetchHandler saves the reply and removes the key from loadingKeys.
	 */
	final synchronized void fetchRemoteBullets(Context context, String bookType,
			String bookId, String chapterId, String picPosition) {
		String key = cacheKey(bookType, bookId, chapterId, picPosition);
		if (loadingKeys.contains(key)) {
			return;
		}
		loadingKeys.add(key);
		String getBulletUrl = "http://ucdn.service.example/usermanagerapi/usermanager/bullet/getBullet/"
				+ key;
		LiteHttpClient httpClient = LiteHttpClient.getInstance(context);
		HttpAsyncExcutor httpExecutor = new HttpAsyncExcutor();
		Request getRequest = new Request(getBulletUrl);
		getRequest.setMethod(HttpMethod.Get);
		BulletFetchHandler handler = new BulletFetchHandler(this, context, bookType,
				bookId, chapterId, picPosition, key);

		httpExecutor.execute(httpClient, getRequest, handler);
	}

	/**
	 * Blocks the calling thread, so it runs from background tasks. A cached file is returned at
	 * once. If another request holds the key, the cache is polled every 500 ms for up to 15000 ms
	 * (about 30 checks) and may still return null. Otherwise the bullets are fetched here and
	 * cached.
	 */
	public DanmuJsonTO getBullet(Context context, String bookType,
			String bookId, String chapterId, String picPosition) {
		DanmuJsonTO result = loadBulletCache(context, bookType, bookId,
				chapterId, picPosition);
		if (result == null) {
			String key = cacheKey(bookType, bookId, chapterId, picPosition);
			if (this.loadingKeys.contains(key)) {
				long startedTime = System.currentTimeMillis();
				while ((System.currentTimeMillis() - startedTime) < 15000) {
					result = loadBulletCache(context, bookType, bookId,
							chapterId, picPosition);
					if (result != null) {
						break;
					}
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						AppLog.error(e.getMessage(), e);
					}
				}
			} else {
				// The key is removed whether or not the reply parsed, so a failed fetch can be
				// retried by the next call.
				this.loadingKeys.add(key);
				String url = "http://ucdn.service.example/usermanagerapi/usermanager/bullet/getBullet/"
						+ key;
				String json = HttpUtil.httpGet(url);
				result = HttpUtil.parseJson(json, DanmuJsonTO.class);
				if (result != null) {
					saveBulletCache(context, bookType, bookId, chapterId,
							picPosition, result);
					this.loadingKeys.remove(key);
				} else {
					this.loadingKeys.remove(key);
				}
			}
		}
		return result;
	}

	/**
	 * Catches Throwable so a preload failure never reaches the caller.
	 */
	public void preloadBullets(Context context, String key) {
		try {
			boolean danmuEnabled = this.isDanmuEnabled(context);
			if (!NetworkUtil.isNetworkAvailable(context) || !danmuEnabled) {
				return;
			}
			BookEntry entry = getBookEntry(key);
			if (entry == null) {
				return;
			}
			new Thread(new BulletPreloadTask(this, entry, context)).start();
		} catch (Throwable t) {
		}
	}

	public void saveBulletCache(Context context, String bookType,
			String bookId, String chapterId, String picPosition,
			DanmuJsonTO danmu) {
		File dir = new File(context.getFilesDir(), "bullet");
		if (!dir.exists() || !dir.isDirectory()) {
			dir.mkdirs();
		}
		String fileName = fileName(bookType, bookId, chapterId, picPosition);
		SerialFiles.saveObject(danmu, new File(dir, fileName));
	}

	/**
	 * The cast assumes the file holds a serialized DanmuJsonTO, as written by saveBulletCache.
	 */
	public DanmuJsonTO loadBulletCache(Context context, String bookType,
			String bookId, String chapterId, String picPosition) {
		File dir = new File(context.getFilesDir(), "bullet");
		String fileName = fileName(bookType, bookId, chapterId, picPosition);
		Object obj = SerialFiles.loadObject(new File(dir, fileName));
		if (obj == null)
			return null;
		else {
			return (DanmuJsonTO) obj;
		}
	}

	/**
	 * Example: "A", "12", "3", "0" gives "A/12/3/0"; the same string is the loadingKeys entry and
	 * the last part of the request path.
	 */
	private String cacheKey(String bookType, String bookId, String chapterId,
			String picPosition) {
		return bookType + "/" + bookId + "/" + chapterId + "/" + picPosition;
	}

	private String fileName(String bookType, String bookId, String chapterId,
			String picPosition) {
		// Parts are joined with "_", so chapter 1 page 10 and chapter 11 page 0 get their own
		// files. Example: "A", "12", "3", "0" gives "A_12_3_0".
		return bookType + "_" + bookId + "_" + chapterId + "_" + picPosition;
	}

	/**
	 * The cache is deleted on the calling thread, while the view is cleared on a new one.
	 */
	public void reload() {
		deleteBulletCache();
		clearDanmu();
	}

	/**
	 * danmakuView, the page maps and the cache stay as they are; init sets released back to false.
	 */
	public void release() {
		released = true;
		pathView = null;
		activity = null;
	}

	class BookEntry {
		String bookType;
		String bookId;
		String chapterId;
		String picPosition;
		String bookSource;

		BookEntry(String bookType, String bookId, String chapterId,
				String picPosition, String bookSource) {
			this.bookType = bookType;
			this.bookId = bookId;
			this.chapterId = chapterId;
			this.picPosition = picPosition;
			this.bookSource = bookSource;
		}
	}

	/**
	 * Runs on its own thread, so the listener is called from that background thread. notifyData
	 * receives the parsed reply, and onRequestFailed receives a plain Exception when the reply
	 * does not parse.
	 */
	class PublishTask implements Runnable {
		private ResultCallback<DanmuJsonTO> listener;
		private DanmuJsonTO danmu;

		public PublishTask(ResultCallback<DanmuJsonTO> result,
				DanmuJsonTO dmu) {
			this.listener = result;
			this.danmu = dmu;
		}

		protected String sendToServer() {
			String url = "https://u.service.example/usermanagerapi/usermanager/bullet/addBullet";
			return HttpUtil.postJson(url, toJson(danmu));
		}

		protected void onPublished(String json) {
			if (listener != null) {
				DanmuJsonTO summary = HttpUtil.parseJson(json,
						DanmuJsonTO.class);
				if (summary != null) {
					listener.notifyData(summary);
				} else {
					listener.onRequestFailed(new Exception());
				}
			}
		}

		@Override
		public void run() {
			String json = sendToServer();
			onPublished(json);
		}
	}

	final class LoadBulletTask implements Runnable {
		/**
		 * Set from the child list size in waitForBullets and read by DanmuCountUiTask; stays 0
		 * when there are no bullets.
		 */
		int danmuCount = 0;
		String key;
		private Context context;

		public LoadBulletTask(String key, Context context,
				boolean updateCount) {
			this.key = key;
			this.context = context;
		}

		DanmuManager getManager() {
			return DanmuManager.this;
		}

		/**
		 * Does nothing if the page changed while waiting. The key is checked again before building
		 * the loader because it can change after the UI task is posted. The loader is built even
		 * when waiting failed, with success passed to setEnabled.
		 */
		protected void startPlayback(boolean success) {
			if (isCurrentKey(key)) {
				if (DanmuManager.this.activity != null) {
					DanmuManager.this.activity.runOnUiThread(new DanmuCountUiTask(this));
				}
				BookEntry entry = getBookEntry(key);
				if (entry != null && isCurrentKey(key)) {
					danmuLoader = new DanmuLoader(context, entry.bookType, entry.bookId,
							entry.chapterId, entry.picPosition);
					danmuLoader.setEnabled(success);
					danmakuView.setCallback(new DanmuStateListener(this));
					try {
						danmakuView.a(danmuLoader);
					} catch (Exception e) {
					}
				}
			}
		}

		/**
		 * Returns true only if bullets exist for the key and markLoaded is called for it while
		 * waiting. Waiting ends after 15000 ms (about 75 polls at 200 ms), on losing the network,
		 * after release, or when the key stops being current.
		 */
		protected boolean waitForBullets() {
			if (danmakuView == null) {
				return false;
			}
			try {
				// These view calls and the zero count run before the possibly slow getBullet, and
				// their exceptions are ignored so loading still goes on.
				danmakuView.c();
				danmakuView.h();
				danmakuView.a();
				DanmuManager.this.updateDanmuCount(0);
			} catch (Exception e) {
			}
			BookEntry entry = DanmuManager.this.getBookEntry(key);
			if (entry == null) {
				return false;
			}

			DanmuJsonTO bullet = DanmuManager.this.getBullet(context,
					entry.bookType, entry.bookId, entry.chapterId,
					entry.picPosition);
			if (bullet != null) {
				if (bullet.getChild() != null) {
					danmuCount = bullet.getChild().size();
				}

				long start = System.currentTimeMillis();
				while (true) {
					// Loaded state is checked before the timeout test, so a key marked during the
					// last sleep is still accepted.
					if (DanmuManager.this.isLoaded(key)) {
						return true;
					}
					if (System.currentTimeMillis() - start < 15000
							&& NetworkUtil.isNetworkAvailable(context)
							&& !released) {
						if (!isCurrentKey(key)) {
							return false;
						}
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							AppLog.error(e.getMessage(), e);
						}
					} else {
						break;
					}
				}
			}
			return false;
		}

		@Override
		public void run() {
			boolean success = this.waitForBullets();
			this.startPlayback(success);
		}
	}
}
