/* Stand-in for LiteHttp's HttpServerException: the server answered with status 400 or more. Not the real library. */
package com.litesuits.http.exception;

public class HttpServerException extends HttpException {
    public HttpServerException(int status) {
        super("HTTP status " + status, null);
    }
}
