/* Stand-in for the LiteHttp client (not served anywhere): runs a Request over java.net.HttpURLConnection. Not the real library. */
package com.litesuits.http;

import android.content.Context;
import android.graphics.Bitmap;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.HttpServerException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiteHttpClient {

    private static LiteHttpClient instance;

    private LiteHttpClient() {
    }

    public static synchronized LiteHttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new LiteHttpClient();
        }
        return instance;
    }

    /**
     * Blocking call. Never throws: a bad URL gives HttpClientException, an I/O failure
     * HttpNetException and a status of 400 or more HttpServerException, all kept in the Response.
     */
    public Response execute(Request request) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(request.getMethod() == HttpMethod.Post ? "POST" : "GET");
            for (NameValuePair header : request.getHeaders()) {
                conn.setRequestProperty(header.getName(), header.getValue());
            }
            if (request.getMethod() == HttpMethod.Post) {
                // No body setter is called by the app: a POST goes out with an empty body.
                conn.setDoOutput(true);
                conn.getOutputStream().close();
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] body = read(in);
            List<NameValuePair> headers = new ArrayList<NameValuePair>();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                if (e.getKey() != null) {
                    for (String value : e.getValue()) {
                        headers.add(new NameValuePair(e.getKey(), value));
                    }
                }
            }
            HttpException error = code >= 400 ? new HttpServerException(code) : null;
            Bitmap bitmap = error == null && request.getParser() != null ? request.getParser().parse(body) : null;
            return new Response(new HttpStatus(code, conn.getResponseMessage()),
                    headers.toArray(new NameValuePair[0]), body, bitmap, error);
        } catch (MalformedURLException | IllegalArgumentException e) {
            return new Response(null, new NameValuePair[0], null, null, new HttpClientException(e));
        } catch (IOException e) {
            return new Response(null, new NameValuePair[0], null, null, new HttpNetException(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
        }
        return out.toByteArray();
    }
}
