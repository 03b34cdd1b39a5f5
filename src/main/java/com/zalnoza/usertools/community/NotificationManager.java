package com.zalnoza.usertools.community;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.util.HttpUtil;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.PrefsStore;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Polls the server for new notifications while a user is logged in. The answer is kept in the
 * preference "spHasNewNotification", and a new one posts a message with arg1 1 to handler (see
 * PromptHandler). Also loads the reply a notification points at.
 */
public class NotificationManager {

    private static NotificationManager instance;

    private static final long POLL_INTERVAL = 60000L;

    public Handler handler;

    private Timer timer;

    public static NotificationManager getInstance() {
        if (instance == null) {
            instance = new NotificationManager();
        }
        return instance;
    }

    /** Starts polling once; later calls while it runs do nothing. */
    public synchronized void startPolling(Context context) {
        if (timer == null) {
            final Context appContext = context.getApplicationContext();
            timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    checkNew(appContext);
                }
            }, 0L, POLL_INTERVAL);
        }
    }

    public synchronized void stopPolling() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public boolean hasNewNotification(Context context) {
        return (Boolean) PrefsStore.get(context, "spHasNewNotification", false);
    }

    // polling stops once the user has logged out
    private void checkNew(Context context) {
        ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(context);
        if (paramTO == null) {
            stopPolling();
            return;
        }
        String result = HttpUtil.httpGet("http://u.service.example/usermanagerapi/usermanager/notification/hasNew?email="
                + Uri.encode(paramTO.getEmail()) + "&token=" + Uri.encode(paramTO.getToken()));
        if (result == null) {
            return;
        }
        boolean hasNew = "1".equals(result.trim());
        PrefsStore.put(context, "spHasNewNotification", hasNew);
        Handler target = handler;
        if (hasNew && target != null) {
            Message message = target.obtainMessage();
            message.arg1 = 1;
            target.sendMessage(message);
        }
    }

    /**
     * Loads the reply (or the topic or work) a notification points at, with the replies made to
     * it in child.
     */
    public void fetchReplies(Context ctx, int page, String topicId, String replyId,
                             ResultCallback<CommunityJsonTO> cb, boolean isWork) {
        if (!NetworkUtil.isNetworkAvailable(ctx)) {
            if (cb != null) cb.onRequestFailed(new Exception());
            return;
        }
        String url = "http://u.service.example/usermanagerapi/usermanager/notification/getReplyDetail/" + topicId + "/"
                + replyId + "/" + page + "?isWork=" + isWork;
        new JsonRequestTask<CommunityJsonTO>(CommunityJsonTO.class, cb).execute(url);
    }
}
