/*
 * Runs the screen for writing a new community topic, or for editing an existing one when the
 * intent's postType is 2. The screen has a title, content text, an emoji pager, a grid of photos
 * uploaded through PostImageAdapter, an optional video link, tags returned by AddTagsActivity and
 * a group chosen from a dropdown popup. Pending camera shots and compression state live in static
 * ImageCompressor fields, which are reset when the screen starts and again when the user discards.
 * Publishing requires every photo item to be uploaded and no compressor paths to be pending. It
 * then shows a loading dialog and calls CommunityManager's addTopic or editTopic, while leaving by
 * the back button or back key shows a discard dialog first.
 */
package com.zalnoza.module.community.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnoza.AppConstants;
import com.zalnoza.R;
import com.zalnoza.custom.CustomEmoji;
import com.zalnoza.custom.CustomLayout;
import com.zalnoza.edittext.LengthLimitWatcher;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.TitleBaseActivity;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.community.adapter.EmojiPagerAdapter;
import com.zalnoza.module.community.adapter.GroupListAdapter2;
import com.zalnoza.module.community.adapter.PostImageAdapter;
import com.zalnoza.module.community.to.UploadItem;
import com.zalnoza.module.post.activity.AddTagsActivity;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.util.EmojiManager;
import com.zalnoza.util.ErrorMessages;
import com.zalnoza.util.FileHelper;
import com.zalnoza.util.FileUtils;
import com.zalnoza.util.ImageCompressor;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.PrefsStore;
import com.zalnoza.util.ToastUtil;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * One onClick switch serves the layout's buttons and also the Yes and No buttons of the dialog
 * built by showDiscardDialog; the focus, photo, page-change, popup and dialog listeners are
 * separate objects constructed with this activity.
 */
public class CommunityWriteActivity extends TitleBaseActivity implements View.OnClickListener {

	RelativeLayout imageRelativeLayout;

	private LinearLayout groupLayout, tagsLayout;

	Context activityContext;

	GridView photoGrid;

	ImageView groupArrowImage, videoPicture;

	private CustomLayout addTagLayout;

	/**
	 * Set by photo() to the camera's output file, and read back when request 1234 returns; it
	 * stays empty until the camera is launched.
	 */
	private String photoPath = "";

	private Dialog alertDialog;
	private RelativeLayout videoRelativeLayout;
	private FrameLayout videoPictureFrame;
	TextView selectedImageCountText, videoTimeText, choosePictureText;
	private LinearLayout choosePictureLayout;
	private Button addLinkButton, cancelLinkButton;
	TextView wrongLinkText;
	// view
	EditText contentEdit, titleEdit, linkEdit;
	private LinearLayout emojiBottomLayout;
	View emojiChooseView, photoChooseView, videoChooseView;
	// intent
	private CommunityJsonTO communityData;
	/**
	 * 0 means uploads were still pending when the dialog opened, so confirming also cancels all
	 * uploads; 1 means there is only unsaved text, photos or video.
	 */
	private int alertType;
	/**
	 * Read from the intent with a default of 0; the value 2 selects edit mode, which loads the
	 * topic from the "community" extra and later calls editTopic instead of addTopic.
	 */
	private int postType;
	private String groupBy;// "group" when posting to a group
	Dialog loadingDialog;
	// emoji
	CustomEmoji myEmoji;
	ViewPager emojiPager;
	int currentPage = 0;
	// field taking emoji input: 0 title, 1 content (CommunityWriteFocusListener)
	int focusedField = 0;
	// Others
	private String language;
	String groupKey;
	String videoUrl, videoThumbnailUrl, videoTime;
	/**
	 * A 14-digit yyyyMMddHHmmss stamp taken once in onCreate; it serves as the photo adapter's
	 * category and identifies the upload request that is cancelled on discard.
	 */
	private String createTime;
	List<String> imageUrls;
	private TextView titleText3;
	/**
	 * Set to 1 when an edited topic already has a video and reset to 0 by deleteImg; btn_video
	 * reads it to choose between showing the attached video and opening the link dialog.
	 */
	int videoState = 0;
	int selectedPosition;
	Dialog videoDialog;
	Dialog linkDialog;
	// popupwindow
	PopupWindow groupPopup = null;
	private LinearLayout dropdownLayout;
	
	/**
	 * The full list of group ids from CommunityManager; setDataByAdapter hands the adapter a copy
	 * of it without the current groupKey.
	 */
	private List<String> groupIds = null;
	Map<String, String> groupMap;

	private ListView dropdownList;
	GroupListAdapter2 groupAdapter;
	private TextView tagsText;
	/**
	 * Replaced wholesale by the list returned from AddTagsActivity and sent with the topic; in
	 * edit mode the tag UI is hidden, so it stays empty.
	 */
	private List<String> tags = new ArrayList<String>();
	/**
	 * In edit mode Init_View fills this with the topic's existing images, and Init then gives it
	 * to the adapter, so Init_View must run before Init.
	 */
	private List<UploadItem> photoItems = new ArrayList<UploadItem>();

	PostImageAdapter photoAdapter;
	ArrayList<ImageView> emojiImages;
	private View.OnFocusChangeListener focusListener = new CommunityWriteFocusListener(this);
	private ActionHandler photoListener = new CommunityWriteEventHandler(this);
	String videoId = null;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		// Formatted from the current time, e.g. 14 digits for year through second, with no
		// separators.
		createTime = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date(System.currentTimeMillis()));
		language = ErrorMessages.getLanguage(this);
		postType = getIntent().getIntExtra("postType",0);
		actionBarView.setVisibility(View.GONE);
		// Writes null under PICTURE_MAX_KEY every time the screen is created.
		PrefsStore.put(this, AppConstants.PICTURE_MAX_KEY, (Object) null);
		// The adapter must exist before Init_View, because edit mode writes the existing image
		// URLs into its uploadedPaths map.
		photoAdapter = new PostImageAdapter(this);
		// Views are built first, then the emoji pager, and the photo grid last, once photoItems
		// holds any existing images.
		Init_View();
		Init_Data();
		Init();
	}

	private void Init_View() {

		emojiPager = (ViewPager) findViewById(R.id.vp_emoji);
		titleText3 = (TextView) findViewById(R.id.community_write_title);
		contentEdit = (EditText) findViewById(R.id.et_bbs_messagecontext);
		titleEdit = (EditText) findViewById(R.id.et_bbs_messagetitle);
		emojiBottomLayout = (LinearLayout) findViewById(R.id.iv_emojibottom);
		emojiChooseView = findViewById(R.id.Re_emojichoose);
		photoChooseView = findViewById(R.id.Re_photochoose);
		videoChooseView = findViewById(R.id.Re_videochoose);
		choosePictureLayout = (LinearLayout) findViewById(R.id.bbs_writes_choosepictrue);
		choosePictureText = (TextView) findViewById(R.id.bbs_writes_choosepictruetext);
		imageRelativeLayout = (RelativeLayout) findViewById(R.id.mangaUpdatesImageRL);
		selectedImageCountText = (TextView) findViewById(R.id.community_write_selectimgnumber);
		videoRelativeLayout = (RelativeLayout) findViewById(R.id.community_video_rel);
		videoPictureFrame = (FrameLayout) findViewById(R.id.frame_video_pictrue);
		videoPicture = (ImageView) findViewById(R.id.community_video_pictrue);
		videoTimeText = (TextView) findViewById(R.id.community_video_time);
		groupArrowImage = (ImageView) findViewById(R.id.community_group_imgoff);
		groupButton = (Button) findViewById(R.id.community_group_all_one);
		groupLayout = (LinearLayout) findViewById(R.id.groupallone);
		tagsLayout = (LinearLayout) findViewById(R.id.lin_community_write_tags);
		addTagLayout = (CustomLayout) findViewById(R.id.lin_community_write_showaddtag);
		tagsText = (TextView) findViewById(R.id.tv_community_write_tags);
		contentEdit.setOnClickListener(this);
		titleEdit.setOnClickListener(this);
		videoRelativeLayout.setOnClickListener(this);
		tagsLayout.setOnClickListener(this);
		findViewById(R.id.btn_photochose).setOnClickListener(this);
		findViewById(R.id.bbscommuntiyPostBack).setOnClickListener(this);
		findViewById(R.id.bbscommuntiyPostHttp).setOnClickListener(this);
		findViewById(R.id.deleteImg).setOnClickListener(this);
		findViewById(R.id.btn_video).setOnClickListener(this);
		findViewById(R.id.btn_face).setOnClickListener(this);
		contentEdit.setOnFocusChangeListener(focusListener);
		titleEdit.setOnFocusChangeListener(focusListener);

		// Content and title are each capped by their own AppConstants length limit through a
		// LengthLimitWatcher.
		contentEdit.addTextChangedListener(new LengthLimitWatcher(this,
				contentEdit, AppConstants.TOPIC_TEXT_MAX_LENGTH));
		titleEdit.addTextChangedListener(new LengthLimitWatcher(this,
				titleEdit, AppConstants.TOPIC_TITLE_MAX_LENGTH));

		groupMap = CommunityManager.getInstance().getGroupTitles(this);
		groupAdapter = new GroupListAdapter2(this, groupMap);
		groupIds = CommunityManager.getInstance().getGroupIds(this);

		groupBy = getIntent().getStringExtra("communityGroupBy");
		// Group mode is on only when the extra equals "group".
		boolean isGroupMode = groupBy.equals("group");
		groupKey = getIntent().getStringExtra("groupKey");
		// A missing or empty group key falls back to "mangadis".
		groupKey = TextUtils.isEmpty(groupKey) ? "mangadis" : groupKey;

		// The dropdown is wired up unless the topic is being edited, or the screen is in group
		// mode with the key "bug". For example, group mode with "bug" leaves the group button
		// inert, and so does editing in any mode.
		if ((!isGroupMode || !"bug".equals(groupKey)) && postType != 2) {
			setDataByAdapter();
			groupLayout.setOnClickListener(this);
			findViewById(R.id.community_group_all_one).setOnClickListener(this);
		}
		if(isGroupMode){
			// In group mode the button shows the title that CommunityManager resolves for groupKey
			// from groupMap.
			groupButton.setText(CommunityManager.getInstance().resolveGroupTitle(groupMap, groupKey));
		}

		if (2 == postType) {
			titleText3.setText(R.string.edit_blog_title);
			communityData = (CommunityJsonTO) getIntent().getSerializableExtra(
					"community");

			// The stored title and content are converted to emoji spans before they are placed in
			// the text fields.
			SpannableString spannableString = EmojiManager.getInstance()
					.toEmojiText(this, communityData.getTitle());
			titleEdit.setText(spannableString);
			spannableString = EmojiManager.getInstance().toEmojiText(this, communityData.getContent());
			contentEdit.setText(spannableString);

			imageUrls = new ArrayList<String>();
			if (communityData.getImageUrls() != null) {
				imageUrls = communityData.getImageUrls();
			}

			// Each existing image becomes an item already marked loaded and uploaded, and its URL
			// is mapped to itself. At publish time each item's file path then resolves to the same
			// URL, so a topic with two images resends those two URLs as mediaIds.
			for (int i = 0; i < imageUrls.size(); i++) {
				UploadItem item = new UploadItem();
				item.setFilePath(imageUrls.get(i).toString());
				item.setLoaded(true);
				item.setUploadSuccess(true);
				photoItems.add(item);
				photoAdapter.uploadedPaths.put(imageUrls.get(i).toString(), imageUrls.get(i).toString());
			}

			// Tag editing and the et_oneview view are hidden when editing.
			tagsLayout.setVisibility(View.GONE);
			addTagLayout.setVisibility(View.GONE);
			findViewById(R.id.et_oneview).setVisibility(View.GONE);

			// A stored video link restores the URL, thumbnail and duration, sets videoState to 1
			// and loads the thumbnail into videoPicture.
			if (communityData.getYoutubeUrl() != null) {
				videoTimeText.setText(communityData.getYoutubeTime());
				videoState = 1;
				videoUrl = communityData.getYoutubeUrl();
				videoThumbnailUrl = communityData.getYoutubeThumbnailUrl();
				videoTime = communityData.getYoutubeTime();
				ImageLoadHelper.getInstance().displayImageUnchecked(
						videoThumbnailUrl, videoPicture,
						R.drawable.ic_img_loading_small,
						R.drawable.ic_img_loading_small_failed);
			}

			// Both count labels show the number of existing images, e.g. "3" for three images.
			if (imageUrls.size() > 0) {
				choosePictureLayout.setVisibility(View.VISIBLE);
				choosePictureText.setText(imageUrls.size() + "");
				selectedImageCountText.setText(imageUrls.size() + "");
			}
		}
	}

	/**
	 * Clears the static ImageCompressor lists, resets its counter and clears the formats
	 * directory, so pending images from an earlier session are not picked up. Only then does it
	 * bind the adapter to createTime, the items and the photo event handler.
	 */
	public void Init() {
		photoGrid = (GridView) findViewById(R.id.gv_photoshow);
		// A transparent selector removes the grid's default press highlight.
		photoGrid.setSelector(new ColorDrawable(0));

		ImageCompressor.uris.clear();
		ImageCompressor.paths.clear();
		ImageCompressor.counter = 0;
		FileUtils.clearFormatsDir();
		photoAdapter.setCategory(createTime);
		photoAdapter.setItems(photoItems);
		photoAdapter.setActionHandler(photoListener);
		photoGrid.setAdapter(photoAdapter);
	}

	/**
	 * Builds the emoji pages from CustomEmoji, which receives the photo action handler. The pager
	 * is then put on item 1, while currentPage is set to 0 and is later updated by
	 * WritePageChangeListener.
	 */
	private void Init_Data() {
		myEmoji = new CustomEmoji(activityContext, emojiBottomLayout,photoListener);
		emojiImages = myEmoji.buildPages();
		ArrayList<View> pageviews = myEmoji.getPageView();
		emojiPager.setAdapter(new EmojiPagerAdapter(pageviews));
		emojiPager.setCurrentItem(1);
		currentPage = 0;
		emojiPager.setOnPageChangeListener(new WritePageChangeListener(this));
	}

	Button groupButton;

	@SuppressLint("NewApi")
	@Override
	public void onClick(View arg0) {
		// The keyboard service is taken from the clicked view's context so that several branches
		// can hide the soft keyboard.
		InputMethodManager imm = (InputMethodManager) arg0.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (arg0.getId()) {
		case R.id.lin_community_write_tags:
			// Passes the current tags to the tag editor; its result comes back under request
			// 10011.
			Intent intent = new Intent(this, AddTagsActivity.class);
			intent.putExtra("addTags", (Serializable) tags);
			startActivityForResult(intent, 10011);
			break;
		case R.id.bbscommuntiyPostBack: {
			imm.hideSoftInputFromWindow(arg0.getApplicationWindowToken(), 0);
			// An item counts as pending when it is not marked as uploaded, and any queued
			// compressor path also counts. Pending uploads open dialog type 0. Otherwise, photos,
			// any title or content text, or a video thumbnail open type 1, and a screen with none
			// of these simply finishes.
			List<UploadItem> temp = photoAdapter.getItems();
			boolean isUploading = false;
			for (int i = 0; i < temp.size(); i++) {
				if (!temp.get(i).isUploadSuccess()) {
					isUploading = true;
					break;
				}
			}
			if (ImageCompressor.paths.size() > 0)
				isUploading = true;
			if (isUploading) {
				showDiscardDialog(0);
			} else {
				if (temp.size() > 0)
					showDiscardDialog(1);
				else if (!titleEdit.getText().toString().equals("")
						|| !contentEdit.getText().toString().equals("")
						|| videoPicture.getDrawable() != null) {
					showDiscardDialog(1);
				} else {
					finish();
				}
			}
			break;
		}
		case R.id.bbscommuntiyPostHttp:
			// Clicks are throttled to one per 2000 ms through the shared ClickGuard.lastClickTime.
			// The no-network return and the post-delay break leave the switch before that
			// timestamp is updated.
			if (System.currentTimeMillis() - ClickGuard.lastClickTime > 2000) {
				if (!NetworkUtil.isNetworkAvailable(this)) {
					ToastUtil.showToast(this,
							getString(R.string.network_unavailabe));
					return;
				}
				String title = titleEdit.getText().toString().trim();
				String msg = contentEdit.getText().toString().trim();
				// Only the trimmed content is required; the title may be empty.
				if (!"".equals(msg)) {
					boolean isUploading = false;
					List<UploadItem> uploadItems = photoAdapter.getItems();
					for (int i = 0; i < uploadItems.size(); i++) {
						if (!uploadItems.get(i).isUploadSuccess()) {
							isUploading = true;
							break;
						}
					}
					if (ImageCompressor.paths.size() > 0)
						isUploading = true;
					if (isUploading) {
						ToastUtil.showShortToast(this,
								R.string.community_write_back_later);
					} else {
						// CommunityManager decides whether posting is allowed yet; when it is not,
						// a post-delay toast is shown.
						if (CommunityManager.getInstance().canPostNow(this)) {
							// mediaIds follows the grid's item order, with each item's file path
							// mapped to its uploaded URL through the adapter's map.
							List<String> mediaIds = new ArrayList<String>();
							Map<String, String> uploadPathAndImageUrl = photoAdapter
									.getUploadedPaths();
							List<UploadItem> items = photoAdapter.getItems();
							for (int i = 0; i < items.size(); i++) {
								mediaIds.add(uploadPathAndImageUrl.get(items
										.get(i).getFilePath()));
							}
							// The loading dialog cannot be cancelled by the user.
							loadingDialog = new Dialog(this, R.style.dialog);
							View loadView = getLayoutInflater().inflate(
									R.layout.dialog_loading, null);
							((TextView) loadView
									.findViewById(R.id.tv_dialog_loading))
									.setText(R.string.community_write_post_dialog);
							loadingDialog.setContentView(loadView);
							loadingDialog.show();
							loadingDialog.setCancelable(false);

							// Editing sends the stored topic id with a CommunityWriteCallback,
							// while a new post uses a CommunityGroupCallback; both receive the
							// same title, content, language, group, video and tag fields.
							if (postType == 2) {
								CommunityManager.getInstance().editTopic(this, communityData.getTopicId(), title, msg,
										language, groupKey, videoUrl, videoThumbnailUrl,
										videoTime, mediaIds, tags,
										new CommunityWriteCallback(this));
							} else {
								CommunityManager.getInstance().addTopic(this, title, msg,
										language, groupKey, videoUrl, videoThumbnailUrl,
										videoTime, mediaIds, tags,
										new CommunityGroupCallback(this));
							}
						} else {
							ToastUtil.showShortToast(this, R.string.post_delay);
							break;
						}
					}
				} else {
					ToastUtil.showShortToast(activityContext,
							R.string.CommentNoEdit);
				}
				ClickGuard.lastClickTime = System.currentTimeMillis();
			}
			break;
		// Both group views share one toggle: if the popup is open it is closed and the arrow
		// reset, otherwise the list is refreshed and the popup is opened under groupLayout.
		case R.id.groupallone:
			if (null != groupPopup) {
				groupArrowImage.setImageResource(R.drawable.groupoff);
				groupPopup.dismiss();
				groupPopup = null;
			} else {
				setDataByAdapter();
				showWindow(arg0);
			}
			break;
		case R.id.community_group_all_one:
			if (null != groupPopup) {
				groupArrowImage.setImageResource(R.drawable.groupoff);
				groupPopup.dismiss();
				groupPopup = null;
			} else {
				setDataByAdapter();
				showWindow(arg0);
			}
			break;
		// Tapping either text field collapses every bottom panel.
		case R.id.et_bbs_messagetitle:
			setVisible(0);
			break;
		case R.id.et_bbs_messagecontext:
			setVisible(0);
			break;
		case R.id.community_video_rel:
			setVisible(0);
			setVideo();
			break;
		// Removing the video sets its fields to empty strings, and those strings are what a later
		// post sends. The preview is hidden and the add-video placeholder is shown again.
		case R.id.deleteImg:
			videoState = 0;
			videoUrl = "";
			videoThumbnailUrl = "";
			videoTime = "";
			videoPicture.setImageDrawable(null);
			videoPictureFrame.setVisibility(View.GONE);
			videoRelativeLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_photochose:
			imm.hideSoftInputFromWindow(arg0.getApplicationWindowToken(), 0);
			setVisible(1);
			break;
		case R.id.btn_face:
			imm.hideSoftInputFromWindow(arg0.getApplicationWindowToken(), 0);
			setVisible(2);
			break;
		case R.id.btn_video:
			imm.hideSoftInputFromWindow(arg0.getApplicationWindowToken(), 0);
			setVisible(0);
			// Panels are collapsed first; an attached video is then shown with mode 5, and without
			// one the link dialog opens.
			if (videoState == 1) {
				setVisible(5);
			} else {
				setVideo();
			}
			break;
		case R.id.alertDialogNo:
			if (alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
			break;
		// Confirming discard stops the adapter, clears the static compressor state and formats
		// directory and recycles the adapter's images. Only type 0 also cancels all uploads, but
		// every confirm cancels the upload request tied to createTime before the screen finishes.
		case R.id.alertDialogYes:
			if (alertDialog.isShowing()) {
				photoAdapter.setRunning(false);
				ImageCompressor.uris.clear();
				ImageCompressor.paths.clear();
				ImageCompressor.counter = 0;
				FileUtils.clearFormatsDir();
				photoAdapter.recycleAll();
				if (alertType == 0) {
					CommunityManager.getInstance().cancelAllUploads();
				}
				CommunityManager.getInstance().cancelUploadRequest(this, createTime);
				alertDialog.dismiss();
				finish();
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("InflateParams")
	private void setVideo() {
		setVisible(6);
		videoDialog = new Dialog(this, R.style.dialog);
		View loadView = getLayoutInflater().inflate(R.layout.community_video,
				null);
		addLinkButton = (Button) loadView.findViewById(R.id.community_btn_add_link);
		cancelLinkButton = (Button) loadView.findViewById(R.id.community_btn_cancel_link);
		linkEdit = (EditText) loadView.findViewById(R.id.community_pastelink);
		wrongLinkText = (TextView) loadView.findViewById(R.id.community_wrong_link);
		TextView t = (TextView) loadView.findViewById(R.id.community_videotext1);
		t.getPaint().setFakeBoldText(true);

		cancelLinkButton.setOnClickListener(new DismissDialogClickListener(this));
		addLinkButton.setOnClickListener(new PublishClickListener(this));

		videoDialog.setContentView(loadView);
		videoDialog.show();
	}

	/**
	 * The video id is the text after the last "=", or, when there is no "=", the text after the
	 * last "/". For example "x?v=abc" gives "abc" and "host/abc" gives "abc"; input with neither
	 * character is taken whole, and a trailing "=" gives an empty id.
	 */
	final void getVideoLink() {
		String input = linkEdit.getText().toString();
		videoId = null;
		try {
			int index = input.lastIndexOf("=") + 1;
			if (index < 1) {
				videoId = input.substring(input.lastIndexOf("/") + 1,
						input.length());
			} else {
				videoId = input.substring(index, input.length());
			}
		} catch (Exception e) {
		}

		// An empty id dismisses linkDialog and shows the wrong-link message; any other id is
		// looked up through CommunityManager.loadVideoInfo with a VideoLinkCallback.
		if (videoId.equals("")) {
			linkDialog.dismiss();
			wrongLinkText.setText(R.string.wronglink);

		} else {

			CommunityManager.getInstance().loadVideoInfo(this, videoId, new VideoLinkCallback(this));
		}
	}

	/**
	 * Modes 0 to 3 show at most one of the emoji, photo and video panels (0 none, 1 photo, 2
	 * emoji, 3 video). Modes 4 to 6 switch between the video preview and its placeholder, and any
	 * other value does nothing.
	 */
	public void setVisible(int i) {
		switch (i) {
		case 0:
			emojiChooseView.setVisibility(View.GONE);
			photoChooseView.setVisibility(View.GONE);
			videoChooseView.setVisibility(View.GONE);
			break;
		case 1:
			emojiChooseView.setVisibility(View.GONE);
			photoChooseView.setVisibility(View.VISIBLE);
			videoChooseView.setVisibility(View.GONE);
			break;
		case 2:
			emojiChooseView.setVisibility(View.VISIBLE);
			photoChooseView.setVisibility(View.GONE);
			videoChooseView.setVisibility(View.GONE);
			break;
		case 3:
			emojiChooseView.setVisibility(View.GONE);
			photoChooseView.setVisibility(View.GONE);
			videoChooseView.setVisibility(View.VISIBLE);
			break;
		case 4:
			videoPictureFrame.setVisibility(View.GONE);
			videoRelativeLayout.setVisibility(View.VISIBLE);
			break;
		case 5:
			videoChooseView.setVisibility(View.VISIBLE);
			videoPictureFrame.setVisibility(View.VISIBLE);
			videoRelativeLayout.setVisibility(View.GONE);
			break;
		case 6:
			videoChooseView.setVisibility(View.GONE);
			videoPictureFrame.setVisibility(View.GONE);
			videoRelativeLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds and shows the dropdown only when none is open, sized to groupLayout's width with
	 * content height, and turns the arrow up. A background drawable together with
	 * outside-touchable and focusable lets a tap outside close it, and item clicks and dismissal
	 * go to separate listener objects.
	 */
	public void showWindow(View v) {
		if (null == groupPopup) {
			groupArrowImage.setImageResource(R.drawable.groupup);
			dropdownLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.mypinner_dropdown, null);
			dropdownList = (ListView) dropdownLayout.findViewById(R.id.listView);
			dropdownList.setAdapter(groupAdapter);
			groupPopup = new PopupWindow(v);
			groupPopup.setWidth(groupLayout.getWidth());
			groupPopup.setHeight(LayoutParams.WRAP_CONTENT);
			groupPopup.setBackgroundDrawable(new BitmapDrawable());
			groupPopup.setOutsideTouchable(true);
			groupPopup.setFocusable(true);
			groupPopup.setContentView(dropdownLayout);
			groupPopup.showAsDropDown(groupLayout);
			dropdownList.setDividerHeight(0);
			dropdownList.setOnItemClickListener(new GroupItemClickListener(this));
			groupPopup.setOnDismissListener(new PopupDismissListener(this));
		}
	}

	/**
	 * Stores the type so the Yes branch of onClick knows whether to cancel all uploads, and fills
	 * in the texts for pending uploads (0) or for unsaved content (any other value). Both buttons
	 * route back to onClick, and an outside touch does not close the dialog.
	 */
	private void showDiscardDialog(int i) {
		alertType = i;
		View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog,
				null);
		TextView alertDialogTitle = (TextView) dialogView
				.findViewById(R.id.alertDialogTitle);
		TextView alertDialogcontent = (TextView) dialogView
				.findViewById(R.id.alertDialogcontent);
		TextView alertDialogNo = (TextView) dialogView
				.findViewById(R.id.alertDialogNo);
		TextView alertDialogYes = (TextView) dialogView
				.findViewById(R.id.alertDialogYes);
		if (alertType == 0) {
			alertDialogTitle
					.setText(getString(R.string.community_write_back_later));
			alertDialogcontent
					.setText(getString(R.string.community_write_back_laters));
		} else {
			alertDialogTitle
					.setText(getString(R.string.community_postback_dialog_title));
			alertDialogcontent
					.setText(getString(R.string.community_postback_dialog_context));
		}
		alertDialogNo.setText(getString(R.string.no));
		alertDialogYes.setText(getString(R.string.dialogPositiveButton));
		alertDialogNo.setOnClickListener(this);
		alertDialogYes.setOnClickListener(this);
		alertDialog = new Dialog(this, R.style.dialog);
		alertDialog.setContentView(dialogView);
		alertDialog.show();
		alertDialog.setCanceledOnTouchOutside(false);
	}

	public void photo() { // 调用相机
		// Does nothing when there is no external storage root; otherwise the shot is saved to a
		// file named after the current millisecond count with ".jpg".
		File file = FileHelper.getExternalStorageRoot(this);
		if (file != null) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File photo = new File(file.getAbsolutePath(),
					String.valueOf(System.currentTimeMillis()) + ".jpg");
			photoPath = photo.getPath();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
			startActivityForResult(intent, 1234);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1234:
			// A camera shot is queued only on RESULT_OK and while fewer than 12 paths are pending,
			// so a 13th shot is dropped.
			if (ImageCompressor.paths.size() < 12 && resultCode == RESULT_OK) {
				ImageCompressor.paths.add(photoPath);
			}
			break;
		case 10011:
			// A null result, such as a cancelled tag screen, keeps the current tags. Otherwise the
			// tag list and the chips are rebuilt from the returned "tagList", and the hint text is
			// hidden.
			if (data != null) {
				Bundle bundle = data.getExtras();
				tags.clear();
				List<String> tList = (List<String>) bundle.getSerializable("tagList");
				addTagLayout.removeAllViews();
				tags = tList;
				addTagLayout.setSingLine(1);
				addTagLayout.setVisibility(View.VISIBLE);
				tagsText.setVisibility(View.GONE);
				for (int i = 0; i < tList.size(); i++) {
					addTags(tList.get(i));
				}
			}
			break;
		}
	}

	/**
	 * Adds one chip for a tag, with its delete icon hidden so the chip is display-only.
	 */
	private void addTags(String key) {
		View view = getLayoutInflater().inflate(R.layout.tags_item, null);
		((TextView) view.findViewById(R.id.tv_tags_item)).setText(key);
		((ImageView) view.findViewById(R.id.img_tags_item_delete)).setVisibility(View.GONE);
		addTagLayout.addView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Non-empty content is run through the emoji converter again, cleared and then appended,
		// so it shows as emoji after the user returns.
		String content = contentEdit.getText().toString();
		if (!content.equals("")) {
			SpannableString spannableString = EmojiManager.getInstance()
					.toEmojiText(activityContext, content);
			contentEdit.setText("");
			contentEdit.append(spannableString);
		}

		// Queued compressor paths only reveal the picture area. Otherwise, if FileUtils lists any
		// files, their count is shown in both labels, the photo panel is opened and the grid is
		// refreshed; with no files nothing changes.
		if (ImageCompressor.paths.size() > 0) {
			choosePictureLayout.setVisibility(View.VISIBLE);
		} else {
			List<String> files = FileUtils.listFilePaths();
			if (files == null || files.size() == 0) {
			} else {
				choosePictureLayout.setVisibility(View.VISIBLE);
				choosePictureText.setText(files.size() + "");
				selectedImageCountText.setText(files.size() + "");
				photoChooseView.setVisibility(View.VISIBLE);
				photoAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// When shots are queued, the image area is shown, the grid is hidden and the adapter is
		// refreshed under the same createTime category.
		if (ImageCompressor.paths.size() > 0) {
			imageRelativeLayout.setVisibility(View.VISIBLE);
			photoGrid.setVisibility(View.GONE);
			photoAdapter.setCategory(createTime);
			photoAdapter.refresh();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press applies the same pending-upload and unsaved-content checks as
		// the on-screen back button, and it is always consumed; repeated back events and other
		// keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			boolean isUploading = false;
			List<UploadItem> items = photoAdapter.getItems();
			for (int i = 0; i < items.size(); i++) {
				if (!items.get(i).isUploadSuccess()) {
					isUploading = true;
					break;
				}
			}
			if (ImageCompressor.paths.size() > 0)
				isUploading = true;
			if (isUploading) {
				showDiscardDialog(0);
			} else {
				if (items.size() > 0)
					showDiscardDialog(1);
				else if (!titleEdit.getText().toString().equals("")
						|| !contentEdit.getText().toString().equals("")
						|| videoPicture.getDrawable() != null) {
					showDiscardDialog(1);
				} else {
					finish();
				}
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Copies the ids so groupIds is left unchanged, then removes the current group so the dropdown
	 * lists only the others; for example, ids [a, b, c] with key b give [a, c].
	 */
	private void setDataByAdapter() {
		List<String> otherGroupIds = new ArrayList<String>();
		otherGroupIds.addAll(groupIds);
		otherGroupIds.remove(groupKey);
		groupAdapter.setItems(otherGroupIds);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_communtiy_write;
	}

}
