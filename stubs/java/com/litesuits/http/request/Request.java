/* Stand-in for LiteHttp's Request: URL, method (GET by default), headers and an optional BitmapParser. Not the real library. */
package com.litesuits.http.request;

import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.parser.BitmapParser;
import com.litesuits.http.request.param.HttpMethod;

import java.util.ArrayList;
import java.util.List;

public class Request {
    private final String url;
    private final BitmapParser parser;
    private final List<NameValuePair> headers = new ArrayList<NameValuePair>();
    private HttpMethod method = HttpMethod.Get;

    public Request(String url) {
        this(url, null);
    }

    public Request(String url, BitmapParser parser) {
        this.url = url;
        this.parser = parser;
    }

    public Request addHeader(String name, String value) {
        headers.add(new NameValuePair(name, value));
        return this;
    }

    public Request setMethod(HttpMethod method) {
        this.method = method;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public List<NameValuePair> getHeaders() {
        return headers;
    }

    public BitmapParser getParser() {
        return parser;
    }
}
