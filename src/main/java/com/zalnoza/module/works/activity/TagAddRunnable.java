/*
 * Adds one tag chip to a page's tag layout. It inflates tags_item, shows the tag capitalized,
 * hides the chip's delete icon and attaches a TagClickListener. The tag and the owner stay in
 * fields, so the listener can read them when the chip is tapped.
 */
package com.zalnoza.module.works.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.custom.CustomLayout;
import com.zalnoza.util.StringUtil;

class TagAddRunnable implements Runnable {

    final WorksDetailActivity.WorksPagerAdapter owner;
    final String tag;
    final CustomLayout tagLayout;

    TagAddRunnable(WorksDetailActivity.WorksPagerAdapter owner, String tag, CustomLayout tagLayout) {
        this.owner = owner;
        this.tag = tag;
        this.tagLayout = tagLayout;
    }

    @Override
    public void run() {
        View tagView = owner.activity.getLayoutInflater().inflate(R.layout.tags_item, null);

        TextView tagText = (TextView) tagView.findViewById(R.id.tv_tags_item);

        tagText.setText(StringUtil.capitalize(tag));

        ImageView delete = (ImageView) tagView.findViewById(R.id.img_tags_item_delete);
        // Tag chips on the detail page show no delete icon; tapping their text only starts a
        // search.
        delete.setVisibility(View.GONE);

        tagText.setOnClickListener(new TagClickListener(this));
        tagLayout.addView(tagView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
