/*
 * Screen for composing a picture post with title, description, tags and an agreement checkbox. It
 * has two new-post modes (postType 0 and 1) and an edit mode (2) prefilled from a FamesWorkJsonTO
 * extra. Pictures live in PostImageAdapter, which reports grid events to PostEventListener. Paths
 * queued in ImageCompressor's static fields start uploading in onRestart under this screen's
 * timestamp tag. Submit needs every picture uploaded, then sends the remote URLs through
 * WorkUploader with a callback per mode. Back asks before discarding, and confirming clears the
 * shared upload state and cancels pending uploads.
 */
package com.zalnoza.module.post.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnoza.AppConstants;
import com.zalnoza.R;
import com.zalnoza.custom.CustomBottomView;
import com.zalnoza.custom.CustomLayout;
import com.zalnoza.dialog.LoadingDialog;
import com.zalnoza.edittext.LengthLimitWatcher;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.TitleBaseActivity;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.community.activity.PictureListActivity;
import com.zalnoza.module.community.to.UploadItem;
import com.zalnoza.module.post.pictures.PostImageAdapter;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.usertools.community.WorkUploader;
import com.zalnoza.util.FileHelper;
import com.zalnoza.util.FileUtils;
import com.zalnoza.util.ImageCompressor;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.ToastUtil;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PostIllustrationActivity extends TitleBaseActivity implements View.OnClickListener {
	/**
	 * Modes 0 and 1 differ only in the action-bar title and the WorkUploader call. Mode 2 edits an
	 * existing work, blocks tag editing and hides tag delete icons.
	 */
	private int postType;
	/**
	 * Left package-private, like adapter, uploadImage, imageLayout and submitButton, so the
	 * listener classes in this package can change them directly.
	 */
	GridView gridView;
	PostImageAdapter adapter = null;
	ImageView uploadImage;
	RelativeLayout imageLayout;
	private EditText titleEdit;
	private EditText descEdit;
	private TextView tagsText;
	private ImageView addTagImage;
	private CheckBox agreeCheckBox;
	private TextView agreeText;
	Button submitButton;
	/**
	 * Camera output path set by takePhoto and read when request 123 returns.
	 */
	private String photoPath;
	CustomLayout tagLayout;
	/**
	 * Holds the tags shown in tagLayout; onActivityResult swaps in the list object that comes back
	 * from AddTagsActivity.
	 */
	List<String> tags = new ArrayList<String>();
	/**
	 * Each showDiscardDialog call creates a new one; its Yes and No buttons report back through
	 * onClick.
	 */
	private Dialog alertDialog;
	/**
	 * Upload tag in yyyyMMddHHmmss form, set once in initGridView; onRestart hands it to the
	 * adapter, and discarding cancels uploads by it.
	 */
	private String timestamp;
	/**
	 * Set only in edit mode, from the jsonTO extra; submit copies its workId into the update.
	 */
	private FamesWorkJsonTO workJson;
	/**
	 * Grid callback, created during field initialisation and handed to the adapter in
	 * initGridView.
	 */
	private ActionHandler listener = new PostEventListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before prepareActionBar and initParams because both branch on it; a missing extra
		// gives mode 0.
		postType = getIntent().getIntExtra("postType", 0);
		prepareActionBar();
		initParams();
	}

	@SuppressLint("ResourceAsColor")
	private void initParams() {
		uploadImage = (ImageView) findViewById(R.id.iv_illustration_upload);
		imageLayout = (RelativeLayout) findViewById(R.id.mangaUpdatesImageRL);
		titleEdit = (EditText) findViewById(R.id.et_illustration_title);
		descEdit = (EditText) findViewById(R.id.et_illustration_desc);
		tagsText = (TextView) findViewById(R.id.tv_illustration_tags);
		submitButton = (Button) findViewById(R.id.btn_illustration_submit);
		addTagImage = (ImageView) findViewById(R.id.iv_illustration_addtag);
		tagLayout = (CustomLayout) findViewById(R.id.lin_illustration_showaddtag);
		agreeCheckBox = (CheckBox) findViewById(R.id.ck_illustration_submission);
		agreeText = (TextView) findViewById(R.id.tv_submission_aggre);

		submitButton.getPaint().setFakeBoldText(true);
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		String s = getResources().getString(R.string.submission_agree);
		String terms = getResources().getString(R.string.terms_of_service);
		String privacyPolicy = getResources().getString(R.string.submission_privacy_policy);
		SpannableString ss = new SpannableString(s);
		// Each link span covers the first occurrence of its phrase in the agreement text; if the
		// text lacks the phrase, no span is added.
		if (s.contains(terms)) {
			TermsSpan a = new TermsSpan(terms);
			ss.setSpan(a, s.indexOf(terms), s.indexOf(terms) + terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (s.contains(privacyPolicy)) {
			TermsSpan b = new TermsSpan(privacyPolicy);
			ss.setSpan(b, s.indexOf(privacyPolicy), s.indexOf(privacyPolicy) + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		ssb.append(ss);

		agreeText.setText(ssb);
		// Without a LinkMovementMethod the ClickableSpans would be drawn but would not respond to
		// taps.
		agreeText.setMovementMethod(new LinkMovementMethod());
		// 点击添加图片
		uploadImage.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		addTagImage.setOnClickListener(this);
		tagsText.setOnClickListener(this);
		titleEdit.setOnEditorActionListener(new EditorActionListener(PostIllustrationActivity.this));
		titleEdit.addTextChangedListener(new LengthLimitWatcher(this, titleEdit, AppConstants.WORK_TITLE_MAX_LENGTH));
		descEdit.addTextChangedListener(new LengthLimitWatcher(this, descEdit, AppConstants.WORK_TEXT_MAX_LENGTH));
		agreeCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(PostIllustrationActivity.this));
		// Edit mode prefills from the existing work. The checkbox listener is registered first, so
		// setChecked(true) here also turns the submit button blue.
		if (postType == 2) {
			workJson = (FamesWorkJsonTO) getIntent().getSerializableExtra("jsonTO");
			titleEdit.setText(workJson.getTitle());
			descEdit.setText(workJson.getContent());
			addTagImage.setVisibility(View.GONE);
			for (int i = 0; i < workJson.getTags().size(); i++) {
				addTags(workJson.getTags().get(i));
			}
			agreeCheckBox.setChecked(true);
		}
		initGridView();
	}

	@SuppressLint("SimpleDateFormat")
	private void initGridView() {
		// Fixed for this screen instance.
		timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
		gridView = (GridView) findViewById(R.id.gv_illustration);
		gridView.setVisibility(View.GONE);
		// Colour 0 is fully transparent, which hides the grid's selection highlight.
		gridView.setSelector(new ColorDrawable(0));
		// Resets the static compressor queue, its counter and the formats directory, so entries
		// left in them from earlier use do not join this post's uploads.
		ImageCompressor.uris.clear();
		ImageCompressor.paths.clear();
		ImageCompressor.counter = 0;
		FileUtils.clearFormatsDir();
		// 网格适配器
		adapter = new PostImageAdapter(this);
		List<UploadItem> pics = new ArrayList<UploadItem>();
		if (postType == 2) {
			// Existing images are marked as edit images that are already uploaded, so submit
			// accepts them but leaves them out of the URL list it sends.
			for (int i = 0; i < workJson.getImages().size(); i++) {
				UploadItem item = new UploadItem();
				item.setEditImage(true);
				item.setFilePath(workJson.getImages().get(i));
				item.setUploadSuccess(true);
				pics.add(item);
			}
			uploadImage.setVisibility(View.GONE);
			// Same sizing as action 1005 in PostEventListener: one column per image plus one,
			// capped at 8, with 94 dp of width each.
			int xsize = 8;
			if (workJson.getImages().size() + 1 > 8) {
				xsize = 8;
			} else {
				xsize = workJson.getImages().size() + 1;
			}
			DisplayMetrics metrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			float density = metrics.density;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (xsize * 94 * density),
					LinearLayout.LayoutParams.MATCH_PARENT);
			gridView.setLayoutParams(layoutParams);
			gridView.setColumnWidth((int) (90 * density));
			gridView.setHorizontalSpacing(5);
			gridView.setStretchMode(GridView.NO_STRETCH);
			gridView.setNumColumns(xsize);
			gridView.setVisibility(View.VISIBLE);
			adapter.setMaxPictures(1);
			adapter.setInitialPictures(pics);
		}
		adapter.setUploadTag(timestamp);
		adapter.setPictures(pics);
		adapter.setCallback(listener);
		gridView.setAdapter(adapter);
	}

	private void prepareActionBar() {
		if (postType == 0) {
			setActionTitle(R.string.navigation_more_workillu_title);
		} else if (postType == 1) {
			setActionTitle(R.string.navigation_more_comicstrip_title);
		} else if (postType == 2) {
			setActionTitle(R.string.edit_works_detail);
		}
		setupActionBarRightIcon(false, false);
		backIcon.setOnClickListener(this);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_illustration;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.showBack:// 返回
			goBack();
			break;
		case R.id.iv_illustration_addtag:// 添加Tag
		case R.id.tv_illustration_tags:
			// Tags are locked in edit mode. Otherwise the current list goes to AddTagsActivity and
			// returns under request 10011.
			if (postType != 2) {
				Intent i = new Intent(PostIllustrationActivity.this, AddTagsActivity.class);
				i.putExtra("postType", postType);
				i.putExtra("addTags", (Serializable) tags);
				startActivityForResult(i, 10011);
			}
			break;
		case R.id.iv_illustration_upload:// 上传图片
			// This 2-second guard is shared through ClickGuard with PostEventListener's
			// add-picture action.
			if (System.currentTimeMillis() - ClickGuard.lastClickTime > 2000L) {
				CustomBottomView showPhotoTypeDialog = new CustomBottomView(PostIllustrationActivity.this, "0",
						new UploadSourceListener(this));
				showPhotoTypeDialog.show();
				ClickGuard.lastClickTime = System.currentTimeMillis();
			}
			break;
		case R.id.btn_illustration_submit:
			if (System.currentTimeMillis() - ClickGuard.lastClickTime > 2000L) {
				// The guard time is recorded before validation, so even a rejected submit blocks
				// another one for 2 s.
				ClickGuard.lastClickTime = System.currentTimeMillis();
				if (!NetworkUtil.isNetworkAvailable(PostIllustrationActivity.this)) {
					ToastUtil.showToast(this, getString(R.string.network_unavailabe));
					return;
				}
				String title = titleEdit.getText().toString().trim();
				String content = descEdit.getText().toString().trim();
				final List<String> imageRemoteUrl = new ArrayList<String>();
				Map<String, String> maps = adapter.getUploadResults();
				List<UploadItem> pictures = adapter.getPictures();
				// New posts send the uploaded URL of every picture, looked up by local path in the
				// adapter's results. Edit mode sends only pictures added in this session, skipping
				// those that came with the existing work.
				if (postType != 2) {
					for (int i = 0; i < pictures.size(); i++) {
						imageRemoteUrl.add(maps.get(pictures.get(i).getFilePath()));
					}
				} else {
					for (int i = 0; i < pictures.size(); i++) {
						if (!pictures.get(i).isEditImage()) {
							imageRemoteUrl.add(maps.get(pictures.get(i).getFilePath()));
						}
					}
				}
				// The checks run in order: title, at least one image (skipped when editing),
				// agreement, then every picture uploaded. The first one that fails shows its toast
				// and stops the submit.
				if ("".equals(title)) {
					ToastUtil.showShortToast(this, R.string.empty_title);
				} else if (imageRemoteUrl.size() <= 0 && postType != 2) {
					ToastUtil.showShortToast(this, R.string.empty_img);
				} else if (!agreeCheckBox.isChecked()) {
					ToastUtil.showShortToast(this, R.string.agree_policy);
				} else {
					List<UploadItem> currentPics = adapter.getPictures();
					boolean canUpload = true;
					for (int i = 0; i < currentPics.size(); i++) {
						if (!currentPics.get(i).isUploadSuccess()) {
							canUpload = false;
							break;
						}
					}
					if (canUpload == false) {
						ToastUtil.showShortToast(this, R.string.community_write_back_later);
					} else {
						FamesWorkJsonTO jsonTO = new FamesWorkJsonTO();
						jsonTO.setTitle(title);
						jsonTO.setContent(content);
						jsonTO.setImages(imageRemoteUrl);
						// Tags are set only when there is at least one; otherwise the field stays
						// unset.
						if (tags.size() > 0) {
							jsonTO.setTags(tags);
						}
						final LoadingDialog dialog = LoadingDialog.newInstance("");
						// Submit is made unclickable and the loading dialog cannot be cancelled,
						// so the request cannot be sent twice; the callback receives the dialog.
						submitButton.setClickable(false);
						dialog.show(getSupportFragmentManager(), "");
						dialog.setCancelable(false);
						if (postType == 0) {
							WorkUploader.getInstance().addIllu(PostIllustrationActivity.this, jsonTO,
									new PublishOpenDetailTypeZero(this, dialog));
						} else if (postType == 1) {
							WorkUploader.getInstance().addStrips(PostIllustrationActivity.this, jsonTO,
									new PublishOpenDetailTypeOne(this, dialog));
						} else if (postType == 2) {// 编辑时上传
							// The update needs the id of the work being edited.
							jsonTO.setWorkId(workJson.getWorkId());
							WorkUploader.getInstance().updateWork(PostIllustrationActivity.this, jsonTO,
									new PublishFinishCallback(this, dialog));
						}
					}
				}
			}
			break;
		case R.id.alertDialogNo:
			// alertDialog exists only after showDiscardDialog. Only that dialog's buttons carry
			// these ids.
			if (alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
			break;
		case R.id.alertDialogYes:
			if (alertDialog.isShowing()) {
				// Confirming the discard stops the adapter and clears the same static compressor
				// state that initGridView resets. It cancels uploads both globally and for this
				// screen's timestamp tag before closing.
				adapter.setRunning(false);
				ImageCompressor.uris.clear();
				ImageCompressor.paths.clear();
				ImageCompressor.counter = 0;
				FileUtils.clearFormatsDir();
				// 停止上传
				adapter.recycleHolders();
				WorkUploader.getInstance().cancelAll();
				CommunityManager.getInstance().cancelUploadRequest(this, timestamp);// 取消上传
				alertDialog.dismiss();
				finish();
			}
			break;
		}
	}

	/**
	 * 从相册添加图片
	 */
	public void selectPhoto() {
		// Does nothing when there is no external storage root; the current picture count goes out
		// as the number extra.
		File storage = FileHelper.getExternalStorageRoot(this);
		if (storage != null) {
			Intent i = new Intent(this, PictureListActivity.class);
			i.putExtra("number", adapter.getPictures().size());
			i.putExtra("type", "illustra");
			startActivity(i);
		}
	}

	/**
	 * 拍照添加图片
	 */
	public void takePhoto() {
		File storage = FileHelper.getExternalStorageRoot(this);
		if (storage != null) {
			Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			// The file is named by the current time in milliseconds, and photoPath keeps it for
			// request 123 in onActivityResult.
			File file = new File(storage.getAbsolutePath(), String.valueOf(System.currentTimeMillis()) + ".jpg");
			photoPath = file.getPath();
			Uri imageUri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, 123);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 123:// 拍照
			// A captured photo is queued only when the camera returned RESULT_OK and fewer than 8
			// paths are already waiting.
			if (ImageCompressor.paths.size() < 8) {
				if (resultCode == RESULT_OK) {
					ImageCompressor.paths.add(photoPath);
				}
			}
			break;
		case 10011:
			if (data != null) {
				// The old tag views and list are cleared, then the returned list becomes tags and
				// each entry gets a new view.
				List<String> addTagList = (List<String>) data.getExtras().getSerializable("tagList");
				tagLayout.removeAllViews();
				tags.clear();
				tags = addTagList;
				for (int i = 0; i < addTagList.size(); i++) {
					addTags(addTagList.get(i));
				}
			}
			break;
		}
	}

	private void showDiscardDialog(int type) {
		View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog, null);
		TextView dialogTitle = (TextView) dialogView.findViewById(R.id.alertDialogTitle);
		TextView dialogContent = (TextView) dialogView.findViewById(R.id.alertDialogcontent);
		TextView cancel = (TextView) dialogView.findViewById(R.id.alertDialogNo);
		TextView ok = (TextView) dialogView.findViewById(R.id.alertDialogYes);
		// Type 0 uses the write-back-later texts, the same string the submit toast shows for
		// unfinished uploads; any other type uses the post-back texts.
		if (type == 0) {
			dialogTitle.setText(getString(R.string.community_write_back_later));
			dialogContent.setText(getString(R.string.community_write_back_laters));
		} else {
			dialogTitle.setText(getString(R.string.community_postback_dialog_title));
			dialogContent.setText(getString(R.string.community_postback_dialog_context));
		}
		cancel.setText(getString(R.string.no));
		ok.setText(getString(R.string.dialogPositiveButton));
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
		alertDialog = new Dialog(PostIllustrationActivity.this, R.style.dialog);
		alertDialog.setContentView(dialogView);
		alertDialog.show();
		// Touches outside the dialog do not close it.
		alertDialog.setCanceledOnTouchOutside(false);
	}

	private void goBack() {
		// Picks the prompt: type 0 when a picture is not uploaded or paths are still queued for
		// compression. Type 1 when there are pictures and all are uploaded, or when there are no
		// pictures but some title, text or tags. A screen with none of these closes at once, while
		// edit mode always starts with pictures and so always prompts.
		List<UploadItem> currentPics = adapter.getPictures();
		boolean canUpload = true;
		for (int i = 0; i < currentPics.size(); i++) {
			if (!currentPics.get(i).isUploadSuccess()) {
				canUpload = false;
				break;
			}
		}
		if (ImageCompressor.paths.size() > 0) {
			canUpload = false;
		}
		int backType = 1;
		if (canUpload == false) {
			backType = 0;
			showDiscardDialog(backType);
		} else {
			if (currentPics.size() > 0) {
				backType = 1;
				showDiscardDialog(backType);
			} else {
				String title = titleEdit.getText().toString().trim();
				String content = descEdit.getText().toString().trim();
				if (tags.size() > 0 || !"".equals(title) || !"".equals(content)) {
					showDiscardDialog(backType);
				} else {
					finish();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A held key only reaches goBack once. The first back press is consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Queued paths mean new pictures to process: imageLayout replaces the grid and the prompt,
		// the tag is reapplied and uploading starts. PostEventListener's 1005 action switches back
		// to the grid.
		if (ImageCompressor.paths.size() > 0) {
			imageLayout.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			uploadImage.setVisibility(View.GONE);
			adapter.setUploadTag(timestamp);
			adapter.startUpload();
		}
	}

	private void addTags(String content) {
		View view = getLayoutInflater().inflate(R.layout.tags_item, null);
		((TextView) view.findViewById(R.id.tv_tags_item)).setText(content);
		ImageView mDeleteImageView = (ImageView) view.findViewById(R.id.img_tags_item_delete);
		// Edit mode hides the delete icon because tags cannot be changed there.
		if (postType == 2) {
			mDeleteImageView.setVisibility(View.GONE);
		}
		mDeleteImageView.setOnClickListener(new RemoveTagClickListener(PostIllustrationActivity.this, content, view));
		tagLayout.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Link span for a phrase in the agreement text. Its title must equal the terms or privacy
	 * string exactly, because TermActivity picks its page by comparing against those strings.
	 */
	class TermsSpan extends ClickableSpan {
		private String title;

		public TermsSpan(String title) {
			this.title = title;
		}

		@Override
		public void onClick(View widget) {
			Intent allTerms = new Intent(PostIllustrationActivity.this, TermActivity.class);
			allTerms.putExtra("title", title);
			startActivity(allTerms);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(true); // 设置超链接的下划线
			ds.setColor(getResources().getColor(R.color.blue_400)); // 设置超链接的字体颜色
		}
	}

}
