/* Stand-in for LiteHttp's HttpStatus: the status line of a response. Not the real library. */
package com.litesuits.http.data;

public class HttpStatus {
    private final int code;
    private final String reason;

    public HttpStatus(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code + " " + reason;
    }
}
