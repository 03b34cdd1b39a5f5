/*
 * Stand-in for the Facebook SDK's ImageDownloader (not the real SDK): instead of fetching a profile
 * picture it draws one, a plain square in a colour taken from the user id, of the size asked in the
 * request, and hands it to the request's callback on the main thread unless the request was cancelled.
 */
package com.facebook.internal;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public final class ImageDownloader {

    private static final Set<ImageRequest> PENDING = Collections.synchronizedSet(
            Collections.newSetFromMap(new IdentityHashMap<ImageRequest, Boolean>()));

    private ImageDownloader() {
    }

    public static void downloadAsync(final ImageRequest request) {
        PENDING.add(request);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (PENDING.remove(request) && request.getCallback() != null) {
                    request.getCallback().onCompleted(new ImageResponse(request, draw(request.getImageUri()), null));
                }
            }
        });
    }

    /** True when the request was still waiting; its callback is then never called. */
    public static boolean cancelRequest(ImageRequest request) {
        return PENDING.remove(request);
    }

    private static Bitmap draw(Uri uri) {
        Bitmap bitmap = Bitmap.createBitmap(size(uri, "width"), size(uri, "height"), Bitmap.Config.ARGB_8888);
        String id = uri.getLastPathSegment();
        bitmap.eraseColor(0xFF000000 | (id == null ? 0x3B5998 : id.hashCode() & 0xFFFFFF));
        return bitmap;
    }

    private static int size(Uri uri, String name) {
        try {
            return Math.max(1, Integer.parseInt(uri.getQueryParameter(name)));
        } catch (RuntimeException e) {
            return 100;
        }
    }
}
