/*
 * Shows the images of one album in a three-column grid. PhotoItemClickHandler starts this activity
 * with the album's images in the serializable "imagelist" extra. ImageGridAdapter displays them
 * and reports picks to PhotoDetailResultHandler, which returns result 1002. Every exit runs
 * through finishActivity, so the adapter's images are released before the activity finishes: the
 * back icon, the back key and a pick.
 */
package com.zalnoza.module.profile.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.zalnoza.R;
import com.zalnoza.helper.recyclerview.decoration.SpaceItemDecoration;
import com.zalnoza.module.TitleBaseActivity;
import com.zalnoza.module.community.to.ImageItem;
import com.zalnoza.module.profile.adapter.ImageGridAdapter;
import com.zalnoza.util.ImageGalleryLoader;

import java.util.List;

public class PhotoDetailShowActivity extends TitleBaseActivity {
    private RecyclerView recyclerView;
    private ImageGalleryLoader pictureManager;
    private ImageGridAdapter photoAdapter;
    private List<ImageItem> imageList;
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        prepareActionBar();
    }

    /**
     * Releases the adapter's images, then calls System.gc, which only requests a collection. If
     * the adapter was never created, the activity simply finishes.
     */
    final void finishActivity() {
        if (photoAdapter != null) {
            photoAdapter.releaseImages();
            System.gc();
        }
        PhotoDetailShowActivity.this.finish();
    }

    private void prepareActionBar() {
        setActionTitle(getResources().getString(R.string.community_pictrue));
        setupActionBarRightIcon(false, false);
        backIcon.setOnClickListener(new PhotoDetailBackListener(this));
    }

    private void initView() {
        // The shared loader instance is initialised with this activity before the adapter is
        // built.
        pictureManager = ImageGalleryLoader.getInstance();
        pictureManager.init(this);

        // The cast is unchecked, so the extra must hold a List of ImageItem. getSerializableExtra
        // returns null when the extra is absent.
        imageList = (List<ImageItem>) getIntent().getSerializableExtra("imagelist");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_content);
        photoAdapter = new ImageGridAdapter(this, imageList,new PhotoDetailResultHandler(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(2, 2));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(photoAdapter);
        okButton = (Button) findViewById(R.id.bbs_pictruedetail_ok);
        // The OK button from the shared layout is hidden on this page.
        okButton.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back-key press goes through finishActivity. Returning false reports every key,
        // back included, as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            finishActivity();
        }
        return false;
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_bbs_pictruedetail;
    }
}
