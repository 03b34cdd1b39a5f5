package com.zalnoza.module.profile.activity;

import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.zalnoza.util.EmojiManager;

class TruncateTextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final NewReplyActivity activity;
    final TextView textView;

    TruncateTextLayoutListener(NewReplyActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    @SuppressLint("NewApi")
    public void onGlobalLayout() {
        // Removed first because setText below triggers another layout pass, which would call this
        // listener again.
        textView.getViewTreeObserver().removeOnGlobalLayoutListener(
                this);

        // Get the number of lines
        int lines = textView.getLineCount();

        // If more than 2 lines, trim the string
        if (lines > 2) {

            // Get the index of the beginning of the third line
            int lineStart = textView.getLayout().getLineEnd(1);

            // getLineEnd(1) is where the third line starts, and the character before it is also
            // dropped; e.g. 40 keeps indexes 0 to 38.
            String origin = "" + textView.getText().subSequence(0, lineStart - 1);

            // Takes the last five characters, or all of origin when it is shorter.
            String end = origin.substring(Math.max(0, origin.length() - 5));

            int indexShrink = end.lastIndexOf("[");

            // Drop an emoji code that was cut off at the end
            if (!end.endsWith("]") && indexShrink > -1) {
                // Cuts at the last '[' in the tail; e.g. length 40 with '[' at tail index 2 keeps
                // 37 characters.
                origin = origin.substring(0, origin.length() - end.length() + indexShrink);

            }

            SpannableStringBuilder builder = new SpannableStringBuilder();

            builder.append(EmojiManager.getInstance().toEmojiText(activity, origin));

            // Mark the text as truncated
            builder.append("...\"");

            textView.setText(builder);

        }
    }
}
