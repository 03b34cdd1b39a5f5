/* Stand-in for LiteHttp's HttpException: base of the failures handed to onFailure. Not the real library. */
package com.litesuits.http.exception;

public abstract class HttpException extends Exception {
    protected HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
