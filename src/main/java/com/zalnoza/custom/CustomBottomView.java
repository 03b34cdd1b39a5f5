/*
 * A dialog for choosing among up to three text options, whose labels depend on dialogType; each
 * tap is reported to an ActionHandler as a numeric code. onCreate inflates the layout with a
 * slide-in animation and stretches the window to full width. initView then relabels the options
 * and initListener wires their clicks. onClick forwards the chosen code to backCall and dismisses,
 * and any touch that reaches the dialog's own onTouchEvent also dismisses it.
 */
package com.zalnoza.custom;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.module.base.ActionHandler;

/**
 * @Description: bottom options dialog
 */
public class CustomBottomView extends Dialog implements View.OnClickListener {

	private Context context;
	private View localView;
	private TextView item_popupwindows_camera;
	private TextView item_popupwindows_Photo;
	private TextView item_popupwindows_block;
	private String dialogType;
	private ActionHandler backCall;
	private String type;
	private String author;
	private String contentId;

	/**
	 * Only this constructor stores the ActionHandler that onClick reports every tap to.
	 */
	public CustomBottomView(Context context, String dialogType, ActionHandler backCall) {
		super(context);
		this.context = context;
		this.backCall = backCall;
		this.dialogType = dialogType;
	}

	public CustomBottomView(Context context, String dialogType, String type, String author, String contentId) {
		super(context);
		this.context = context;
		this.dialogType = dialogType;
		this.type = type;
		this.author = author;
		this.contentId = contentId;
	}

	
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, because the window rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets only the inflated layout show, without the default
		// dialog frame.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		localView = LayoutInflater.from(context).inflate(R.layout.bbs_write_popupwindow, null);
		localView.setAnimation(AnimationUtils.loadAnimation(context,R.anim.push_bottom_in));
		setContentView(localView);
		// This is applied after setContentView, so the window spans the screen width while its
		// height fits the inflated layout.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		initView();
		initListener();
	}

	/**
	 * This receives touches that no child view consumed, so a touch on an empty area closes the
	 * dialog before default handling runs.
	 */
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		dismiss();
		return super.onTouchEvent(paramMotionEvent);
	}

	/**
	 * @Description: listener
	 */
	private void initListener() {
		item_popupwindows_camera.setOnClickListener(this);
		item_popupwindows_Photo.setOnClickListener(this);
		item_popupwindows_block.setOnClickListener(this);
	}

	/**
	 * @Description: init view
	 */
	private void initView() {
		item_popupwindows_camera = (TextView)findViewById(R.id.item_popupwindows_camera);
		item_popupwindows_Photo = (TextView)findViewById(R.id.item_popupwindows_Photo);
		item_popupwindows_block = (TextView)findViewById(R.id.item_popupwindows_block);
		// "1" relabels two options and "2" relabels all three and reveals the third; any other
		// dialogType keeps the layout's own texts and visibility.
		if ("1".equals(dialogType)) {//follow
			item_popupwindows_Photo.setText(R.string.unfollow);
			item_popupwindows_camera.setText(R.string.cancel);
		} else if ("2".equals(dialogType)) {//post
			item_popupwindows_Photo.setText(R.string.report_this);
			item_popupwindows_camera.setText(R.string.block_post_title);
			item_popupwindows_block.setVisibility(View.VISIBLE);
			item_popupwindows_block.setText(R.string.block_user_title);
		}
	}

	public void onClick(View paramView) {
		switch (paramView.getId()) {
			default:
				return;
			case R.id.item_popupwindows_Photo:
				// Each option sends its own code: this one sends 1001 with argument 1, the next
				// sends 1002 with 0, and the third sends 1003 with no extra argument.
				this.backCall.onAction(1001, 1);
				dismiss();
				return;
			case R.id.item_popupwindows_camera:
				this.backCall.onAction(1002, 0);
				dismiss();
				return;
			case R.id.item_popupwindows_block:
				this.backCall.onAction(1003);
				dismiss();
		}
	}
}
