/*
 * Builds GET URLs for profile pages and sends them asynchronously. Own-home and others'-info
 * requests share requestUserCenter and UserCenterHandler. The favorite list has its own path with
 * FavoriteListHandler, and the community list is handed to CommunityManager. Every path except the
 * community list checks the network first and reports failure through the callback without sending
 * anything.
 */
package com.zalnoza.usertools.community;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.common.to.FavoriteJsonTO;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.usertools.common.to.UserCenterJsonTO;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.zalnoza.util.NetworkUtil;

public class UserHomeService {
    private static UserHomeService instance;

    public static UserHomeService getInstance() {
        if (instance == null) {
            instance = new UserHomeService();
        }
        return instance;
    }

    /**
     * Uses https, unlike the other URLs here. The email is URL-encoded, but the token is appended
     * as is.
     */
    public void getMyHome(Context context, String userEmail, String token,
                          ResultCallback<UserCenterJsonTO> callback) {
        String url = "https://u.mangahub.example/usermanagerapi/usermanager/apphome/showMyHome" + "?email="
                + encodeParam(userEmail) + "&token" + "=" + token;

        requestUserCenter(url, context, callback);
    }

    private void requestUserCenter(String url, Context context,
                                   ResultCallback<UserCenterJsonTO> callback) {
        // When offline, the callback gets a plain Exception, and any error it throws is swallowed.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (callback != null) {
                try {
                    callback.onRequestFailed(new Exception());
                } catch (Exception e1) {

                }
            }

            return;
        }
        LiteHttpClient client = LiteHttpClient.getInstance(context);
        HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
        Request request = new Request(url);
        request.setMethod(HttpMethod.Get);

        asyncExcutor
                .execute(client, request, new UserCenterHandler(this, callback));
    }

    public void getOthersInfo(Context context, String userEmail,
                              ResultCallback<UserCenterJsonTO> callback) {
        // The logged-in email is sent as currentEmail, but it is blanked when the viewer is
        // looking at their own profile. If a@x is logged in and asks for a@x, the URL ends with
        // "currentEmail=".
        ParamTO param = UserAccountService.getInstance().getCurrentParams(
                context);
        String currentEmail = "";
        if (param != null) {
            currentEmail = param.getEmail();
            if (currentEmail.equals(userEmail)) {
                currentEmail = "";
            }
        }
        String url = "http://u.mangahub.example/usermanagerapi/usermanager/apphome/showOthersInfo" + "?email="
                + encodeParam(userEmail) + "&currentEmail" + "=" + encodeParam(currentEmail);

        requestUserCenter(url, context, callback);
    }

    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on Java platforms, so this fallback is not expected to
            // run.
            return value;
        }
    }

    public void getCommunityList(Context context, String userEmail, int page,
                                 ResultCallback<CommunityJsonTO> callback) {

        String url = "http://u.mangahub.example/usermanagerapi/usermanager/apphome/getUserCommunityList"
                + "?email=" + encodeParam(userEmail) + "&page" + "=" + page;

        // Paging is controlled by the page number in the query string.
        CommunityManager.getInstance().executeGet(url, context, callback);

    }

    public void getFavoriteList(Context context, String userEmail,
                                ResultCallback<FavoriteJsonTO> callback) {
        String url = "http://u.mangahub.example/usermanagerapi/usermanager/apphome/getOtherFavoriteList"
                + "?email=" + encodeParam(userEmail);
        // When offline, the callback gets an HttpNetException, and the request is skipped.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (callback != null) {
                try {
                    callback.onRequestFailed(new HttpNetException(
                            new Exception()));
                } catch (Exception e) {

                }
            }
            return;
        }

        LiteHttpClient client = LiteHttpClient.getInstance(context);
        HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
        Request request = new Request(url);
        request.setMethod(HttpMethod.Get);
        asyncExcutor.execute(client, request, new FavoriteListHandler(this, callback));
    }
}
