package com.zalnoza.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text that shows its first lines only, ending with an ellipsis; a tap shows the whole text and
 * a second tap folds it again.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

	/** Lines shown while folded. */
	private static final int COLLAPSED_LINES = 4;

	private boolean expanded = false;

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMaxLines(COLLAPSED_LINES);
		setEllipsize(TextUtils.TruncateAt.END);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		expanded = !expanded;
		setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
	}
}
