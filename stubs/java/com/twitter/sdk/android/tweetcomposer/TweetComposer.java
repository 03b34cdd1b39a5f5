/*
 * Stand-in for Twitter's TweetComposer (not the real library): Builder.show() starts an ACTION_SEND
 * chooser with the text and URL, and the image when one is set.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public final class TweetComposer {

    private TweetComposer() {
    }

    public static class Builder {
        private final Context context;
        private String text;
        private URL url;
        private Uri image;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public void show() {
            Intent send = new Intent(Intent.ACTION_SEND);
            String body = text == null ? "" : text;
            if (url != null) {
                body = body.isEmpty() ? url.toString() : body + " " + url;
            }
            send.putExtra(Intent.EXTRA_TEXT, body);
            if (image != null) {
                send.putExtra(Intent.EXTRA_STREAM, image);
                send.setType("image/*");
            } else {
                send.setType("text/plain");
            }
            // Offers every app that takes ACTION_SEND, unlike the Twitter kit, which opens the
            // Twitter app directly or falls back to its web composer.
            Intent chooser = Intent.createChooser(send, null);
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
        }
    }
}
