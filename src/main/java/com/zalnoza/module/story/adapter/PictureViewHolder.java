/*
 * Holds one reader row's views and the page position the row is currently bound to, which
 * background work checks to skip stale results.
 */
package com.zalnoza.module.story.adapter;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import uk.co.senab.photoview.PhotoView;

public class PictureViewHolder {
    public ViewGroup container;
    public int position;
    public PhotoView photoView = null;
    public LinearLayout loadingView = null;
    public WebView webView = null;
    public boolean inUse = false;
}
