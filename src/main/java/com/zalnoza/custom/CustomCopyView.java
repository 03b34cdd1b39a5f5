/*
 * An untitled dialog with two actions on a piece of content: copying copyString to the system
 * clipboard, or reporting it. onCreate inflates the copy layout and routes both options to
 * onClick. Reporting checks UserAccountService for current account params. If they exist, it opens
 * ReportActivity with the content's type, email and topic id; otherwise it opens LoginActivity.
 * Both options dismiss the dialog.
 */
package com.zalnoza.custom;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.works.activity.ReportActivity;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.ToastUtil;

/**
 * @Description: choose copy or report
 */
public class CustomCopyView extends Dialog implements View.OnClickListener {
	
	private Context context;
	
	/**
	 * The clipboard service is fetched on the first copy and reused for later copies from the same
	 * dialog.
	 */
	private ClipboardManager mClipboard = null;
	
	private View views;
	private String copyString;
	private String type;
	private String author;
	private String contentId;
	private String email;
	private String topicId;
	private int report;


	public CustomCopyView(Context context, String copyString, String topicId, String email, String type) {
		super(context);
		this.context = context;
		this.copyString = copyString;
		this.topicId = topicId;
		this.email = email;
		this.type = type;
	}

	public CustomCopyView(Context context, String copyString, String topicId, String email, String type, int report) {
		super(context);
		this.context = context;
		this.copyString = copyString;
		this.topicId = topicId;
		this.email = email;
		this.type = type;
		this.report=report;
	}

	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState){
		// The no-title request has to come before setContentView, which adds the window content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		views = LayoutInflater.from(context).inflate(R.layout.copy, null);
		setContentView(views);
		TextView copy= (TextView)findViewById(R.id.detail_copy);
		TextView detail_report= (TextView)findViewById(R.id.detail_report);
		copy.setOnClickListener(this);
		detail_report.setOnClickListener(this);
	}


	@SuppressLint("NewApi")
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.detail_copy:
			this.dismiss();
			ToastUtil.showShortToast(context,R.string.CommentCopySuccess);
			if (mClipboard==null){
				mClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			}
			// "simple text" is only the clip's label; the pasted payload is copyString.
			ClipData clip = ClipData.newPlainText("simple text",copyString);
			mClipboard.setPrimaryClip(clip);
			break;
		case R.id.detail_report:
			// A null result from getCurrentParams sends the user to LoginActivity instead of the
			// report screen.
			if(UserAccountService.getInstance().getCurrentParams(context)!=null){
				Intent intent= new Intent(context,ReportActivity.class);
				intent.putExtra("type",type);
				// The extra keys differ from the field names: "author" carries email and
				// "contentId" carries topicId.
				intent.putExtra("author",email);
				intent.putExtra("contentId",topicId);
				context.startActivity(intent);
				this.dismiss();
			}else{
				this.dismiss();
				Intent intent= new Intent(context,LoginActivity.class);
				context.startActivity(intent);
			}
			break;
		}
	}

}
