/*
 * A TextWatcher for a search field that shows a clear icon once text appears and removes it when
 * the text is emptied. Any left drawable set through setLeftDrawable is kept. clearHidden tracks
 * the current icon state, so drawables and visibility change only on transitions. Showing the icon
 * tags the field "clear", which ClearTouchListener checks, hides progressBar and hides emptyView;
 * emptying the field shows emptyView again.
 */
package com.zalnoza.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnoza.R;

public class SearchClearWatcher implements TextWatcher {

	/**
	 * This starts true, so the first non-empty text shows the clear icon.
	 */
	private boolean clearHidden = true;
	private boolean hasContent = false;
	/**
	 * The left drawable is applied only on a transition, so it must be set before the text changes
	 * to take effect.
	 */
	private Drawable leftDrawable = null;
	private TextView emptyView;
	private Context context;
	private EditText editText;
	private ProgressBar progressBar;

	public SearchClearWatcher(Context context,EditText editText) {
		this.context=context;
		this.editText = editText;
	}

	public SearchClearWatcher(Context context,EditText editText, ProgressBar progressBar) {
		this.context=context;
		this.editText = editText;
		this.progressBar = progressBar;
	}

	public SearchClearWatcher(Context context,EditText editText, ProgressBar progressBar, TextView emptyView) {
		this.context=context;
		this.editText = editText;
		this.progressBar = progressBar;
		this.emptyView = emptyView;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// hasContent is false while a change is in progress and set to true again in
		// afterTextChanged.
		hasContent = false;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public void afterTextChanged(Editable s) {
		hasContent = false;
		if (TextUtils.isEmpty(s)) {
			if (!clearHidden) {
				// The "clear" tag stays on the field after emptying; ClearTouchListener also
				// requires non-empty text before clearing.
				editText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
				if (null != emptyView)
					emptyView.setVisibility(View.VISIBLE);
				clearHidden = true;
			}
			hasContent = true;
		} else {
			if (clearHidden) {
				editText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null,
						context.getResources().getDrawable(R.drawable.txt_search_clear), null);
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
				editText.setTag("clear");
				if (null != emptyView)
					emptyView.setVisibility(View.GONE);
				clearHidden = false;
			}
			// Both branches end with hasContent true, so getHasContent reads false only between
			// beforeTextChanged and afterTextChanged, or after setHasContent(false).
			hasContent = true;
		}
	}

	public void setHasContent(boolean hasContent) {
		this.hasContent = hasContent;
	}

	public boolean getHasContent() {
		return hasContent;
	}

	public void setLeftDrawable(Drawable leftDrawable) {
		this.leftDrawable = leftDrawable;
	}
}
