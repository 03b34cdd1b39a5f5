/*
 * Lists the device's image albums in a two-column grid, loaded through
 * ImageGalleryLoader.getAlbums(false), and passes album taps to PictureItemClickHandler. The
 * "type" and "number" extras are kept in package-visible fields. A child activity that returns
 * result code 1002 closes this screen as well, and the back key closes it after recycling the
 * adapter.
 */
package com.zalnoza.module.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.zalnoza.R;
import com.zalnoza.helper.recyclerview.decoration.SpaceItemDecoration;
import com.zalnoza.module.TitleBaseActivity;
import com.zalnoza.module.community.adapter.AlbumAdapter;
import com.zalnoza.module.community.to.ImageGroup;
import com.zalnoza.util.ImageGalleryLoader;

import java.util.List;

public class PictureListActivity extends TitleBaseActivity {

	List<ImageGroup> pictureList;
	private ImageGalleryLoader dataManager;
	private RecyclerView recyclerView;
	private AlbumAdapter adapter;
	String type = "";
	int number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prepareActionBar();
		// initData must run before initView, because the adapter is built from pictureList.
		initData();
		initView();

	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_bbs_pictruelbiglist;
	}

	private void prepareActionBar() {
		String name = getResources().getString(R.string.community_pictrue);
		setActionTitle(name);
		setupActionBarRightIcon(false, false);
		backIcon.setOnClickListener(new PictureListBackListener(this));
	}

	private void initData() {
		dataManager = ImageGalleryLoader.getInstance();
		dataManager.init(PictureListActivity.this);
		pictureList = dataManager.getAlbums(false);
		number = getIntent().getIntExtra("number", 0);
		// The "" default is always overwritten here, so type is null when the extra is missing.
		type = getIntent().getStringExtra("type");
	}

	private void initView() {
		recyclerView = (RecyclerView) this
				.findViewById(R.id.recyclerview_content);
		adapter = new AlbumAdapter(PictureListActivity.this, pictureList,
				new PictureItemClickHandler(this));

		recyclerView.addItemDecoration(new SpaceItemDecoration(10, 5));
		recyclerView.setHasFixedSize(true);
		recyclerView
				.setLayoutManager(new GridLayoutManager(
						PictureListActivity.this, 2));
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch checks resultCode, not requestCode, so any child that ends with 1002 finishes
		// this screen too, closing it along with the picker.
		switch (resultCode) {
		case 1002:
			finishActivity();
			break;
		default:
			break;
		}
	}
	final void finishActivity() {
		if( adapter != null){
			adapter.recycleAll();
			System.gc();
		}
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back press is handled on the down event, and the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finishActivity();
		}
		return false;
	}
}
