/*
 * A lazily created singleton that fetches one page of the logged-in user's notifications through
 * JsonRequestTask. It fails the callback at once when there is no network or no session.
 */
package com.zalnoza.usertools.community;

import android.content.Context;
import android.net.Uri;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.NotificationJsonTO;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.PrefsStore;

/**
 * Loads the current user's notifications page by page. The server marks them read, so the
 * new-notification flag is cleared.
 */
public class NotificationRequestManager {

    private static NotificationRequestManager instance;

    public static NotificationRequestManager getInstance() {
        if (instance == null) {
            instance = new NotificationRequestManager();
        }
        return instance;
    }

    /**
     * isWork is accepted but never used in building the request.
     */
    public void fetchNotifications(Context ctx, int page, ResultCallback<NotificationJsonTO> cb, boolean isWork) {
        ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(ctx);
        // On either failure, onRequestFailed runs on the caller's thread before any task starts; a
        // null cb is allowed and simply receives nothing.
        if (!NetworkUtil.isNetworkAvailable(ctx) || paramTO == null) {
            if (cb != null) cb.onRequestFailed(new Exception());
            return;
        }
        // The flag is cleared before the request is sent, so it stays false even if the request
        // later fails, until NotificationManager's next poll writes the server's answer again.
        PrefsStore.put(ctx, "spHasNewNotification", false);
        // The email and token are URL-encoded as query parameters, and the page number goes into
        // the path unchanged.
        String url = "http://u.service.example/usermanagerapi/usermanager/notification/getNotifications/" + page
                + "?email=" + Uri.encode(paramTO.getEmail()) + "&token=" + Uri.encode(paramTO.getToken());
        new JsonRequestTask<NotificationJsonTO>(NotificationJsonTO.class, cb).execute(url);
    }
}
