/*
 * Runs a user request off the main thread and delivers the parsed user on the main thread.
 * doInBackground posts JSON through HttpUtil. onPostExecute hands the response to handleResponse,
 * which parses it, lets the subclass act through handleUser, and only then notifies the callback.
 */
package com.zalnoza.usertools.profile;

import android.content.Context;
import android.os.AsyncTask;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.UserJsonTO;
import com.zalnoza.util.HttpUtil;

/**
 * abstract task process the logic of http request sending and result receiving
 * 
 *
 */
public abstract class AbstractUserTask extends AsyncTask<String, Void, String> {

    protected ResultCallback<UserJsonTO> callback;

    protected Context context;

    public AbstractUserTask(Context context, ResultCallback<UserJsonTO> callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected String doInBackground(String... args) {
        return request(args);
    }

    /**
     * Needs at least two arguments, passed in order to postJson; with fewer, the background step
     * throws.
     */
    protected String request(String... args) {
        return HttpUtil.postJson(args[0], args[1]);
    }

    /**
     * handleUser runs before the callback, so any local save it makes is finished when the
     * callback fires. The callback may be null, and then only handleUser runs.
     */
    protected void handleResponse(String response) {
        super.onPostExecute(response);

        UserJsonTO user = HttpUtil.parseUser(response);

        handleUser(user);
        
        if (callback != null) {
            callback.notifyData(user);
        }
    }
    
    protected abstract void handleUser(UserJsonTO user);

    @Override
    protected void onPostExecute(String result) {
        handleResponse(result);
    }

}
