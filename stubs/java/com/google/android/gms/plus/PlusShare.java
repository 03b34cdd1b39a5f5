/*
 * Stand-in for Google+ PlusShare (not in play-services 8.4.0 on the build; not the real library):
 * the Builder makes a plain ACTION_SEND intent with the text, the content URL and the stream.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public final class PlusShare {

    private PlusShare() {
    }

    public static class Builder {
        private String type;
        private CharSequence text;
        private Uri contentUrl;
        private final ArrayList<Uri> streams = new ArrayList<Uri>();

        public Builder(Context context) {
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        /** Replaces the streams with this one. */
        public Builder setStream(Uri stream) {
            streams.clear();
            streams.add(stream);
            return this;
        }

        public Builder addStream(Uri stream) {
            streams.add(stream);
            return this;
        }

        /** ACTION_SEND (ACTION_SEND_MULTIPLE for several streams); the content URL follows the text. */
        public Intent getIntent() {
            Intent intent = new Intent(streams.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
            intent.setType(type != null ? type : "text/plain");
            String body = text == null ? "" : text.toString();
            if (contentUrl != null) {
                body = body.isEmpty() ? contentUrl.toString() : body + "\n" + contentUrl;
            }
            intent.putExtra(Intent.EXTRA_TEXT, body);
            if (streams.size() > 1) {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
            } else if (streams.size() == 1) {
                intent.putExtra(Intent.EXTRA_STREAM, streams.get(0));
            }
            return intent;
        }
    }
}
