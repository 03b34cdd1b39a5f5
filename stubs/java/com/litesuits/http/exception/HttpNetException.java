/* Stand-in for LiteHttp's HttpNetException: the network failed (no connection, timeout, I/O error). Not the real library. */
package com.litesuits.http.exception;

public class HttpNetException extends HttpException {
    public HttpNetException(Exception cause) {
        super(String.valueOf(cause), cause);
    }
}
