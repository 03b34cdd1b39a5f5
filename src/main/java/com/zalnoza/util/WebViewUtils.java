package com.zalnoza.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * Shows single images (animated GIFs, adverts) in a WebView through a minimal HTML page.
 */
public class WebViewUtils {

    private static final String PAGE = "<html><head><meta name=\"viewport\" content=\"width=device-width\"/></head>"
            + "<body style=\"margin:0;padding:0;%s\">%s</body></html>";

    public static void disableZoomControls(WebView webView) {
        webView.getSettings().setDisplayZoomControls(false);
    }

    /**
     * The image fills the page width at its own aspect ratio (a list row grows to fit it).
     */
    public static void loadCartoonPage(Context context, WebView webView, String imageUrl) {
        load(webView, "", image(imageUrl));
    }

    /**
     * The image fits the view and is centred in it (full-screen viewer).
     */
    public static void loadImage(Context context, WebView webView, String imageUrl) {
        load(webView, "display:flex;align-items:center;justify-content:center;height:100vh;",
                "<img src=\"" + TextUtils.htmlEncode(imageUrl) + "\" style=\"max-width:100%;max-height:100vh\"/>");
    }

    /**
     * The advert image, full width, links to the advert; the WebView's client opens the link.
     */
    public static void loadAdvertList(Context context, WebView webView, String imageUrl, String link) {
        load(webView, "", "<a href=\"" + TextUtils.htmlEncode(link == null ? "" : link) + "\">" + image(imageUrl) + "</a>");
    }

    private static String image(String imageUrl) {
        return "<img src=\"" + TextUtils.htmlEncode(imageUrl) + "\" style=\"width:100%;height:auto;display:block\"/>";
    }

    private static void load(WebView webView, String bodyStyle, String body) {
        webView.loadDataWithBaseURL(null, String.format(PAGE, bodyStyle, body), "text/html", "utf-8", null);
    }
}
