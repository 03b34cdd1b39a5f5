package com.zalnoza.custom;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnoza.R;

/**
 * A user's introduction: the text folded to its first lines, and below it an arrow, shown only
 * when lines are hidden, that unfolds and folds it. The text view has the id
 * expandable_for_str_text, so its clicks can be told apart.
 */
public class ExpandableForStrTextView extends LinearLayout implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 3;
    private TextView contentText;
    private ImageView expandButton;
    private boolean expanded = false;

    public ExpandableForStrTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        contentText.setId(R.id.expandable_for_str_text);
        contentText.setMaxLines(COLLAPSED_LINES);
        contentText.setEllipsize(TextUtils.TruncateAt.END);
        addView(contentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        expandButton = new ImageView(context);
        expandButton.setImageResource(R.drawable.ic_expand_small_holo_light);
        expandButton.setVisibility(GONE);
        expandButton.setOnClickListener(this);
        addView(expandButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getContentTextView() {
        return contentText;
    }

    /**
     * Shows the text folded; the arrow appears once layout shows that lines were cut.
     */
    public void setText(CharSequence text) {
        expanded = false;
        contentText.setMaxLines(COLLAPSED_LINES);
        contentText.setText(text);
        contentText.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = contentText.getLayout();
                boolean cut = layout != null && layout.getLineCount() > 0
                        && layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
                expandButton.setVisibility(cut || expanded ? VISIBLE : GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        contentText.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        expandButton.setRotation(expanded ? 180 : 0);
    }
}
