/*
 * Controls the advert WebView in a reader row. A link the page opens is handed to an external
 * ACTION_VIEW handler, and the row shows an advert placeholder background while a page loads.
 */
package com.zalnoza.module.story.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnoza.R;

class AdWebViewClient extends WebViewClient {
    final CartoonPictureAdapter adapter;
    final PictureViewHolder holder;

    AdWebViewClient(CartoonPictureAdapter adapter, PictureViewHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 跳转到系统内置浏览器并显示网页内容
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            adapter.activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No installed app handles this link.
        }
        // Returning true keeps the WebView from loading the link itself, even when no installed
        // app could open it.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        holder.webView.setBackgroundResource(R.drawable.bg_ad_read);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Resource id 0 removes the placeholder background set when the page started.
        holder.webView.setBackgroundResource(0);
    }
}
