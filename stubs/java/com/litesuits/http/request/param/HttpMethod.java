/* Stand-in for LiteHttp's HttpMethod: the two methods the app sends. Not the real library. */
package com.litesuits.http.request.param;

public enum HttpMethod {
    Get, Post
}
