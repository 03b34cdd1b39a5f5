/*
 * Opens PictureSelectShowActivity when a post image is clicked, passing the post's image URL list
 * and the image view's id.
 */
package com.zalnoza.module.profile.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zalnoza.module.community.activity.PictureSelectShowActivity;
import com.zalnoza.usertools.common.to.CommunityJsonTO;

import java.io.Serializable;

class ImageClickListener implements View.OnClickListener {

    final NewReplyActivity activity;
    final CommunityJsonTO communityData;
    final ImageView imageView;

    ImageClickListener(NewReplyActivity activity, CommunityJsonTO communityData, ImageView imageView) {
        this.activity = activity;
        this.communityData = communityData;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        // The view and the post data come from the constructor, not from the clicked v. putExtra
        // needs a Serializable, so the list from getImageUrls must really be one, or the cast
        // throws ClassCastException.
        Intent intent = new Intent(activity,
                PictureSelectShowActivity.class);
        intent.putExtra("List", (Serializable) communityData.getImageUrls());
        intent.putExtra("ID", imageView.getId());

        activity.startActivity(intent);
    }

}
