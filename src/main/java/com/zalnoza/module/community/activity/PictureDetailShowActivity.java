/*
 * Shows the images of one album in a three-column grid for picking. The image list comes from the
 * intent, and paths saved earlier under PICTURE_MAX_KEY are marked as selected before the adapter
 * is built. The adapter also gets the size mode from the "type" extra and the count of images
 * already chosen from "number". The back key recycles the adapter before the screen finishes.
 */
package com.zalnoza.module.community.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.Button;

import com.zalnoza.AppConstants;
import com.zalnoza.R;
import com.zalnoza.helper.recyclerview.decoration.SpaceItemDecoration;
import com.zalnoza.module.TitleBaseActivity;
import com.zalnoza.module.community.adapter.PictureSelectAdapter;
import com.zalnoza.module.community.to.ImageItem;
import com.zalnoza.util.ImageGalleryLoader;
import com.zalnoza.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class PictureDetailShowActivity extends TitleBaseActivity {

	private ImageGalleryLoader dataManager;
	private RecyclerView recyclerView;
	private List<ImageItem> imageList;
	PictureSelectAdapter adapter;
	/**
	 * This list is replaced in initView by the stored value, which can be null.
	 */
	private List<String> selectedImages = new ArrayList<String>();
	private String type;
	private int number;
	Button okButton;
	/**
	 * The selection limit for this screen, set in initView from the "type" extra.
	 */
	int maxImages;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// Unlike PictureListActivity, the grid is set up here before the action bar.
		prepareActionBar();
	}
	@Override
	protected int setContentLayout() {
		return R.layout.activity_bbs_pictruedetail;
	}

	private void prepareActionBar() {
		String name = getResources().getString(R.string.community_pictrue);
		setActionTitle(name);
		setupActionBarRightIcon(false, false);
		backIcon.setOnClickListener(new PictureDetailBackListener(this));
	}

	private void initView() {
		dataManager = ImageGalleryLoader.getInstance();
		dataManager.init(PictureDetailShowActivity.this);
		// The caller must supply a non-null "imagelist" extra, because the loop below calls size()
		// on it.
		imageList = (List<ImageItem>) getIntent().getSerializableExtra(
				"imagelist");
		// This is null when nothing has been stored; the loop checks for that before calling
		// contains.
		selectedImages = (List<String>) PrefsStore.get(
				PictureDetailShowActivity.this, AppConstants.PICTURE_MAX_KEY,
				null);
		type = getIntent().getStringExtra("type");
		number = getIntent().getIntExtra("number", 0);
		// A type of "1" allows 12 images; any other value, or a missing extra, allows 8.
		if("1".equals(type)){
			maxImages = 12;
		}else {
			maxImages = 8;
		}
		// Mark images that were already selected earlier
		for (int i = 0; i < imageList.size(); i++) {
			// Matching is by exact file path, so an image counts as selected only when its path
			// string was stored earlier.
			if (selectedImages != null
					&& selectedImages.contains(imageList.get(i).getFilePath())) {
				imageList.get(i).setSelected(true);
			}
		}
		recyclerView = (RecyclerView) this
				.findViewById(R.id.recyclerview_content);
		// Selection events from the grid go to PictureDetailEventHandler, which holds this
		// activity.
		adapter = new PictureSelectAdapter(this, imageList,new PictureDetailEventHandler(this));
		adapter.setSizeMode(type);
		adapter.setBaseCount(number);
		recyclerView.addItemDecoration(new SpaceItemDecoration(2, 2));
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new GridLayoutManager(
				PictureDetailShowActivity.this, 3));
		recyclerView.setAdapter(adapter);
		okButton = (Button) findViewById(R.id.bbs_pictruedetail_ok);
		okButton.setOnClickListener(new PictureDetailDoneListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key's down event closes the screen. The method returns false for every
		// key, so the release and all other keys are not consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finishActivity();
		}
		return false;
	}

	final void finishActivity() {
		if( adapter != null){
			// The adapter is recycled before finish; System.gc only asks the runtime to collect,
			// it does not force a collection.
			adapter.recycleAll();
			System.gc();
		}
		finish();
	}
}
