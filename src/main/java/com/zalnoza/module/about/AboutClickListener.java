/*
 * Routes taps on the about screen's four contact views to outside apps. Each known view id maps to
 * a fixed URI, which is wrapped in an implicit intent and started through the owning activity.
 */
package com.zalnoza.module.about;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalnoza.R;

class AboutClickListener implements View.OnClickListener {
    /**
     * The listener has no context of its own, so it starts every intent through this activity.
     */
    final AboutUsActivity activity;

    AboutClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri uri;
        Intent it;
        switch (v.getId()) {
            case R.id.contact_facebook:
                uri = Uri.parse("https://www.facebook.com/exampleapp");
                it = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(it);
                break;
            case R.id.contact_twitter:
                uri = Uri.parse("https://twitter.com/exampleapp");
                it = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(it);
                break;
            // The email entry uses ACTION_SENDTO with a mailto URI so that only mail handlers are
            // offered. The other three entries open a viewer with ACTION_VIEW.
            case R.id.contact_fames_email:
                uri = Uri.parse("mailto:help@app.example");
                it = new Intent(Intent.ACTION_SENDTO, uri);
                activity.startActivity(it);
                break;
            case R.id.contact_fames:
                uri = Uri.parse("http://www.app.example");
                it = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(it);
                break;
            // Views with any other id are ignored.
            default:
                break;
        }
    }
}
