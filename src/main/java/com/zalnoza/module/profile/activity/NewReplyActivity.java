/*
 * Shows one reply notification, the post or work it belongs to and that post's replies, and lets a
 * signed-in user answer it with text, emoji and, for community posts, uploaded images. onCreate
 * reads the NotificationJsonTO and the isWork flag, then runs prepareActionBar, initParams,
 * setListViewHead, Init_Data and Init in that order. initParams must come before setListViewHead,
 * which uses the views it looks up. The mainType string splits every branch: "WO" and "WOR" use
 * the works path through FamesApi and WorksDetailActivity, and other types use CommunityManager
 * and CommunityDetailActivity. Picked images pass through the static ImageCompressor queues and
 * PostImageAdapter, and a reply is sent only once every image has uploaded.
 */
package com.zalnoza.module.profile.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnoza.AppConstants;
import com.zalnoza.R;
import com.zalnoza.custom.CustomEmoji;
import com.zalnoza.custom.recyclerview.RefreshRecyclerView;
import com.zalnoza.custom.recyclerview.manager.RecyclerMode;
import com.zalnoza.custom.recyclerview.manager.RecyclerViewManager;
import com.zalnoza.edittext.LengthLimitWatcher;
import com.zalnoza.module.TitleBaseActivity;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.community.activity.CommunityDetailActivity;
import com.zalnoza.module.community.adapter.EmojiPagerAdapter;
import com.zalnoza.module.community.adapter.PostImageAdapter;
import com.zalnoza.module.community.adapter.ReplyAdapter;
import com.zalnoza.module.community.to.UploadItem;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.works.activity.WorksDetailActivity;
import com.zalnoza.module.works.cache.WorksCache;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.usertools.common.to.NotificationJsonTO;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.usertools.community.FamesApi;
import com.zalnoza.usertools.community.NotificationManager;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.DensityUtil;
import com.zalnoza.util.EmojiManager;
import com.zalnoza.util.ErrorMessages;
import com.zalnoza.util.FileHelper;
import com.zalnoza.util.FileUtils;
import com.zalnoza.util.ImageCompressor;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.ToastUtil;
import com.zalnoza.widget.RoundImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class NewReplyActivity extends TitleBaseActivity implements View.OnClickListener {

	private LinearLayout detailFrame;
	
	// 评论列表item对象
	RefreshRecyclerView recyclerView;
	LinearLayout networkErrorView;

	/**
	 * One handler object is shared as the callback for the emoji pages, the reply list adapter and
	 * the photo grid adapter, so input from all three reaches the same place.
	 */
	private ActionHandler inputListener = new ReplyActionHandler(this);

	// 列表适配器
	private LayoutInflater layoutInflater;
	private ReplyAdapter replyListAdapter = null;
	private LinearLayoutManager layoutManager;
	private ParamTO currentUser;
	private View headerView;

	// 数据
	CommunityJsonTO community = null;
	boolean headerReady = false;

	String currentImageUrl;

	// 主贴控件定义
	RoundImageView mainUserAvatar;
	LinearLayout mainImageList;
	TextView replyTextView;

	// 按钮和图片上传区域
	RelativeLayout removePostLayout;
	RelativeLayout createImageLayout;
	private LinearLayout replyListLayout;
	private Button networkRetryButton;

	// 输入框相关的定义
	private View choose_emoji_view;
	private View choose_photo_view;
	ViewPager emojiPager;
	CustomEmoji emojiView;
	TextView selectedImageCount;
	TextView choosePhotoText;
	LinearLayout choosePhotoLayout;
	GridView photoGrid;
	RelativeLayout photoSelectLayout;
	EditText replyEditText;

	// 下面显示的控件定义部分
	private TextView originalPostButton;

	PostImageAdapter photoAdapter;
	/**
	 * Set from the "messagenotification" extra in onCreate and read by nearly every method; its
	 * mainType, topic id, reply id and user email decide what is loaded and where replies go.
	 */
	private NotificationJsonTO notification;

	// emoji
	private LinearLayout emojiBottomLayout;
	ArrayList<ImageView> pageIndicators;
	int emojiPageIndex; // 当前左右滑表情的索引
	/**
	 * A yyyyMMddHHmmss string, 14 digits, used as the photo adapter's category; it is assigned
	 * only inside initPLA.
	 */
	private String timeStamp;

	/**
	 * Marks the LoginActivity launch so onActivityResult can re-read the signed-in user on return.
	 */
	final private int loginRequestCode = 2;
	/**
	 * Page number that getCommunityReply requests; onRefresh resets it to 1, and replySet shows
	 * the list layout only while it is 1.
	 */
	int replyPageNo = 1;
	RelativeLayout replyContainer;
	LinearLayout editLayout;
	Dialog loadingDialog;
	/**
	 * Read from the "isWork" extra (false when absent) and passed unchanged to every fetchReplies
	 * call.
	 */
	private boolean isWorkEnter;

	@Override
	protected int setContentLayout() {
		return R.layout.activity_community_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the extras before the setup calls, because prepareActionBar and initParams already
		// call notification.getMainType().
		Intent intent=this.getIntent();
		notification = (NotificationJsonTO) intent.getSerializableExtra("messagenotification");
		isWorkEnter=intent.getBooleanExtra("isWork", false);
		prepareActionBar();
		initParams();
		setListViewHead();
		Init_Data();
		Init();
	}

	private void Init_Data() {
		// 添加表情的监听事件
		emojiView = new CustomEmoji(NewReplyActivity.this, emojiBottomLayout, inputListener);
		// buildPages returns the page indicator images; getPageView then supplies the page views
		// that back the emoji pager.
		pageIndicators = emojiView.buildPages();
		ArrayList<View> allviews = emojiView.getPageView();
		EmojiPagerAdapter emojiPagerAdapter = new EmojiPagerAdapter(
				allviews);
		emojiPager.setAdapter(emojiPagerAdapter);
		emojiPager.setCurrentItem(1);
		emojiPageIndex = 0;
		emojiPager.setOnPageChangeListener(new ReplyPageChangeListener(this));
	}

	@SuppressWarnings("deprecation")
	private void prepareActionBar() {

		// For "WO" and "WOR" the title is the details string; every other type shows the new-reply
		// title.
		if ("WO".equals(notification.getMainType())||"WOR".equals(notification.getMainType())){
			setActionTitle(getResources().getString(R.string.details));
		}else{
			setActionTitle(getResources().getString(R.string.newreply));
		}
		setupActionBarRightIcon(false, false);
		this.settingIcon.setVisibility(View.GONE);
	}

	@SuppressLint("SimpleDateFormat")
	private void initPLA() {
		/**
		 * 生成时间戳
		 */
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		// Example: a call at 9:05:07 yields a string ending in 090507, second precision, so two
		// calls within the same second give the same category.
		timeStamp = sDateFormat.format(new Date(System.currentTimeMillis()));

		layoutManager = new LinearLayoutManager(NewReplyActivity.this);
		// 将LinearLayoutManager的参数初始化
		layoutManager.setOrientation(OrientationHelper.VERTICAL);
		replyListAdapter = new ReplyAdapter(NewReplyActivity.this);

		// Bottom mode with the bottom loading row, the inflated headerView as the first row, and
		// LoadMoreListener for paging; headerView must already exist, which is why setListViewHead
		// calls this after inflating it.
		RecyclerViewManager.with(replyListAdapter, layoutManager)
		.setMode(RecyclerMode.BOTTOM).setShowBottomLoading(true)
		.addHeaderView(headerView).setOnLoadMoreListener(new LoadMoreListener(this))
		.into(recyclerView, NewReplyActivity.this);
		replyListAdapter.setCallback(inputListener);
		// Mode 1 and the notification's user name configure how ReplyAdapter renders and addresses
		// replies for this screen.
		replyListAdapter.setMode(1);
		replyListAdapter.setAtUserName(notification.getUserName());
	}

	@SuppressLint("NewApi")
	private void initParams() {

		choose_photo_view = this.findViewById(R.id.community_detail_Re_photochoose);
		emojiBottomLayout = (LinearLayout) this.findViewById(R.id.community_detail_iv_emojibottom);
		emojiPager = (ViewPager) this.findViewById(R.id.community_detail_vp_emoji);
		choose_emoji_view = this.findViewById(R.id.community_detail_Re_emojichoose);
        photoSelectLayout=(RelativeLayout)findViewById(R.id.mangaUpdatesImageRL);
		selectedImageCount=(TextView)this.findViewById(R.id.selectimgnumber);
		choosePhotoText=(TextView)this.findViewById(R.id.community_detail_reply_choosepictruetext);
		choosePhotoLayout=(LinearLayout)this.findViewById(R.id.community_detail_reply_bbs_writes_choosepictrue);
		

		replyTextView = (TextView) this
				.findViewById(R.id.tv_community_detail_reply);
		replyContainer = (RelativeLayout) this
				.findViewById(R.id.rl_community_detail_reply);
		replyEditText = (EditText) this
				.findViewById(R.id.et_community_detail_reply);
		replyBtn = (TextView) this
				.findViewById(R.id.tv_community_detail_reply_btn);

		recyclerView = (RefreshRecyclerView) findViewById(R.id.community_detail_recyclerview);		
		removePostLayout = (RelativeLayout) this.findViewById(R.id.rel_remove_post);
		detailFrame = (LinearLayout)findViewById(R.id.frame_community_deta);
		editLayout=(LinearLayout)findViewById(R.id.lin_community_edit);
		
		View favoriteView=this.findViewById(R.id.iv_community_detail_favorite);
		// The favorite, like and like-count views of the shared layout are hidden because this
		// screen offers only replying.
		favoriteView.setVisibility(View.GONE);
		
		View likeView=this.findViewById(R.id.rel_works_detail_reply);
		likeView.setVisibility(View.GONE);
		 
		View likeCountView=this.findViewById(R.id.lin_community_detail_likecount);
		likeCountView.setVisibility(View.GONE);
		
		this.findViewById(R.id.btn_community_detail_reply_face).setOnClickListener(
				this);
		this.replyListLayout= (LinearLayout)this.findViewById(R.id.ll_community_detail_reply);
		this.createImageLayout = (RelativeLayout)this.findViewById(R.id.rel_create_mangaUpdatesImageRL);
		networkErrorView = (LinearLayout) this.findViewById(R.id.default_network_prompt_view);
		this.networkRetryButton = (Button) networkErrorView.findViewById(R.id.default_network_prompt_refresh_btn);
		this.networkRetryButton.setOnClickListener(new ListHeadClickListener(NewReplyActivity.this));
		networkErrorView.setVisibility(View.GONE);

		// The reply list stays hidden and the image area shown until replySet receives the first
		// page and swaps them.
		replyListLayout.setVisibility(View.GONE);
		createImageLayout.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.GONE);
		this.findViewById(R.id.btn_community_detail_reply_photochose).setOnClickListener(
				this);
		this.findViewById(R.id.et_community_detail_reply)
				.setOnClickListener(this);
		
		replyTextView.setOnClickListener(this);

		replyBtn.setOnClickListener(this);
		// 限制输入框的字数
		LengthLimitWatcher watcher = new LengthLimitWatcher(NewReplyActivity.this,
				replyEditText, AppConstants.TOPIC_TEXT_MAX_LENGTH, replyBtn, true);
		watcher.updateButtonState(replyEditText.getText().toString(), replyBtn);
		replyEditText.addTextChangedListener(watcher);
		
		replyEditText.setCustomSelectionActionModeCallback(new SelectionCallback(this));
		// Works notifications hide the detail frame entirely.
		if ("WO".equals(notification.getMainType())||"WOR".equals(notification.getMainType())){
			detailFrame.setVisibility(View.GONE);
		}
	}

	private void Init() {
		photoGrid = (GridView) this
				.findViewById(R.id.community_detail_gv_photoshow);
		photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));					
		// The compressor queues and counter are static, so they are emptied here, along with the
		// formats directory, to keep images queued by an earlier screen out of this reply.
		ImageCompressor.uris.clear();
	    ImageCompressor.paths.clear();
	    ImageCompressor.counter=0;
	    FileUtils.clearFormatsDir();
		photoAdapter = new PostImageAdapter(NewReplyActivity.this);		
		List<UploadItem> data = new ArrayList<UploadItem>();		
		photoAdapter.setCategory(timeStamp);
		photoAdapter.setItems(data);
		photoAdapter.setActionHandler(inputListener);
		
		photoGrid.setAdapter(photoAdapter);		
	
	}

//	和拍照相关的部分
	private String photoPath = "";

	/**
	 * Does nothing when no external storage root is found; otherwise the photo is written to a
	 * file named by the current milliseconds plus ".jpg", and photoPath keeps that path so
	 * onActivityResult can queue it under request code 123.
	 */
	final void takePhoto() {
		File storageRoot = FileHelper.getExternalStorageRoot(NewReplyActivity.this);
		if (storageRoot != null) {
			final Intent captureImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File photoFile = new File(storageRoot.getAbsolutePath(), System.currentTimeMillis() + ".jpg");
			photoPath = photoFile.getPath();
			captureImage.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(captureImage, 123);
		}
	}

	private TextView replyBtn;

	@SuppressLint("InflateParams")
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (v.getId()) {
		
		case R.id.tv_community_detail_reply: {
			// Opening the editor needs a signed-in user: with one, the collapsed reply bar and
			// edit layout are hidden, both panels closed and the keyboard shown; without one,
			// LoginActivity opens for result.
			currentUser = UserAccountService.getInstance().getCurrentParams(this);
			if (currentUser != null) {
				this.editLayout.setVisibility(View.GONE);
				this.replyTextView.setVisibility(View.GONE);
				this.replyContainer.setVisibility(View.VISIBLE);
				choose_photo_view.setVisibility(View.GONE);
				choose_emoji_view.setVisibility(View.GONE);
				replyEditText.requestFocus();
				imm.showSoftInput(replyEditText, 0);
				replyEditText.setHint(getString(R.string.comment_reply));
				
			} else {
				goLogin(loginRequestCode);
			}
		}
			break;
		case R.id.tv_community_detail_reply_btn: {
			// Whitespace-only input trims to an empty string and stops here with a toast, so
			// nothing is sent.
			String text = replyEditText.getText().toString().trim();
			
			if (text.equals("")) {
				ToastUtil.showShortToast(this,R.string.CommentNoEdit);
				return;
			}
			if ("WO".equals(notification.getMainType())||"WOR".equals(notification.getMainType())){
				
				// A non-cancelable loading dialog covers the works submission; SubmitWorkCallback
				// gets the keyboard manager and clicked view to finish the request.
				loadingDialog=new Dialog(NewReplyActivity.this,R.style.dialog);
				final View dialogView=getLayoutInflater().inflate(R.layout.dialog_loading,null);
				TextView dialogTex=(TextView)dialogView.findViewById(R.id.tv_dialog_loading);
				dialogTex.setText(R.string.community_write_post_dialog);
				loadingDialog.setContentView(dialogView);
				loadingDialog.show();
				loadingDialog.setCancelable(false);

				FamesApi.getInstance().addReply(NewReplyActivity.this, notification.getTopicId(), text,notification.getUserEmail(),notification.getReplyId(), new SubmitWorkCallback(this,imm,v));
			}else{

				// Sending waits while any grid item has not finished uploading or
				// ImageCompressor.paths still holds queued files; either condition shows a
				// try-later toast and returns.
				boolean uploadPending=false;
				List<UploadItem> items=photoAdapter.getItems();
				for (int i = 0; i < items.size(); i++) {
					if(!items.get(i).isUploadSuccess()){
						uploadPending=true;
						break;
					}
				}
				if (ImageCompressor.paths.size() > 0) {
					uploadPending=true;
				}

				if(uploadPending){
					ToastUtil.showShortToast(this,R.string.community_write_back_later);
					return;
				}
								
				List<String> imagePaths = new ArrayList<String>();

				// Each grid item's local file path is looked up in the uploaded-path map, keeping
				// grid order; items a.jpg then b.jpg with map entries url1 and url2 give [url1,
				// url2].
				Map<String, String> dataMap = photoAdapter.getUploadedPaths();
				List<UploadItem> itemList = photoAdapter.getItems();
				for(int i=0;i<itemList.size();i++){
					imagePaths.add(dataMap.get(itemList.get(i).getFilePath()));
				}

				loadingDialog=new Dialog(NewReplyActivity.this,R.style.dialog);
				final View dialogView=getLayoutInflater().inflate(R.layout.dialog_loading,null);
				TextView dialogTex=(TextView)dialogView.findViewById(R.id.tv_dialog_loading);
				dialogTex.setText(R.string.community_write_post_dialog);
				loadingDialog.setContentView(dialogView);
				loadingDialog.show();
				loadingDialog.setCancelable(false);

				// The community reply also carries the app language and the uploaded image list,
				// which the works call does not send.
				String lang = ErrorMessages.getLanguage(this);
				CommunityManager.getInstance().addReply(this, notification.getTopicId(), text, lang, imagePaths,notification.getUserEmail(),notification.getReplyId(), new SubmitReplyCallback(this,imm,v));
			}
		}
			break;

		case R.id.et_community_detail_reply: 
		{
			choose_photo_view.setVisibility(View.GONE);
			choose_emoji_view.setVisibility(View.GONE);
			imm.showSoftInput(replyEditText, 0);
		}
			break;
			
		case R.id.btn_community_detail_reply_photochose:
			// Hides the keyboard, then toggles the photo panel 250 ms later through showPhotoTask
			// instead of at once.
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
					0); // 隐藏键盘
			new Handler().postDelayed(showPhotoTask, 250);
			break;
			
		case R.id.btn_community_detail_reply_face:
			// Same sequence as the photo button, but the delayed task toggles the emoji panel.
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
					0); // 隐藏键盘
			new Handler().postDelayed(showFaceTask, 250);
			break;
		case R.id.tv_community_detail_main_user_name:
		// Name and avatar in the header both open the profile of the notification's user, keyed by
		// email.
		case R.id.riv_community_detail_main_user_profile_ige: {
			Intent i = new Intent(this, OtherUserHomeActivity.class);
			i.putExtra("email", notification.getUserEmail());
			startActivity(i);
		} 
			break;
		case R.id.tv_community_detail_main_originalPost: {
			if ("WO".equals(notification.getMainType())||"WOR".equals(notification.getMainType())){
				// The works detail screen gets a work object holding only the topic id as work id,
				// position 0 and isReplyEnter; WorksCache.works is cleared before launch.
				FamesWorkJsonTO item=new FamesWorkJsonTO();
				item.setWorkId(notification.getTopicId());
				Intent intent=new Intent(this,WorksDetailActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("famesWorkJson", item);
				WorksCache.works=null;
				bundle.putInt("position", 0);
				bundle.putBoolean("isReplyEnter", true);
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				// Community posts open CommunityDetailActivity with a post holding only the topic
				// id, started for result with request code 1.
				CommunityJsonTO item=new CommunityJsonTO();
				item.setTopicId(notification.getTopicId());
				Intent intent=new Intent(this,CommunityDetailActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("community",item);
				bundle.putBoolean("isReplyEnter", true);
				intent.putExtras(bundle);
				startActivityForResult(intent,1);
			}
		} 
			break;
		default:
			break;
		}
	}

	//显示表情控件的runnable
	private Runnable showFaceTask = new Runnable() {
		@Override
		public void run() {
			toggleEmojiPanel();
		}
	};
	//显示图片控件的runnable
	private Runnable showPhotoTask = new Runnable() {
		@Override
		public void run() {
			togglePhotoPanel();
		}
	};

	/**
	 * Photo and emoji panels are exclusive: the photo panel is closed first, then the emoji panel
	 * flips between shown and hidden.
	 */
	final void toggleEmojiPanel() {
		
		// 隐藏表情控件默认时候是显示的
		if (choose_photo_view.getVisibility() == View.VISIBLE) {
			choose_photo_view.setVisibility(View.GONE);
		}
		if (choose_emoji_view.getVisibility() == View.VISIBLE) {
			choose_emoji_view.setVisibility(View.GONE);
		} else {
			choose_emoji_view.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Mirror of toggleEmojiPanel: closes the emoji panel, then flips the photo panel.
	 */
	final void togglePhotoPanel() {

		// 隐藏表情控件默认时候是显示的
		if (choose_emoji_view.getVisibility() == View.VISIBLE) {
			choose_emoji_view.setVisibility(View.GONE);
		}
		if (choose_photo_view.getVisibility() == View.VISIBLE) {
			choose_photo_view.setVisibility(View.GONE);
		} else {
			choose_photo_view.setVisibility(View.VISIBLE);
		}
	}

	private void goLogin(int requestCode) {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Emoji pages are loaded only when the manager holds none, so returning to the screen does
		// not reload them.
		if (EmojiManager.getInstance().getPages().size() == 0) {
			EmojiManager.getInstance().loadPages(this);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Images queued while away, such as a camera result added in onActivityResult, show the
		// selection layout and refresh the adapter; the grid is hidden meanwhile.
		if (ImageCompressor.paths.size() > 0) {
			photoSelectLayout.setVisibility(View.VISIBLE);
			photoGrid.setVisibility(View.GONE);
			photoAdapter.setCategory(timeStamp);
			photoAdapter.refresh();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When returning from login with no signed-in user, the method stops before the
		// request-code switch.
		if (requestCode == loginRequestCode) {
			currentUser = UserAccountService.getInstance().getCurrentParams(this);
			if (currentUser == null) {
				return;
			}
		}
		switch (requestCode) {
		// Request 123 is the camera launched by takePhoto. The photo path is queued only on
		// RESULT_OK and only while fewer than 8 images are queued, so at most 8 are held.
		case 123:
			if (ImageCompressor.paths.size() < 8) {
				if (resultCode == RESULT_OK) {
					ImageCompressor.paths.add(photoPath);
				}
			}
			break;
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	// 设置顶部贴被回复的详单
	public void setListViewHead() {
		// Builds the notification header row; when offline it hides the list and image areas and
		// shows the retry view, otherwise it requests page 1 and passes the header text views to
		// ReplyDataCallback.
		headerReady = true;
	
		layoutInflater = LayoutInflater.from(NewReplyActivity.this);
		headerView = layoutInflater.inflate(R.layout.activity_community_detail_notification, null,false);
		// 赋值操作
		mainUserAvatar = (RoundImageView) headerView.findViewById(R.id.riv_community_detail_main_user_profile_ige);
		TextView mainUserName = (TextView) headerView.findViewById(R.id.tv_community_detail_main_user_name);
		TextView postTimeTxt = (TextView) headerView.findViewById(R.id.tv_community_detail_main_user_time);
		TextView mainTitle = (TextView) headerView.findViewById(R.id.tv_community_detail_main_title);
		TextView mainContent = (TextView) headerView.findViewById(R.id.tv_community_detail_main_content);
		originalPostButton = (TextView) headerView
				.findViewById(R.id.tv_community_detail_main_originalPost);

		if ("WO".equals(notification.getMainType())||"WOR".equals(notification.getMainType())){
			originalPostButton.setText(R.string.originalWork);
		}else{
			originalPostButton.setText(R.string.originalPost);			
		}
		
		mainImageList = (LinearLayout) headerView.findViewById(R.id.ll_community_detail_main_imglist);
		
		if (!NetworkUtil.isNetworkAvailable(NewReplyActivity.this)) {
			this.replyListLayout.setVisibility(View.GONE);
			this.createImageLayout.setVisibility(View.GONE);
			recyclerView.setVisibility(View.GONE);
			networkErrorView.setVisibility(View.VISIBLE);
		} else {
			NotificationManager.getInstance().fetchReplies(NewReplyActivity.this, 1,
					notification.getTopicId(),notification.getReplyId(),
					new ReplyDataCallback(this,mainUserName,postTimeTxt,mainTitle,mainContent),isWorkEnter);
		}
		// The network error view is visible only after the offline branch above, so the list
		// adapter and manager are created only when a fetch was started.
		if (networkErrorView.getVisibility() == View.GONE) {
			initPLA();
		}
		mainUserName.setOnClickListener(this);
		mainUserAvatar.setOnClickListener(this);
		originalPostButton.setOnClickListener(this);
	}


	// 为top的评论赋值
	final void prepareDetailsData(RoundImageView mainUserAvatar,TextView mainUserName,TextView postTimeTxt,TextView mainTitle,TextView mainContent,CommunityJsonTO community) {
		if (notification != null) {
			// The avatar falls back to the default avatar drawable while loading or on failure.
			ImageLoadHelper.getInstance().displayImageWithPlaceholder(notification.getUserPhotoUrl(),
					mainUserAvatar, R.drawable.avatar);
			// A null or empty floor shows only the creation time; floor "5" gives the creation
			// time followed by " | #5".
			if (notification.getFloor() == null || "".equals(notification.getFloor())) {
				postTimeTxt.setText(notification.getCreatedDt());
			} else {
				postTimeTxt.setText(notification.getCreatedDt() + " | #"
						+ notification.getFloor());
			}
			String replyText;
			// The label after the name is chosen by mainType: "CU", "WOR", "WO", and a fallback
			// for every other type.
			if ("CU".equals(notification.getMainType())){
				replyText=getResources().getString(R.string.notifications_cu);
			}else if ("WOR".equals(notification.getMainType())){
				replyText=getResources().getString(R.string.notifications_workcur);
			}else if ("WO".equals(notification.getMainType())){
				replyText=getResources().getString(R.string.notifications_workcu);
			}else{
				replyText=getResources().getString(R.string.notifications_cur);
			}
			SpannableStringBuilder replyUserBuilder = new SpannableStringBuilder();
			SpannableString replyName = new SpannableString(notification.getUserName());
			replyUserBuilder.append(replyName);
			replyUserBuilder.append("  ");
			AbsoluteSizeSpan f1 = new AbsoluteSizeSpan(DensityUtil
					.toPixels(this, 17.0F));
			replyUserBuilder.setSpan(f1, 0, notification.getUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			replyUserBuilder.append(replyText);
			AbsoluteSizeSpan f2 = new AbsoluteSizeSpan(DensityUtil
					.toPixels(this, 15.0F));
			// Name and label are joined by two spaces. With a 3-char name and a 10-char label, f1
			// covers 0 to 3 and f2 covers 3 to 15. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so
			// later appends do not grow either span.
			replyUserBuilder.setSpan(f2, notification.getUserName().length(), notification.getUserName().length()+replyText.length()+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mainUserName.setText(replyUserBuilder);
			SpannableStringBuilder titleBuilder = new SpannableStringBuilder();
			SpannableString subTitle = EmojiManager.getInstance().toEmojiText(this, notification.getMainContent());
			// The emoji-converted main content is wrapped in double quotes, and
			// TruncateTextLayoutListener receives the title view once layout runs.
			titleBuilder.append("\"");
			titleBuilder.append(subTitle);
			titleBuilder.append("\"");
			mainTitle.setText(titleBuilder);
			ViewTreeObserver vto = mainTitle.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new TruncateTextLayoutListener(this,mainTitle));
			
			SpannableString replyContent = EmojiManager.getInstance().toEmojiText(this,notification.getReplyContent());
			// For "CUR" and "WOR" the reply is shown as "@" plus the signed-in user's name in the
			// at color, a space, then the reply text.
			if ("CUR".equals(notification.getMainType())||"WOR".equals(notification.getMainType())){
			    SpannableStringBuilder statusBuilder = new SpannableStringBuilder();
			    String atUser = "@"+UserAccountService.getInstance().getCurrentUser(this).getUserName();
			    SpannableString statusAtUserString=new SpannableString(atUser);
			    statusAtUserString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_at)),0,atUser.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			    statusBuilder.append(statusAtUserString);
			    statusBuilder.append(" ");
			    statusBuilder.append(replyContent);
			    mainContent.setText(statusBuilder);						
			}else{
				mainContent.setText(replyContent);
			}
			if (community.getImageUrls() != null && community.getImageUrls().size() > 0) {
				mainImageList.setVisibility(View.VISIBLE);
				for (int i = 0; i < community.getImageUrls().size(); i++) {
					// currentImageUrl is overwritten on each pass, and the loop index is handed to
					// the gif runnable or used as the image view's id.
					currentImageUrl = (String) community.getImageUrls().get(i);
					// Any URL containing ".gif" is handed to AddWebViewRunnable on the UI thread
					// instead of becoming an ImageView.
					if (currentImageUrl.contains(".gif")) {
						runOnUiThread(new AddWebViewRunnable(NewReplyActivity.this, i,community));
					} else {
						ImageView im = new ImageView(this);
						im.setId(i);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						params.bottomMargin = getResources()
								.getDimensionPixelSize(
										R.dimen.display_image_item_marginLeft);
						im.setLayoutParams(params);
						im.setOnClickListener(new ImageClickListener(NewReplyActivity.this, community,im));
						mainImageList.addView(im);
						// Target width is the screen width minus 78 dp; on a 1080 px screen at
						// density 3 that is 1080 - 234 = 846 px, passed to
						// ImageSizeLoadingListener.
						int imageWidth = ImageLoadHelper
								.getScreenWidth(NewReplyActivity.this)
								- DensityUtil.toPixels(this, 78.0F);
						ImageLoadHelper.getInstance().displayImageWithListener(
								currentImageUrl, im,
								R.drawable.ic_img_loading_bigeye,
								R.drawable.ic_img_loading_bigeye_failed,
								new ImageSizeLoadingListener(this,imageWidth));
					}
				}
			} else {
				mainImageList.setVisibility(View.GONE);

			}
			if (community != null || community.getChild() != null || community.getChild().size() != 0) {
				// Loads the fetched child replies into the list with reset true, replacing any
				// rows already shown.
				replySet(community,true);
			}
		}
	}

	public void onRefresh() {
		// A refresh always restarts from page 1 and marks the request as manual.
		replyPageNo = 1;
		getCommunityReply(replyPageNo,true);
	}

	final void getCommunityReply(int pageNo,boolean manual) {
		// Requests page replyPageNo for the notification's topic and reply; ReplyPageCallback
		// receives the result along with the manual flag.
		NotificationManager.getInstance().fetchReplies(
				NewReplyActivity.this,
				replyPageNo,
				notification.getTopicId(),notification.getReplyId(),
				new ReplyPageCallback(this,manual),
				isWorkEnter);
	}

	final void replySet(CommunityJsonTO community,boolean reset) {
		if (community != null && community.getChild() != null) {
			// An empty child list only ends the refresh indicator; a non-empty one goes to the
			// adapter, which appends or replaces according to reset.
			if (community.getChild().size() == 0) {
				recyclerView.onRefreshCompleted();
			}

			if (community.getChild().size() > 0) {
				replyListAdapter.loadReplies(community.getChild(),reset,0);
			}
			// On the first page the list replaces the image area, undoing the hidden state set in
			// initParams.
			if (replyPageNo == 1) {
				
				this.replyListLayout.setVisibility(View.VISIBLE);
				this.createImageLayout.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
			}
		}
	}
}
