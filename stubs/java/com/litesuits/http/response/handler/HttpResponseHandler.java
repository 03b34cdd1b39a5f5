/* Stand-in for LiteHttp's HttpResponseHandler: receives the raw Response on the main thread. Not the real library. */
package com.litesuits.http.response.handler;

import com.litesuits.http.response.Response;
import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;

public abstract class HttpResponseHandler {

    protected abstract void onSuccess(Response res, HttpStatus status, NameValuePair[] headers);

    protected abstract void onFailure(Response res, HttpException e);

    /** Gives HttpAsyncExcutor the callback to post on the main thread for a finished response. */
    public final Runnable prepare(final Response res) {
        return new Runnable() {
            @Override
            public void run() {
                if (res.getException() == null) {
                    onSuccess(res, res.getHttpStatus(), res.getHeaders());
                } else {
                    onFailure(res, res.getException());
                }
            }
        };
    }
}
