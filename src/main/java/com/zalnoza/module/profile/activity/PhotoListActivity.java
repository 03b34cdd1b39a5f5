/*
 * Lists the picture albums returned by ImageGalleryLoader in a two-column grid. Tapping an album
 * goes through PhotoItemClickHandler to PhotoDetailShowActivity. When that page returns result
 * code 1002, this list closes as well. The back icon, the back key and that result all run
 * finishActivity, which recycles the adapter's images before finishing.
 */
package com.zalnoza.module.profile.activity;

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
import com.zalnoza.util.PrefsStore;

import java.util.List;

public class PhotoListActivity extends TitleBaseActivity {
    private RecyclerView recyclerView;
    private ImageGalleryLoader pictureManager;
    private AlbumAdapter photoAdapter;
    /**
     * Package-private so PhotoItemClickHandler can look up the tapped album by its position.
     */
    List<ImageGroup> photoAlbums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareActionBar();
        // initData must run before initView, because the adapter is built from photoAlbums.
        initData();
        initView();
        // The stored "spPictureChoosePath" preference is reset to an empty string each time the
        // list is created.
        PrefsStore.put(this, "spPictureChoosePath", "");
    }

    private void prepareActionBar() {
        setActionTitle(getResources().getString(R.string.community_pictrue));
        setupActionBarRightIcon(false, false);
        backIcon.setOnClickListener(new PhotoListBackListener(this));
    }

    private void initData() {
        pictureManager = ImageGalleryLoader.getInstance();
        // The loader is initialised with this activity before albums are requested from it.
        pictureManager.init(this);
        photoAlbums = pictureManager.getAlbums(false); // get PictureAlbum data
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_content);
        photoAdapter = new AlbumAdapter(this, photoAlbums,new PhotoItemClickHandler(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(10, 5));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(photoAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode. Any child activity that returns 1002
        // closes this list.
        switch (resultCode) {
            case 1002: {
                finishActivity();
            }
        }
    }

    final void finishActivity() {
        // Same order as the detail page: images are recycled, a collection is requested, and then
        // the activity finishes.
        if (photoAdapter != null) {
            photoAdapter.recycleAll();
            System.gc();
        }
        PhotoListActivity.this.finish();
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_bbs_pictruelbiglist;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back-key press runs finishActivity. Returning false leaves every key unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishActivity();
        }
        return false;
    }
}
