/*
 * Builds a WebView for one post image, appends it to the activity's mainImageList and then loads a
 * page into it. It touches views, so whoever posts it must run it on the main thread. The
 * ImageTouchListener it attaches reads this runnable's activity and communityData to open the
 * image viewer on a tap.
 */
package com.zalnoza.module.profile.activity;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zalnoza.R;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.util.WebViewUtils;

class AddWebViewRunnable implements Runnable {

    final NewReplyActivity activity;
    final int viewId;
    final CommunityJsonTO communityData;

    AddWebViewRunnable(NewReplyActivity activity, int viewId, CommunityJsonTO communityData) {
        this.activity = activity;
        this.viewId = viewId;
        this.communityData = communityData;
    }

    @Override
    public void run() {
        WebView webView = new WebView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = activity.getResources().getDimensionPixelSize(
                R.dimen.display_image_item_marginLeft);
        webView.setLayoutParams(layoutParams);
        // The id set here is the value ImageTouchListener later sends under the "ID" extra.
        webView.setId(viewId);
        webView.setOnTouchListener(new ImageTouchListener(this, webView));
        activity.mainImageList.addView(webView);

        // The URL is read from activity.currentImageUrl when this runs, not from communityData, so
        // it must be set before the runnable executes.
        WebViewUtils.loadCartoonPage(activity, webView, activity.currentImageUrl);

    }

}
