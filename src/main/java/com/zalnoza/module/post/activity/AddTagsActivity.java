/*
 * Lets the user build a tag list: tags passed in the "addTags" extra become removable chips,
 * suggestions from TagsCache become tappable chips, and typed text is normalized and added as a
 * new removable chip. The addedTags list and the children of addedTagsLayout grow together,
 * because addTags with type 0 appends to both. Done returns addedTags under "tagList" with result
 * code 10011. Back compares addedTags and the input box with initialTags, then either finishes or
 * opens a confirmation dialog whose buttons come back through onClick.
 */
package com.zalnoza.module.post.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.custom.CustomLayout;
import com.zalnoza.util.StringUtil;
import com.zalnoza.util.ToastUtil;
import com.zalnoza.module.TitleBaseActivity;
import com.zalnoza.usertools.community.TagsCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddTagsActivity extends TitleBaseActivity implements
		View.OnClickListener {

	private ImageView addButton;
	private CustomLayout suggestedTagsLayout;
	/**
	 * Holds one chip per added tag, and its child count is what the ten-tag limit in onClick
	 * checks.
	 */
	CustomLayout addedTagsLayout;
	EditText tagInput;
	/**
	 * Created only in showDiscardDialog, so the No-button branch runs only after it exists.
	 */
	private Dialog discardDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prepareActionBar();
		// Must run before the addTags calls below, since it looks up the layouts they add chips
		// to.
		initParams();
		// Kept unchanged after this point as the baseline goBack compares against.
		initialTags = (List<String>) getIntent().getSerializableExtra(
				"addTags");
		for (int i = 0; i < initialTags.size(); i++) {
			// Initial tags skip the normalization, duplicate and ten-tag checks that typed tags go
			// through.
			addTags(initialTags.get(i), 0);
		}
		initTags();
	}

	private void prepareActionBar() {
		setActionTitle(R.string.add_tag_title);
		setActionRightDone(R.string.done);
		setupActionBarRightIcon(false, true);
		// Routes the done button to the actionbar_tv_done case of onClick.
		doneText.setOnClickListener(this);
	}

	private void initParams() {
		suggestedTagsLayout = (CustomLayout) findViewById(R.id.lin_illustration_showsugtag);
		addedTagsLayout = (CustomLayout) findViewById(R.id.lin_illustration_showaddtag);
		addButton = (ImageView) findViewById(R.id.iv_illurstration_add);
		tagInput = (EditText) findViewById(R.id.et_illustration_title);
		tagInput.setHintTextColor(getResources().getColor(R.color.color_79));
		addButton.setOnClickListener(this);
		backIcon.setOnClickListener(this);

	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_addtags;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.showBack:
			goBack();
			break;
		case R.id.actionbar_tv_done:
			Intent intent = new Intent();
			// The cast holds because addedTags is an ArrayList.
			intent.putExtra("tagList", (Serializable) addedTags);
			setResult(10011, intent);
			finish();
			break;
		case R.id.iv_illurstration_add:
			// Counts chips rather than typed input, so with ten chips already shown, nothing more
			// can be added.
			if (addedTagsLayout.getChildCount() >= 10) {
				ToastUtil
						.showShortToast(this, R.string.tag_choose_more);
				return;
			}
			String tag = tagInput.getText().toString().trim();
			if ("".equals(tag)) {
				return;
			} else {
				// A null result means the text was rejected, and the tag_only_letters message is
				// shown instead.
				String tagText = StringUtil.normalizeText(tag);
				if (tagText == null) {
					ToastUtil.showShortToast(this,
							R.string.tag_only_letters);
					return;
				}
				// The match ignores case, so "Cat" is refused when "cat" is already added.
				if (isTagAdded(tagText)) {
					ToastUtil.showShortToast(this,
							R.string.tag_selected);
					return;
				} else {
					addTags(tagText, 0);
					// Clearing the box also stops goBack from treating the added text as unsaved
					// input.
					tagInput.setText("");
				}
			}
			break;
		case R.id.alertDialogNo:
			if (discardDialog.isShowing()) {
				discardDialog.dismiss();
			}
			break;
		case R.id.alertDialogYes:
			// Finishes without setting a result, so any edits are dropped.
			finish();
			break;
		}
	}

	@SuppressLint("InflateParams")
	final void addTags(String tagHint, int type) {
		View tagView = getLayoutInflater().inflate(
				R.layout.tags_item, null);
		TextView tagText = (TextView) tagView
				.findViewById(R.id.tv_tags_item);

		String displayText = StringUtil.capitalize(tagHint);
		tagText.setText(displayText);
		ImageView deleteIcon = (ImageView) tagView
				.findViewById(R.id.img_tags_item_delete);

		if (type == 1) {
			deleteIcon.setVisibility(View.GONE);
			tagText.setOnClickListener(new SuggestedTagClickListener(this,
					tagHint));
			suggestedTagsLayout.addView(tagView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		} else {
			deleteIcon.setOnClickListener(new TagDeleteClickListener(this,
					tagHint, tagView));
			addedTags.add(tagHint);
			addedTagsLayout.addView(tagView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}
	}

	List<String> addedTags = new ArrayList<String>();
	private List<String> initialTags;

	/**
	 * Linear scan of addedTags that ignores case.
	 */
	final boolean isTagAdded(String tag) {
		if (addedTags != null) {
			Iterator<String> iterator = addedTags.iterator();
			while (iterator.hasNext()) {
				String tagObj = iterator.next();
				if (tagObj.equalsIgnoreCase(tag)) {
					return true;
				}
			}
		}
		return false;
	}

	private void initTags() {
		List<String> suggested = TagsCache.getInstance()
				.getIlluTags(this);
		for (int i = 0; i < suggested.size(); i++) {
			addTags(suggested.get(i), 1);
		}
	}

	private void showDiscardDialog() {
		View view = getLayoutInflater()
				.inflate(R.layout.alert_dialog, null);
		TextView alertTitle = (TextView) view
				.findViewById(R.id.alertDialogTitle);
		TextView alertcontent = (TextView) view
				.findViewById(R.id.alertDialogcontent);
		TextView alertDialogNo = (TextView) view
				.findViewById(R.id.alertDialogNo);
		TextView alertDialogYes = (TextView) view
				.findViewById(R.id.alertDialogYes);
		alertTitle.setText(getString(R.string.add_tag_back_title));
		alertcontent.setText(getString(R.string.add_tag_back_content));
		alertDialogNo.setText(getString(R.string.no));
		alertDialogYes.setText(getString(R.string.dialogPositiveButton));
		alertDialogNo.setOnClickListener(this);
		alertDialogYes.setOnClickListener(this);
		discardDialog = new Dialog(this, R.style.dialog);
		discardDialog.setContentView(view);
		discardDialog.show();
		// The dialog is rebuilt on every call and made modal to outside touches after it is shown.
		discardDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event triggers goBack, and that event is consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A change means the list sizes differ or some added tag is missing from initialTags, matched
	 * case-sensitively. For example, initial [a, b] and added [b, a] count as unchanged, while
	 * added [a] differs in size. Leftover text in the box also triggers the dialog.
	 */
	private void goBack() {
		String tag = tagInput.getText().toString().trim();
		boolean isChange = false;
		if (addedTags.size() != initialTags.size()) {
			isChange = true;
		}
		for (int i = 0; i < addedTags.size(); i++) {
			if (initialTags.contains(addedTags.get(i))) {
			} else {
				isChange = true;
			}
		}
		if (isChange != true && "".equals(tag)) {
			finish();
		} else {

			showDiscardDialog();

		}
	}
}
