/*
 * Singleton for the user's favorites. addFavorite and removeFavorite post email, token and the
 * entity's resource id and type as JSON, and report success only when the reply is exactly "1".
 * fetchFavorites starts a FavoritesFetchTask thread at most once per 30 seconds. syncFavorites
 * indexes local favorites by type plus resource id and passes the index, both DAOs and the
 * listener to a FavoriteSyncCallback. Without account params, calls return false or do nothing.
 */
package com.zalnoza.usertools.community;

import android.content.Context;

import com.zalnoza.database.FamesDatabaseHelper;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.dao.DataQueueDao;
import com.zalnoza.usertools.common.dao.FavoriteDAO;
import com.zalnoza.usertools.common.entity.FavoriteInfoEntity;
import com.zalnoza.usertools.common.to.FavoriteJsonTO;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteManager {

	private static FavoriteManager instance;

	/**
	 * Static, so the 30-second window is shared by every caller in the process.
	 */
	private static long lastFetchTime = 0;

	public interface SyncListener {
		void onSynced();
	}

	public static FavoriteManager getInstance() {
		if (instance == null) {
			instance = new FavoriteManager();
		}

		return instance;
	}

	/**
	 * add favorite
	 */
	public boolean addFavorite(Context context, FavoriteInfoEntity entity,
			ParamTO params) {
		if (params == null) {
			return false;
		}
		String url = "http://u.service.example/usermanagerapi/usermanager/fa/favorite";
		String reply = HttpUtil.postJson(url, buildFavoriteJson(
				params.getEmail(), params.getToken(), entity));
		// Any other reply, including null, counts as failure.
		if ("1".equals(reply)) {
			return true;
		}
		return false;
	}

	/**
	 * remove favorite
	 */
	public boolean removeFavorite(Context context, FavoriteInfoEntity entity,
			ParamTO params) {
		if (params == null) {
			return false;
		}
		String url = "http://u.service.example/usermanagerapi/usermanager/fa/unfavorite";
		String reply = HttpUtil.postJson(url, buildFavoriteJson(
				params.getEmail(), params.getToken(), entity));
		if ("1".equals(reply)) {
			return true;
		}
		return false;
	}

	/**
	 * fetch favorites from server
	 */
	public void fetchFavorites(Context context,
			ResultCallback<FavoriteJsonTO> result) {
		ParamTO params = UserAccountService.getInstance().getCurrentParams(
				context);
		if (params == null) {
			return;
		}

		// lastFetchTime starts at 0, so the first call always runs. A call 10 s after a fetch is
		// dropped without ever calling result, while one 31 s later starts a new thread.
		if (System.currentTimeMillis() - lastFetchTime > 30000) {
			new Thread(new FavoritesFetchTask(this, params, result)).start();
			lastFetchTime = System.currentTimeMillis();
		}
	}

	/**
	 * A null entity yields a body with only email and token.
	 */
	String buildFavoriteJson(String email, String token,
			FavoriteInfoEntity entity) {
		JSONObject obj = new JSONObject();
		try {
			obj.accumulate("email", email);
			obj.accumulate("token", token);
			if (entity != null) {
				obj.accumulate("resourceId", entity.getResourceId());
				obj.accumulate("type", entity.getType());
			}
		} catch (JSONException e) {
		}
		return obj.toString();
	}

	/**
	 * Returns null, not an empty map, for null or empty input; a later entity with the same key
	 * replaces an earlier one.
	 */
	public Map<String, FavoriteInfoEntity> indexFavorites(
			List<FavoriteInfoEntity> favorites) {
		Map<String, FavoriteInfoEntity> result = null;
		if (favorites != null && !favorites.isEmpty()) {
			result = new HashMap<String, FavoriteInfoEntity>();
			for (FavoriteInfoEntity entity : favorites) {
				result.put(this.joinKey(entity.getType(),
						entity.getResourceId()), entity);
			}
		}
		return result;
	}

	/**
	 * Joins with no separator, so type "book" and id "12" give "book12", matching the keys
	 * indexFavorites builds.
	 */
	public String joinKey(String type, String resourceId) {
		return type + resourceId;
	}

	/**
	 * synchronize favorites with server.
	 */
	public void syncFavorites(Context context, SyncListener listener) {
		ParamTO params = UserAccountService.getInstance().getCurrentParams(
				context);
		// Both DAOs are built and local favorites read even when fetchFavorites then skips the
		// request inside its 30-second window.
		if (params != null) {
			DataQueueDao queueDao = new DataQueueDao(
					new FamesDatabaseHelper(context, null));
			FavoriteDAO dao = new FavoriteDAO(context);
			List<FavoriteInfoEntity> favorites = dao.findAllFavorites();
			Map<String, FavoriteInfoEntity> index = this
					.indexFavorites(favorites);
			this.fetchFavorites(context, new FavoriteSyncCallback(this, index,
					queueDao, dao, listener));
		}
	}

	/**
	 * synchronize favorites with server.
	 */
	public void syncFavorites(Context context) {
		// Same sync with a null SyncListener.
		this.syncFavorites(context, null);
	}
}
