/* Stand-in for LiteHttp's HttpClientException: the request could not be built or the reply not read (bad URL, bad JSON). Not the real library. */
package com.litesuits.http.exception;

public class HttpClientException extends HttpException {
    public HttpClientException(Exception cause) {
        super(String.valueOf(cause), cause);
    }
}
