/*
 * Web view client for the advert page of CartoonPagerAdapter. It hands every link the advert opens
 * to another app through an ACTION_VIEW intent, and shows a placeholder background while the
 * advert page loads.
 */
package com.zalnoza.module.story.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnoza.R;

class PagerAdWebViewClient extends WebViewClient {
    final CartoonPagerAdapter adapter;
    final PictureViewHolder holder;

    PagerAdWebViewClient(CartoonPagerAdapter adapter, PictureViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            adapter.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app handles this link; stay on the advert.
        }
        // Returning true keeps the web view from loading the link itself, even when no app could
        // open it.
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
        // Resource 0 removes the placeholder background.
        holder.webView.setBackgroundResource(0);
    }
}
