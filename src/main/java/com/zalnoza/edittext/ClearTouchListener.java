/*
 * A touch listener that treats a finger lift within 38 pixels of the view's right edge as a tap on
 * the field's trailing icon. If the EditText is tagged "clear" and holds text, the tap empties it.
 * If it is tagged "prompt" and promptText is non-empty, the tap shows that text as a toast, or in
 * promptView with a fading effect. SearchClearWatcher sets the "clear" tag and InputPrompt sets
 * the "prompt" tag.
 */
package com.zalnoza.edittext;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnoza.util.ToastUtil;
import com.zalnoza.util.ViewFader;

public class ClearTouchListener implements View.OnTouchListener {

	private Context context;
	private EditText editText;
	private String promptText;
	private TextView promptView;

	public ClearTouchListener(Context context,EditText editText, String promptText) {
		this.context=context;
		this.editText = editText;
		this.promptText = promptText;
	}

	public ClearTouchListener(Context context,EditText editText, String promptText, TextView promptView) {
		this.context=context;
		this.editText = editText;
		this.promptText = promptText;
		this.promptView = promptView;
	}

	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			int touchx = (int) event.getX();
			if (touchx > v.getWidth() - 38 && !TextUtils.isEmpty(editText.getText())
					&& editText.getTag().equals("clear")) {
				editText.setText("");
				int inputType = editText.getInputType();
				// The lift is forwarded while the field is non-editable, and then the original
				// input type is restored.
				editText.setInputType(InputType.TYPE_NULL);
				editText.onTouchEvent(event);
				editText.setInputType(inputType);
				result = true;
			}else if (touchx > v.getWidth() - 38 && "prompt".equals(editText.getTag())
					&& !TextUtils.isEmpty(promptText)) {
						if (promptView == null) {
							ToastUtil.showToast(context,promptText);
						} else {
							promptView.setText(promptText);
							ViewFader.showFadingText(context,promptView);
						}
					}
		}
		// Only the clear case consumes the event; the prompt case returns false, so the view still
		// handles the touch.
		return result;
	}
}
