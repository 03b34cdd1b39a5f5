/*
 * Manages the account session and requests to the user service. Login, registration and profile
 * edits are built as JSON from a UserJsonTO and handed to the profile task classes. The session
 * lives in PrefsStore as two entries: "userToken" holds the token, and an entry keyed by the token
 * value holds the email. getCurrentUser and the update methods follow that token-to-email chain to
 * find the UserInfoEntity in the local database. saveSession writes the session and triggers
 * refreshes in other singletons; logout clears it, clears caches, queues and local favorites, and
 * then notifies the server.
 */
package com.zalnoza.usertools.community;

import android.content.Context;
import android.os.StrictMode;
import android.text.TextUtils;

import com.zalnoza.database.FamesDatabaseHelper;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.dao.DataQueueDao;
import com.zalnoza.usertools.common.dao.FavoriteDAO;
import com.zalnoza.usertools.common.dao.UserInfoDao;
import com.zalnoza.usertools.common.entity.UserInfoEntity;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.usertools.common.to.UserJsonTO;
import com.zalnoza.usertools.profile.UserFetchTask;
import com.zalnoza.usertools.profile.UserFieldUpdateTask;
import com.zalnoza.usertools.profile.UserInfoFetchTask;
import com.zalnoza.usertools.profile.UserLoginTask;
import com.zalnoza.usertools.profile.UserUpdateTask;
import com.zalnoza.usertools.sync.FavoriteQueue;
import com.zalnoza.util.AppLog;
import com.zalnoza.util.HttpUtil;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.PrefsStore;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountService {

    private static UserAccountService instance;

    public final long timeoutMillis = 120000L;

    /**
     * Created lazily on the first call.
     */
    public static UserAccountService getInstance() {
        if (instance == null) {
            instance = new UserAccountService();
        }
        return instance;
    }

    // No device id is reported to the server.
    private String getDeviceId(Context context) {
        // Because this returns null, deviceId is left unset on every request body built here.
        return null;
    }

    /**
     * The body carries only email, password and deviceId; UserLoginTask receives the URL and the
     * JSON string.
     */
    public void login(final Context context, String email, String password, ResultCallback<UserJsonTO> callback) {
        UserJsonTO to = new UserJsonTO();
        to.setPassword(password);
        to.setEmail(email);
        to.setDeviceId(getDeviceId(context));
        String jsonStr = toJson(to);
        String url = "http://u.mangahub.example/usermanagerapi/usermanager/system/loginAppNew";
        new UserLoginTask(context, callback).execute(url, jsonStr);
    }

    /**
     * The entity itself is also handed to UserInfoFetchTask, along with the URL and body.
     */
    public void register(final Context context, UserInfoEntity user, ResultCallback<UserJsonTO> callback) {
        UserJsonTO to = new UserJsonTO();
        to.setUserName(user.getUserName());
        to.setPassword(user.getPassword());
        to.setEmail(user.getEmail());
        to.setDeviceId(getDeviceId(context));
        String jsonStr = toJson(to);
        String url = "http://u.mangahub.example/usermanagerapi/usermanager/user/registerApp";
        new UserInfoFetchTask(context, callback, user).execute(url, jsonStr);
    }

    /**
     * Sends fbaccount in place of a password; the rest matches register.
     */
    public void registerWithFacebook(final Context context, UserInfoEntity user, ResultCallback<UserJsonTO> callback) {
        UserJsonTO to = new UserJsonTO();
        to.setUserName(user.getUserName());
        to.setEmail(user.getEmail());
        to.setFbaccount(user.getFbAccount());
        to.setDeviceId(getDeviceId(context));
        String jsonStr = toJson(to);
        String url = "http://u.mangahub.example/usermanagerapi/usermanager/user/registerFacebookUserApp";
        new UserInfoFetchTask(context, callback, user).execute(url, jsonStr);
    }

    /**
     * The email is stored under the token string itself, so every later lookup goes token, then
     * email. onLoggedIn runs only after both entries are written.
     */
    public void saveSession(Context context, String token, String email) {
        PrefsStore.put(context, "userToken", token);
        PrefsStore.put(context, token, email);
        onLoggedIn(context);
    }

    /**
     * Refreshes like data in three other services, starts notification polling and sets the
     * login-prompt flags to true.
     */
    public void onLoggedIn(Context context) {
        CommunityManager.getInstance().refreshLikes(context);
        CommentApi.getInstance().loadUserLikes(context, null);
        FamesApi.getInstance().refreshLikes(context);

        NotificationManager.getInstance().startPolling(context);

        setLoginPromptsEnabled(context, true);

    }

    /**
     * Writes the same flag to all eight prompt keys.
     */
    public void setLoginPromptsEnabled(Context context, boolean flag) {
        PrefsStore.put(context, "LOGIN_ILLUS_NEW", flag);
        PrefsStore.put(context, "LOGIN_ILLUS_POPULAR", flag);
        PrefsStore.put(context, "LOGIN_ILLUS_RANKING", flag);
        PrefsStore.put(context, "LOGIN_STRIPS_NEW", flag);
        PrefsStore.put(context, "LOGIN_STRIPS_POPULAR", flag);
        PrefsStore.put(context, "LOGIN_STRIPS_RANKING", flag);
        PrefsStore.put(context, "LOGIN_COMMUNITY_NEW", flag);
        PrefsStore.put(context, "LOGIN_COMMUNITY_POP", flag);
    }

    /**
     * Does nothing when no token is stored.
     */
    public void logout(Context context) {
        String token = (String) PrefsStore.get(context, "userToken", "");
        if (token != null && !"".equals(token)) {
            // The email must be read before the token entry is removed, because the token is the
            // key that leads to it.
            String userEmail = (String) PrefsStore.get(context, token, "");

            // Removes an entry keyed by the email string itself.
            PrefsStore.remove(context, userEmail);
            PrefsStore.remove(context, token);
            PrefsStore.remove(context, "userToken");
            PrefsStore.remove(context, "userProfileAvatar");
            PrefsStore.remove(context, "spHasNewNotification");
            PrefsStore.remove(context, "sp_self_favorite_select_type");

            // The prompt flags are set to true here, just as they are on login.
            setLoginPromptsEnabled(context, true);

            CommunityManager.getInstance().clearLikeCache();
            FamesApi.getInstance().clearLikeCache();
            CommentApi.getInstance().clearCache();
            FavoriteQueue.cancel();

            // Errors while clearing the local database are swallowed, so the server logout below
            // still runs.
            try {
                FamesDatabaseHelper db = new FamesDatabaseHelper(context, null);
                DataQueueDao queueDao = new DataQueueDao(db);
                queueDao.deleteAll();

                FavoriteDAO favoriteDAO = new FavoriteDAO(context);
                favoriteDAO.deleteAll();
            } catch (Exception e) {
            }

            // Sent last, with the token as a query parameter; UserJsonHandler receives and ignores
            // the reply.
            String url = "http://u.mangahub.example/usermanagerapi/usermanager/system/logout?token=" + token;
            requestLogout(context, url);
        }
    }

    /**
     * Returns null when there is no session; otherwise it returns whatever queryByEmail returns
     * for the session email.
     */
    public UserInfoEntity getCurrentUser(Context context) {
        UserInfoEntity userInfo = null;
        String token = (String) PrefsStore.get(context, "userToken", "");
        if (token != null && !"".equals(token)) {
            FamesDatabaseHelper db = new FamesDatabaseHelper(context, null);
            UserInfoDao dao = new UserInfoDao(db);
            String userEmail = (String) PrefsStore.get(context, token, "");

            userInfo = dao.queryByEmail(userEmail);
        }

        return userInfo;
    }

    /**
     * Starts an upload thread only when there is a session, a matching user row exists, and that
     * row has no image URL yet.
     */
    public void uploadPendingAvatar(Context context) {
        String token = (String) PrefsStore.get(context, "userToken", "");
        if (token == null || "".equals(token)) {
            return;
        }

        FamesDatabaseHelper db = new FamesDatabaseHelper(context, null);
        UserInfoDao dao = new UserInfoDao(db);
        String userEmail = (String) PrefsStore.get(context, token, "");
        UserInfoEntity entity = dao.queryByEmail(userEmail);

        if (entity != null && (entity.getImageUrl() == null || "".equals(entity.getImageUrl()))) {
            new Thread(new AvatarUploadTask(this, context, token)).start();
        }
    }

    /**
     * Called by AvatarUploadTask with the server's URL. It looks up the token again instead of
     * using the task's token, so the URL goes to whichever user is logged in now. A null context,
     * missing session or missing row returns silently.
     */
    public void updateAvatarUrl(Context context, String url) {
        if (context != null) {
            String token = (String) PrefsStore.get(context, "userToken", "");
            if (token == null || "".equals(token)) {
                return;
            }

            FamesDatabaseHelper db = new FamesDatabaseHelper(context, null);
            UserInfoDao dao = new UserInfoDao(db);
            final String sessionEmail = (String) PrefsStore.get(context, token, "");
            UserInfoEntity entity = dao.queryByEmail(sessionEmail);
            if (entity == null) {
                return;
            }

            entity.setImageUrl(url);
            dao.update(entity);
        }
    }

    /**
     * Uses the same lookup as updateAvatarUrl but sets the background field.
     */
    public void updateBackground(Context context, String url) {
        if (context != null) {
            String token = (String) PrefsStore.get(context, "userToken", "");
            if (token == null || "".equals(token)) {
                return;
            }

            FamesDatabaseHelper db = new FamesDatabaseHelper(context, null);
            UserInfoDao dao = new UserInfoDao(db);
            final String sessionEmail = (String) PrefsStore.get(context, token, "");
            UserInfoEntity entity = dao.queryByEmail(sessionEmail);
            if (entity == null) {
                return;
            }

            entity.setBackground(url);
            dao.update(entity);
        }
    }

    /**
     * When offline, the callback gets an HttpNetException and no request is sent. The body carries
     * the old password under "password", together with "newPassword" and the token.
     */
    public void changePassword(Context context, String oldPassword, String newPassword, ResultCallback callback) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onRequestFailed(new HttpNetException(new Exception()));
            }
            return;
        }

        UserJsonTO to = new UserJsonTO();
        String token = (String) PrefsStore.get(context, "userToken", "");
        to.setPassword(oldPassword);
        to.setToken(token);
        to.setNewPassword(newPassword);
        String jsonStr = toJson(to);
        String url = "http://u.mangahub.example/usermanagerapi/usermanager/user/changepassword";
        new UserUpdateTask(context, callback).execute(url, jsonStr);
    }

    /**
     * Each field update passes its own number to UserFieldUpdateTask (1001 here; 1008, 1007, 1003,
     * 1004 and 1005 below).
     */
    public void updateUserName(Context context, String newName, String password, ResultCallback callback) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onRequestFailed(new HttpNetException(new Exception()));
            }
            return;
        }

        UserJsonTO to = new UserJsonTO();
        String token = (String) PrefsStore.get(context, "userToken", "");
        to.setPassword(password);
        to.setToken(token);
        to.setUserName(newName);
        String jsonStr = toJson(to);
        String url = "http://u.mangahub.example/usermanagerapi/usermanager/user/updateuser";
        new UserFieldUpdateTask(context, callback, 1001).execute(url, jsonStr);
    }

    /**
     * Only the token and remarks are sent; no password is required.
     */
    public void updateRemarks(Context context, String remarks, ResultCallback callback) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onRequestFailed(new HttpNetException(new Exception()));
            }
            return;
        }

        UserJsonTO to = new UserJsonTO();
        String token = (String) PrefsStore.get(context, "userToken", "");
        to.setToken(token);
        to.setRemarks(remarks);
        String jsonStr = toJson(to);
        String url = "http://u.mangahub.example/usermanagerapi/usermanager/user/setRemarks";
        new UserFieldUpdateTask(context, callback, 1008).execute(url, jsonStr);
    }

    public void updateDisplayName(Context context, String displayName, String password, ResultCallback callback) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onRequestFailed(new HttpNetException(new Exception()));
            }
            return;
        }

        UserJsonTO to = new UserJsonTO();
        String userToken = (String) PrefsStore.get(context, "userToken", "");
        to.setPassword(password);
        to.setToken(userToken);
        // Line breaks are removed, so "Ann\r\nLee" becomes "AnnLee". A null name stays null and is
        // left out of the body.
        if (displayName != null) {
            displayName = displayName.replaceAll("\n", "");
            displayName = displayName.replaceAll("\r", "");
        }
        to.setDisplayName(displayName);
        String jsonStr = toJson(to);
        String url = "http://u.mangahub.example/usermanagerapi/usermanager/user/updateDisplayName";
        new UserFieldUpdateTask(context, callback, 1007).execute(url, jsonStr);


    }

    public void updateGender(Context context, String gender, ResultCallback callback) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onRequestFailed(new HttpNetException(new Exception()));
            }
            return;
        }

        UserJsonTO to = new UserJsonTO();
        String token = (String) PrefsStore.get(context, "userToken", "");
        to.setToken(token);
        to.setGender(gender);
        String jsonStr = toJson(to);
        String url = "http://u.mangahub.example/usermanagerapi/usermanager/user/setGender";
        new UserFieldUpdateTask(context, callback, 1003).execute(url, jsonStr);
    }

    public void updateAge(Context context, String age, ResultCallback callback) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onRequestFailed(new HttpNetException(new Exception()));
            }
            return;
        }

        UserJsonTO to = new UserJsonTO();
        String token = (String) PrefsStore.get(context, "userToken", "");
        to.setToken(token);
        to.setAge(age);
        String jsonStr = toJson(to);
        String url = "http://u.mangahub.example/usermanagerapi/usermanager/user/setAge";
        new UserFieldUpdateTask(context, callback, 1004).execute(url, jsonStr);
    }

    public void updateLocation(Context context, String location, ResultCallback callback) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onRequestFailed(new HttpNetException(new Exception()));
            }
            return;
        }

        UserJsonTO to = new UserJsonTO();
        String token = (String) PrefsStore.get(context, "userToken", "");
        to.setToken(token);
        // Unlike displayName, location must not be null. Line breaks are removed before trimming,
        // so " Paris \n" becomes "Paris".
        location = location.replaceAll("\n", "");
        location = location.replaceAll("\r", "");
        location = location.trim();

        to.setLocation(location);
        String jsonStr = toJson(to);
        String url = "http://u.mangahub.example/usermanagerapi/usermanager/user/setLocation";
        new UserFieldUpdateTask(context, callback, 1005).execute(url, jsonStr);
    }

    /**
     * Returns null without a session; otherwise it returns the token and the email found under it.
     */
    public ParamTO getCurrentParams(Context context) {
        ParamTO to = null;
        String token = (String) PrefsStore.get(context, "userToken", "");
        if (token != null && !"".equals(token)) {
            String userEmail = (String) PrefsStore.get(context, token, "");
            to = new ParamTO();
            to.setEmail(userEmail);
            to.setToken(token);
        }
        return to;
    }

    /**
     * Fires an async POST that carries no body.
     */
    private void requestLogout(Context context, String url) {
        LiteHttpClient client = LiteHttpClient.getInstance(context);
        HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
        Request request = new Request(url);
        request.setMethod(HttpMethod.Post);
        asyncExcutor.execute(client, request, new UserJsonHandler(this));
    }

    /**
     * Accumulates all twelve fields. A field left null is omitted, because org.json drops a name
     * whose value is null. On JSONException the object built so far is still returned.
     */
    private String toJson(UserJsonTO to) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.accumulate("userName", to.getUserName());
            jsonObj.accumulate("password", to.getPassword());
            jsonObj.accumulate("fbaccount", to.getFbaccount());
            jsonObj.accumulate("email", to.getEmail());
            jsonObj.accumulate("token", to.getToken());
            jsonObj.accumulate("newPassword", to.getNewPassword());
            jsonObj.accumulate("remarks", to.getRemarks());
            jsonObj.accumulate("gender", to.getGender());
            jsonObj.accumulate("age", to.getAge());
            jsonObj.accumulate("location", to.getLocation());
            jsonObj.accumulate("deviceId", to.getDeviceId());
            jsonObj.accumulate("displayName", to.getDisplayName());
        } catch (JSONException e) {
            AppLog.error(e.getMessage(), e);
        }
        return jsonObj.toString();
    }

    /**
     * Returns null for an empty token without touching the file; otherwise it returns the upload
     * response, which AvatarUploadTask treats as the avatar URL. Setting StrictMode to permitAll
     * on the calling thread stops the blocking network call from being flagged there, and the
     * setting stays in effect for that thread afterwards.
     */
    public String uploadHeadFile(String file_url, String token) {
        if (TextUtils.isEmpty(token)) return null;
        File myFile = new File(file_url);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String response = HttpUtil.uploadFile(myFile,
                "http://u.mangahub.example/usermanagerapi/usermanager/user/uploadHeadFile?token=" + token);
        return response;
    }

    /**
     * Same as uploadHeadFile but posts to the background-image endpoint.
     */
    public String uploadBackgroundFile(String file_url, String token) {
        if (TextUtils.isEmpty(token)) return null;
        File myFile = new File(file_url);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String response = HttpUtil.uploadFile(myFile,
                "http://u.mangahub.example/usermanagerapi/usermanager/user/uploadBackgroundMb?token=" + token);
        return response;
    }

    /**
     * When offline, the callback gets a plain Exception rather than the HttpNetException used by
     * the other checks.
     */
    public void forgetPassword(final Context context, String email, ResultCallback callback) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onRequestFailed(new Exception());
            }
            return;
        }

        // The calling thread's StrictMode policy is relaxed before the task starts.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        UserJsonTO to = new UserJsonTO();
        to.setEmail(email);
        String jsonStr = toJson(to);
        new UserFetchTask(context, callback).execute(
                "http://u.mangahub.example/usermanagerapi/usermanager/user/forgetPassword", jsonStr);
    }

}
