/* Stand-in for the Facebook SDK's HttpMethod for Graph requests. Not the real SDK. */
package com.facebook;

public enum HttpMethod {
    GET
}
