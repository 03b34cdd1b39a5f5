/*
 * Sets an EditText's trailing icon and tag to show validation feedback. A non-empty promptText
 * shows the prompt icon, displays the message as a toast or in a fading promptView, and tags the
 * field "prompt" for ClearTouchListener. An empty promptText shows the ok icon with tag
 * "prompt_ok" when the field has text. If the field is also empty, all icons are removed.
 */
package com.zalnoza.edittext;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.util.ToastUtil;
import com.zalnoza.util.ViewFader;

/**
 * @Description: input prompt
 */
public class InputPrompt {

	public static void showPrompt(Context context,EditText editText, String promptText) {
		// This is the toast-only form, since a null promptView sends the message to ToastUtil.
		showPromptInView(context,editText, promptText, null);
	}

	public static void showPromptInView(Context context,EditText editText, String promptText,
			TextView promptView) {
		if (TextUtils.isEmpty(promptText)) {
			// With no prompt and an empty field, all compound drawables are removed, including any
			// left one, and the tag is left unchanged.
			if (TextUtils.isEmpty(editText.getText())) {
				editText.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
			} else {
				editText.setCompoundDrawablesWithIntrinsicBounds(null, null,
						context.getResources().getDrawable(R.drawable.txt_ok),
						null);
				editText.setTag("prompt_ok");
			}
		} else {
			editText.setCompoundDrawablesWithIntrinsicBounds(
					null,
					null,
					context.getResources().getDrawable(R.drawable.txt_prompt),
					null);
			if (promptView == null) {
				ToastUtil.showToast(context, promptText);
			} else {
				promptView.setText(promptText);
				ViewFader.showFadingText(context,promptView);
			}
			editText.setTag("prompt");
		}
	}
}
