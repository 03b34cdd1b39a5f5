/* Stand-in for LiteHttp's HttpAsyncExcutor: runs the request on a background thread and calls the handler back on the main thread. Not the real library. */
package com.litesuits.http.async;

import android.os.Handler;
import android.os.Looper;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.request.Request;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.litesuits.http.response.handler.HttpResponseHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpAsyncExcutor {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void execute(final LiteHttpClient client, final Request request, final HttpResponseHandler handler) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                MAIN.post(handler.prepare(client.execute(request)));
            }
        });
    }

    /** The JSON body is turned into the handler's model on the background thread. */
    public void execute(final LiteHttpClient client, final Request request, final HttpModelHandler<?> handler) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                MAIN.post(handler.prepare(client.execute(request)));
            }
        });
    }
}
