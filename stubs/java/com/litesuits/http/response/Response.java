/* Stand-in for LiteHttp's Response: status, headers, body, decoded bitmap and the failure, if any. Not the real library. */
package com.litesuits.http.response;

import android.graphics.Bitmap;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;

import java.nio.charset.StandardCharsets;

public class Response {
    private final HttpStatus status;
    private final NameValuePair[] headers;
    private final byte[] body;
    private final Bitmap bitmap;
    private final HttpException exception;

    public Response(HttpStatus status, NameValuePair[] headers, byte[] body, Bitmap bitmap, HttpException exception) {
        this.status = status;
        this.headers = headers;
        this.body = body;
        this.bitmap = bitmap;
        this.exception = exception;
    }

    /** True for a 2xx reply with no failure. */
    public boolean isSuccess() {
        return exception == null && status != null && status.getCode() >= 200 && status.getCode() < 300;
    }

    /** The body decoded by the request's BitmapParser; null without a parser or for a non-picture body. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The body as UTF-8 text, null when nothing was received. */
    public String getString() {
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }

    public HttpStatus getHttpStatus() {
        return status;
    }

    public NameValuePair[] getHeaders() {
        return headers;
    }

    public HttpException getException() {
        return exception;
    }
}
