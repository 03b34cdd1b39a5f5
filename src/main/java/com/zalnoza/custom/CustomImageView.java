package com.zalnoza.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * @Description: image view for post pictures. Without an exact height it takes the height that
 * keeps the drawable's aspect ratio at the measured width, so a full-width picture shows whole.
 */
public class CustomImageView extends ImageView {

	public CustomImageView(Context context) {
		super(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Drawable drawable = getDrawable();
		if (drawable == null || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			return;
		}
		int dw = drawable.getIntrinsicWidth();
		int dh = drawable.getIntrinsicHeight();
		if (dw > 0 && dh > 0) {
			int width = getMeasuredWidth();
			setMeasuredDimension(width, width * dh / dw);
		}
	}
}
