/*
 * Shows a book's detail screen with three tabs: summary, chapters and comments. onCreate binds the
 * views and extras, then retrieveData requests the book by id or name. The answer comes back to
 * notifyData: on success it fires the likes, view-count and tracking calls and runs
 * BookCoverLoadRunnable on the main thread; a null result or a failure runs ToggleViewsRunnable.
 * The tab buttons and setFragment call setVisByView and then showTab, which creates each fragment
 * lazily in detailContent, hides the others and records currentTabIndex. DetailClickListener
 * handles the retry button and the share dialog, and sets refreshed so that initRadioGroup can
 * restore the last tab.
 */
package com.zalnoza.module.story.activity;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalnoza.FamesApplication;
import com.zalnoza.R;
import com.zalnoza.module.TitleBaseActivity;
import com.zalnoza.module.story.fragment.DetailChaptersFragment;
import com.zalnoza.module.story.fragment.DetailCommentFragment;
import com.zalnoza.module.story.fragment.DetailSummaryFragment;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.community.CommentApi;
import com.zalnoza.usertools.community.FamesApi;
import com.zalnoza.usertools.sync.DataCollector;
import com.zalnoza.usertools.common.dao.FavoriteDAO;
import com.zalnoza.usertools.common.dao.ReadHistoryDAO;
import com.zalnoza.usertools.common.entity.FavoriteInfoEntity;
import com.zalnoza.usertools.common.to.FamesStoryJsonTO;
import com.zalnoza.util.ErrorMessages;
import com.zalnoza.util.FileHelper;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.PageTracker;
import com.zalnoza.widget.share.CustomSharePanel;
import com.zalnoza.widget.share.ShareContent;

import java.util.List;

/**
 * 功能：入口 DetailActivity 的介绍界面UI实现,IO操作和UI资源在此实现
 *
 */
@SuppressWarnings("deprecation")
public class DetailActivity extends TitleBaseActivity implements View.OnClickListener,ResultCallback<FamesStoryJsonTO>{
	private static DetailActivity instance;
	private FragmentManager supportFragmentManager;
	/**
	 * Tab shown last, 0 to 2; set by showTab and restored after a refresh.
	 */
	private int currentTabIndex;
	private RadioButton btnDetailFragmentOne;
	private RadioButton btnDetailFragmentTwo;
	private RadioButton btnDetailFragmentThree;
	private FavoriteDAO favoriteDao;
	private ReadHistoryDAO readHistoryDao;
	/**
	 * Intent extras, read once in initParams; retrieveData looks up "bookId" and "bookName" in
	 * them.
	 */
	private Bundle extras;
	String shareImageFileName;
	FrameLayout contentFrame;
	/**
	 * Book data read by share, checkIsFavorited and showTab. It must be set before they run,
	 * because share and the comment tab call its getters directly.
	 */
	FamesStoryJsonTO storyJson;
	/**
	 * Set by DetailClickListener after a retry, so that initRadioGroup reopens the tab shown
	 * before instead of tab 0.
	 */
	boolean refreshed =false;
	RadioGroup tabGroup;
	LinearLayout networkPromptView, loadingProgress;
	private Button refreshButton;
	/**
	 * Position in the child list of the chapter last matched by getChapterJsonTO.
	 */
	private int chapterIndex;
	private DetailSummaryFragment summaryFragment=null;
	private DetailChaptersFragment chaptersFragment=null;
	private DetailCommentFragment commentFragment=null;
	/**
	 * Handed to the comment fragment only when that fragment is created; showTab resets it to 0
	 * after every visit to the comment tab.
	 */
	private long commentDetailId = 0;
	String bookImgUrl = null;
	Dialog shareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initParams must run first, because retrieveData reads the views and extras it assigns.
		this.initParams();
		this.retrieveData();
	}

	/**
	 * request the book data from the server
	 */
	final void retrieveData(){
		// When offline, only the network prompt with its retry button stays visible and no request
		// is sent.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			networkPromptView.setVisibility(View.VISIBLE);
			contentFrame.setVisibility(View.GONE);
			loadingProgress.setVisibility(View.GONE);
		}else{
			// get params
			if (extras != null) {
				String id = extras.getString("bookId");
				String name = extras.getString("bookName");
				// A book id takes precedence; the name is used only when the id is empty.
				if (!TextUtils.isEmpty(id)){
					FamesApi.getInstance().loadBookDetail(this, id, this);
				}else{
					if (!TextUtils.isEmpty(name)) {
						// Spaces become '+' before the name lookup, so "Red Moon" is sent as
						// "Red+Moon". With no extras, or with neither value present, nothing is
						// requested.
						name = name.replaceAll(" ", "+");
		        		FamesApi.getInstance().loadBookDetailByName(this, name, this);
		        	}
				}
			}
		}
	}

	private void initParams(){
		// UI objects
		settingIcon.setVisibility(View.GONE);
		shareIcon.setOnClickListener(this);
		tabGroup = (RadioGroup) findViewById(R.id.detail_radiogroup);
        tabGroup.setVisibility(View.GONE);
        btnDetailFragmentOne = (RadioButton) this.findViewById(R.id.btn_detail_fragment_one);
        btnDetailFragmentTwo = (RadioButton) this.findViewById (R.id.btn_detail_fragment_two);
        btnDetailFragmentThree = (RadioButton) this.findViewById (R.id.btn_detail_fragment_there);
        supportFragmentManager = this.getSupportFragmentManager();
        contentFrame = (FrameLayout)this.findViewById(R.id.detailContent);
		loadingProgress = (LinearLayout)this.findViewById(R.id.appLoadingProgressBar);
		networkPromptView = (LinearLayout)this.findViewById(R.id.detail_default_network_prompt_view);
		refreshButton = (Button)networkPromptView.findViewById(R.id.default_network_prompt_refresh_btn);
		// The retry button uses DetailClickListener rather than this activity's onClick.
		refreshButton.setOnClickListener(clickListener);
		extras = this.getIntent().getExtras();
		this.favoriteDao = new FavoriteDAO(this);
		this.readHistoryDao = new ReadHistoryDAO(this);
		Typeface mytypeface = Typeface.createFromAsset(this.getAssets(), "fonts/arial_narrow.ttf");
        btnDetailFragmentOne.setTypeface(mytypeface);
        btnDetailFragmentTwo.setTypeface(mytypeface);
        btnDetailFragmentThree.setTypeface(mytypeface);
        btnDetailFragmentOne.setOnClickListener(this);
        btnDetailFragmentTwo.setOnClickListener(this);
        btnDetailFragmentThree.setOnClickListener(this);
        btnDetailFragmentOne.setChecked(true);
	}



	@Override
	public void notifyData(FamesStoryJsonTO data) {
		// A null result is handled like a failed request.
		if (data == null) {
			onRequestFailed(new Exception());
		}else{
			// On success, the likes lookup, view count, action log and page tracking run on the
			// calling thread; only the cover work goes through runOnUiThread.
			CommentApi.getInstance().loadUserLikes(this, data.getTitle());
			FamesApi.getInstance().increaseView(data.getBookId());
			DataCollector.postAction(this, "original",
					data.getTitle(), "click");
			PageTracker.trackPage("original");
			// The back icon gets this activity as its listener only after a successful load.
			backIcon.setOnClickListener(this);
			runOnUiThread(new BookCoverLoadRunnable(this, data));
		}
	}

	/**
	 * the button on click listener
	 */
	public View.OnClickListener clickListener = new DetailClickListener(this);

	private void share(){
		ShareContent content = new ShareContent();
		content.setSharePanelMode(ShareContent.SharePanelMode.Normal);
		content.setShareContentMode(ShareContent.ShareContentMode.link);
		// Reads storyJson, so sharing works only after the book data has been stored.
		content.setShareContentTitle(storyJson.getTitle());
		content.setShareContentDescription(getString(R.string.share_manga_content_description, storyJson.getTitle()));
		content.setShareContentURL(getString(R.string.share_app_content_url));
		content.setShareContentImageURL(storyJson.getCover());
		content.setSharePinDescription(getString(R.string.share_manga_content_description_pin, storyJson.getTitle()));
		content.setShareTwrDescription(getString(R.string.share_manga_content_description_twi, storyJson.getTitle()));
		CustomSharePanel panel = new CustomSharePanel(this, this, content, R.string.share_manga, null, 0,shareImageFileName,null);
		panel.showSharePanel();
	}

	@Override
	public void onRequestFailed(Exception e) {
		runOnUiThread(new ToggleViewsRunnable(this));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.showBack:
				// Back, whether from the icon or the key, empties the application's share
				// directory before closing.
				FileHelper.clearDirectory(FamesApplication.getInstance().getShareDirectory());
				finish();
				break;
			case R.id.ic_actionbar_share:
				share();
				break;
			case R.id.btn_detail_fragment_one:
				// Each tab button checks its radio button and then shows the matching fragment.
				this.setVisByView(0);
				showTab(0);
				break;
			case R.id.btn_detail_fragment_two:
				this.setVisByView(1);
				showTab(1);
				break;
			case R.id.btn_detail_fragment_there:
				this.setVisByView(2);
				showTab(2);
				break;

			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN) {
			FileHelper.clearDirectory(FamesApplication.getInstance().getShareDirectory());
			finish();
		}
		// False is returned for every key, including the back press handled above.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * find favorite book
	 * @return whether the book is stored in the favorites database
	 */
	public boolean checkIsFavorited(){
        boolean isFavorited = false;

        try {
            // Matches rows of type "story" whose resource id is this book's id. Any row found
            // means the book is a favorite; an exception leaves the result false.
            List<FavoriteInfoEntity> findFavorites = favoriteDao.find(null, "TYPE=? and RESOURCE_ID=? ", 
            		new String[] { "story", storyJson.getBookId() }, null, null, null, null);
            
            if(null!=findFavorites&&findFavorites.size()>0){
                isFavorited = true;
            }else{
                isFavorited = false;
            }
        } catch (Exception e) {
        }
        
		return isFavorited;
	}


	/**
	 * this method will init the radio group button
	 */
	final void initRadioGroup() {
		// After a retry while tab 2 was shown, index is 2; on a first load it is 0.
		int index = this.refreshed?this.currentTabIndex:0;
        this.setVisByView(index);
        showTab(index);
    }

	public void setCommentDetailId(Long id){
		this.commentDetailId = id;
	}

	public FamesStoryJsonTO getChapterJsonTO(String idChapter, FamesStoryJsonTO data) {
		// Linear search of the child list by chapter id; on a match, chapterIndex records the
		// position. Returns null when the list is missing or empty or nothing matches. idChapter
		// must not be null, because equals is called on it.
		if (data.getChild() != null && data.getChild().size() > 0) {
			for(int i=0; i<data.getChild().size(); i++) {
				FamesStoryJsonTO book = data.getChild().get(i);
				if (idChapter.equals(book.getChapterId())) {
					chapterIndex = i;
					return book;
				}
			}
		}
		return null;
	}

	/**
	 * Same two steps as a tab click: check the button, then show the fragment.
	 */
	public void setFragment(int index){
		setVisByView(index);
		showTab(index);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_detail;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// do nothing
	}

	/**
	 * show the share dialog
	 */
	private void showIsShareDialog(){
		// Both dialog buttons go to clickListener, which only dismisses the dialog.
		View shareView = LayoutInflater.from(this).inflate(R.layout.alert_dialog, null);
		TextView alertTitle = (TextView) shareView.findViewById(R.id.alertDialogTitle);
		TextView alertContent = (TextView) shareView.findViewById(R.id.alertDialogcontent);
		TextView alertNo = (TextView) shareView.findViewById(R.id.alertDialogNo);
		TextView alertYes = (TextView) shareView.findViewById(R.id.alertDialogYes);
		alertTitle.setText(getString(R.string.share_manga));
		alertContent.setText(getString(R.string.share_dialog_manga_content));
		alertNo.setText(getString(R.string.dialogNegativeButton));
		alertYes.setText(getString(R.string.share_name));
		alertNo.setOnClickListener(clickListener);
		alertYes.setOnClickListener(clickListener);
		shareDialog = new Dialog(this, R.style.dialog);
		shareDialog.setContentView(shareView);
		shareDialog.show();
		// Touching outside does not close the dialog; only its buttons do.
		shareDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Hides every fragment built so far, then in one transaction adds the chosen one to
	 * detailContent on first use or shows the existing one. Later visits reuse the fragment with
	 * its original arguments. Any index other than 1 or 2 shows the summary tab, and exceptions
	 * are swallowed.
	 */
	private void showTab(int index){
		try {
			FragmentTransaction ft = supportFragmentManager.beginTransaction();
			hideFragment(ft);
			switch (index){
				case 0:
					Bundle  summary = new Bundle();
					if (summaryFragment == null) {
						summaryFragment = new DetailSummaryFragment();
						summaryFragment.setDetailActivity(this);
						summary.putSerializable("bookJsonTO", storyJson);
						summaryFragment.setArguments(summary);
						ft.add(R.id.detailContent, summaryFragment);
					}else{
						ft.show(summaryFragment);
					}
					currentTabIndex=0;
					break;
				case 1:
					Bundle  chapters = new Bundle();
					if (chaptersFragment == null) {
						chaptersFragment = new DetailChaptersFragment();
						chaptersFragment.setDetailActivity(this);
						chapters.putSerializable("bookJsonTO", storyJson);
						chaptersFragment.setArguments(chapters);
						ft.add(R.id.detailContent, chaptersFragment);
					}else{
						ft.show(chaptersFragment);
					}
					currentTabIndex=1;
					break;
				case 2:
					Bundle  comments = new Bundle();
					if (commentFragment == null) {
						commentFragment = new DetailCommentFragment();
						commentFragment.setDetailActivity(this);
						comments.putString("bookName",storyJson.getTitle());
						comments.putString("language",ErrorMessages.getLanguage(this));
						comments.putString("authorEmail",storyJson.getEmail());
						// commentDetailId reaches the fragment only at creation; it is cleared
						// below on every visit.
						comments.putLong("commentDetailId", commentDetailId);
						commentFragment.setArguments(comments);
						ft.add(R.id.detailContent, commentFragment);
					}else{
						ft.show(commentFragment);
					}
					currentTabIndex=2;
					commentDetailId = 0;
					break;
				default:
					Bundle  defaultSummary = new Bundle();
					if (summaryFragment == null) {
						summaryFragment = new DetailSummaryFragment();
						summaryFragment.setDetailActivity(this);
						defaultSummary.putSerializable("bookJsonTO", storyJson);
						summaryFragment.setArguments(defaultSummary);
						ft.add(R.id.detailContent, summaryFragment);
					}else{
						ft.show(summaryFragment);
					}
					currentTabIndex=0;
					break;
			}
			ft.commit();
		} catch (Exception e) {
			// do nothing
		}
	}

	public void resetReadHistory() {
		// Has no effect until the summary tab has been built.
		if (summaryFragment != null) {
			summaryFragment.setReadHistory();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On returning to this screen, clicks on the summary cover image are re-enabled if the
		// fragment and the image exist.
		if (summaryFragment != null) {
			if (summaryFragment.getDetailSumImg() != null) {
				summaryFragment.getDetailSumImg().setClickable(true);
			}
		}
	}

	/**
	 * Checks the radio button for tabs 0 to 2; any other index changes nothing.
	 */
	private void setVisByView(int index){
		switch (index){
			case 0:
				btnDetailFragmentOne.setChecked(true);
				break;
			case 1:
				btnDetailFragmentTwo.setChecked(true);
				break;
			case 2:
				btnDetailFragmentThree.setChecked(true);
				break;
			default:
				break;
		}
	}

	/**
	 * Only fragments already created are hidden; those not yet built are null and skipped.
	 */
	private void hideFragment(FragmentTransaction ft){
		if(summaryFragment!=null)
			ft.hide(summaryFragment);
		if(chaptersFragment!=null)
			ft.hide(chaptersFragment);
		if(commentFragment!=null)
			ft.hide(commentFragment);
	}

	public String getBookImgUrl() {
		return bookImgUrl;
	}


	public static DetailActivity getInstance(){
		if (instance == null) {
			instance = new DetailActivity();
		}
		return instance;
	}

}
