/*
 * Stand-in for LiteHttp's HttpModelHandler: the JSON body is turned with Gson into T, the type argument
 * the subclass gives this class, and handed to onSuccess on the main thread. Not the real library.
 */
package com.litesuits.http.response.handler;

import com.google.gson.Gson;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class HttpModelHandler<T> {

    private static final Gson GSON = new Gson();

    protected abstract void onSuccess(T data, Response res);

    protected abstract void onFailure(HttpException e, Response res);

    /**
     * Called on the background thread: parses the body, then gives HttpAsyncExcutor the callback to
     * post on the main thread. An empty body gives null data; a body that is not T fails with
     * HttpClientException.
     */
    public final Runnable prepare(final Response res) {
        T data = null;
        HttpException error = res.getException();
        if (error == null) {
            try {
                data = GSON.fromJson(res.getString(), modelType());
            } catch (RuntimeException e) {
                error = new HttpClientException(e);
            }
        }
        final T model = data;
        final HttpException failure = error;
        return new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    onSuccess(model, res);
                } else {
                    onFailure(failure, res);
                }
            }
        };
    }

    /** T as given by the subclass that extends HttpModelHandler; Object for a raw subclass. */
    private Type modelType() {
        Class<?> c = getClass();
        while (c.getSuperclass() != HttpModelHandler.class) {
            c = c.getSuperclass();
        }
        Type t = c.getGenericSuperclass();
        return t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : Object.class;
    }
}
