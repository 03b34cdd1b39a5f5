/*
 * When one of a topic's image views is tapped, opens the picture viewer with the topic's full list
 * of image URLs and the id of the tapped view.
 */
package com.zalnoza.module.community.activity;

import android.content.Intent;
import android.view.View;

import com.zalnoza.custom.CustomImageView;
import com.zalnoza.usertools.common.to.CommunityJsonTO;

import java.io.Serializable;

class ImageClickListener implements View.OnClickListener {

    final CommunityDetailActivity outer;
    final CommunityJsonTO topic;
    final CustomImageView imageView;

    ImageClickListener(CommunityDetailActivity activity, CommunityJsonTO topic, CustomImageView imageView) {
        this.outer = activity;
        this.topic = topic;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(outer, PictureSelectShowActivity.class);
        // The cast requires the list returned by getImageUrls() to be Serializable, otherwise it
        // throws ClassCastException.
        intent.putExtra("List", (Serializable) topic.getImageUrls());
        // Only the tapped view's id identifies the picture; no list index is sent.
        intent.putExtra("ID", imageView.getId());
        outer.startActivity(intent);
    }
}
