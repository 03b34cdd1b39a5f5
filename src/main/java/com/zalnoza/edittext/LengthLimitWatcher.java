/*
 * A TextWatcher that caps an EditText at maxLength characters and avoids cutting a bracketed emoji
 * code in half. Overflow is reported by a toast or a fading overflowView. Under the limit, text
 * changed from the edit start onward that contains an emoji code is redrawn as emoji spans. The
 * watcher can also enable a button only while the field has text. lastText skips callbacks whose
 * text equals the last one processed, which ends the re-entry caused by its own setText calls.
 */
package com.zalnoza.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.util.EmojiManager;
import com.zalnoza.util.ToastUtil;
import com.zalnoza.util.ViewFader;

import java.util.regex.Pattern;

/**
 * @Description: edit text max length
 */
public class LengthLimitWatcher implements TextWatcher {

	private EditText editText;
	private TextView overflowView;
	private int maxLength;
	/**
	 * This holds the last text processed; each setText here fires onTextChanged again, and the
	 * repeat is ignored once the text matches.
	 */
	private String lastText = "";
	private Context context;

	private int currentLength;
	private TextView buttonView;
	private boolean updateButton;

	public LengthLimitWatcher(Context context,EditText editText, int maxLength) {
		this.context = context;
		this.editText = editText;
		this.maxLength = maxLength;
	}

	public LengthLimitWatcher(Context context,EditText editText, int maxLength, TextView buttonView, boolean updateButton) {
		this.context = context;
		this.editText = editText;
		this.maxLength = maxLength;
		this.updateButton = updateButton;
		this.buttonView = buttonView;
	}

	public LengthLimitWatcher(Context context,EditText editText, int maxLength, TextView overflowView) {
		this.context = context;
		this.editText = editText;
		this.maxLength = maxLength;
		this.overflowView = overflowView;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		StringBuffer newValue = new StringBuffer(s);
		if (!lastText.equals(newValue.toString())) {
			// The caret is read before any rewrite so it can be restored after emoji conversion.
			int selection = editText.getSelectionStart();
			lastText = newValue.toString();
			if (buttonView != null && updateButton) {
				updateButtonState(newValue.toString(), buttonView);
			}

			currentLength = newValue.toString().length();
			if (currentLength > maxLength) {
				// 当表情符出现截断时进行额外处理
				String newStr = newValue.toString().substring(0, maxLength);
				String tailStr = newStr.substring(maxLength - 5, maxLength);
				// If the last five characters are exactly one bracketed code, the plain cut keeps
				// it whole.
				if (Pattern.compile("\\[[^\\]]+\\]").matcher(tailStr).matches()) {
					editText.setText(newStr);
					editText.setSelection(newStr.length());
				} else {
					int end = tailStr.indexOf("[");
					int expNum = 5 - end;
					// A tail with no "[" holds no partial code, so the plain cut at maxLength
					// stands.
					if (end >= 0) {
						newStr = newValue.toString().substring(0, maxLength - expNum);
						editText.setText(newStr);
						editText.setSelection(newStr.length());
					} else {
						editText.setText(newStr);
						editText.setSelection(newStr.length());
					}
				}
				if (overflowView == null) {
					ToastUtil.showShortToast(context,context.getString(R.string.biginput, Integer.valueOf(maxLength)));
				} else {
					overflowView.setText(context.getString(R.string.biginput, Integer.valueOf(maxLength)));
					ViewFader.showFadingText(context,overflowView);
				}
			} else {
				// 当以表情符文本粘贴时进行文本匹配和显示
				int currentSelection = selection;
				// This takes everything from the edit's start position to the end: the inserted
				// text plus whatever follows it.
				String currentStr = newValue.toString().substring(start);
				// 如果粘贴的时表情符号
				if (EmojiManager. getInstance().containsEmojiCode(context,currentStr.toString())) {
					SpannableString emojiStr = EmojiManager. getInstance().toEmojiText(context,newValue.toString());
					editText.setText(emojiStr);
					editText.setSelection(currentSelection);
				}
			}
		}
	}

	public void afterTextChanged(Editable s) {
	}

	/**
	 * An empty string greys out and disables the button; any other text turns it blue and enables
	 * it.
	 */
	public void updateButtonState(String data, TextView buttonView) {
		if (TextUtils.isEmpty(data)) {
			buttonView.setBackgroundResource(R.drawable.button_shape_noborder_grey_normal);
			buttonView.setClickable(false);
			buttonView.setEnabled(false);
		} else {
			buttonView.setBackgroundResource(R.drawable.button_shape_noborder_blue);
			buttonView.setClickable(true);
			buttonView.setEnabled(true);
		}
	}
}
