package com.zalnoza.usertools.community;

import android.os.AsyncTask;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.util.HttpUtil;

/**
 * Sends a GET (url) or a JSON POST (url, body) in the background and hands the parsed result to
 * the callback on the UI thread. No response or one that does not parse counts as a failure.
 */
class JsonRequestTask<T> extends AsyncTask<String, Void, String> {

    private final Class<T> type;

    private final ResultCallback<T> callback;

    JsonRequestTask(Class<T> type, ResultCallback<T> callback) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... args) {
        return args.length > 1 ? HttpUtil.postJson(args[0], args[1]) : HttpUtil.httpGet(args[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        if (callback != null) {
            T data = HttpUtil.parseJson(result, type);
            if (data != null) {
                callback.notifyData(data);
            } else {
                callback.onRequestFailed(new Exception());
            }
        }
    }
}
