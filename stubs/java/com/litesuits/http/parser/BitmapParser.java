/* Stand-in for LiteHttp's BitmapParser: decodes the response body into a Bitmap with BitmapFactory. Not the real library. */
package com.litesuits.http.parser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapParser {

    /** null when the body is not a picture. */
    public Bitmap parse(byte[] body) {
        return body == null ? null : BitmapFactory.decodeByteArray(body, 0, body.length);
    }
}
