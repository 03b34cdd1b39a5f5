package com.zalnoza.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalnoza.R;
import com.zalnoza.module.BaseActivity;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.community.activity.CommunityDetailActivity;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.widget.RoundImageView;

import java.util.List;

/**
 * @Description: one row of liker avatars on the topic detail. Tapping avatar i raises action 0
 * with i on the handler.
 */
public class CustomLinearLayout extends LinearLayout {

	/**
	 * Avatars in one row; the rest are reached through the "more" button beside the row.
	 */
	private static final int MAX_AVATARS = 7;

	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Rebuilds the row with the first count users (at most MAX_AVATARS). Each avatar is a tenth of
	 * the screen width with a small gap.
	 */
	public static void setCurrentNumber(int count, CommunityDetailActivity activity, CustomLinearLayout layout,
			List<CommunityDetailActivity.LikeUser> users, final ActionHandler handler) {
		layout.removeAllViews();
		int size = BaseActivity.screenWidth / 10;
		int shown = Math.min(Math.min(count, users.size()), MAX_AVATARS);
		for (int i = 0; i < shown; i++) {
			RoundImageView avatar = new RoundImageView(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.rightMargin = size / 5;
			avatar.setLayoutParams(params);
			avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoadHelper.getInstance().displayImageWithPlaceholder(users.get(i).getImageUrl(), avatar, R.drawable.avatar);
			final int position = i;
			avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.onAction(0, position);
				}
			});
			layout.addView(avatar);
		}
	}
}
