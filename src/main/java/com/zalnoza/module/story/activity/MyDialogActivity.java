/*
 * Collects a comment on a book and posts it. onCreate reads the book name, language and author
 * email from the intent and caps the text length. A post with empty trimmed text only shows a
 * toast; otherwise the button is disabled, a loading dialog is shown and CommentApi.addComment is
 * called with a CommentPostCallback. That callback re-enables the button and closes the dialog on
 * both success and failure; on success it also sets result code 2 and closes the screen through
 * finishActivity.
 */
package com.zalnoza.module.story.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnoza.AppConstants;
import com.zalnoza.R;
import com.zalnoza.edittext.LengthLimitWatcher;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommentJsonTO;
import com.zalnoza.usertools.community.CommentApi;
import com.zalnoza.util.ToastUtil;

/**
 * Function: add comment dialog activity 
 * 
 */
public class MyDialogActivity extends Activity implements View.OnClickListener {
	private EditText commentEditText;
	private ImageView backButton;
	TextView postButton;
	private String bookName;
	private String language;
	private String authorEmail;
	Dialog loadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.detailcomment_dialog);
		this.commentEditText = (EditText)this.findViewById(R.id.detailCommentDialogEditText);
		this.backButton = (ImageView)this.findViewById(R.id.detailCommentPostBack);
		this.postButton = (TextView)this.findViewById(R.id.detailCommentPostHttp);
		// get bookName
        bookName = getIntent().getStringExtra("bookName");
        // get language
        language = getIntent().getStringExtra("lanuage");
        // get author email
        authorEmail = getIntent().getStringExtra("authorEmail");
		this.backButton.setOnClickListener(this);
		this.postButton.setOnClickListener(this);
		// Limits the comment length to AppConstants.COMMENT_MAX_LENGTH.
		commentEditText.addTextChangedListener(new LengthLimitWatcher(this,commentEditText, AppConstants.COMMENT_MAX_LENGTH));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press is reported as unhandled, and Activity's own handler is not called.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detailCommentPostBack:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Hides the keyboard before the screen closes.
			imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
			finishActivity();
			break;
		case R.id.detailCommentPostHttp:
			String comment = commentEditText.getText().toString().trim();
			if (TextUtils.isEmpty(comment)) {
				ToastUtil.showShortToast(MyDialogActivity.this, R.string.CommentNoEdit);
			} else {
				// Stays disabled until the callback answers, so repeated taps cannot send the
				// comment twice.
				postButton.setClickable(false);
				// add the comment to server
				this.addComment(comment);
			}
			break;
		default:
			break;
		}
	}

	/***
	 * add the comment
	 * @param content the comment
	 */
	private void addComment(String content){
		loadingDialog = new Dialog(MyDialogActivity.this, R.style.dialog);
		loadingDialog.setContentView(R.layout.dialog_loading);
		loadingDialog.show();
		// The user cannot dismiss this dialog; only the callback closes it.
		loadingDialog.setCancelable(false);
		CommentApi.getInstance().addComment(this, content, bookName, language, authorEmail, commentCallback);
	}

	private ResultCallback<CommentJsonTO> commentCallback = new CommentPostCallback(this);

	/***
	 * after send the comment this function will be called
	 */
	public void finishActivity(){
		this.finish();
		// Called after finish so that push_static and push_bottom_out replace the default exit
		// transition.
		this.overridePendingTransition(R.anim.push_static, R.anim.push_bottom_out);
	}
}
