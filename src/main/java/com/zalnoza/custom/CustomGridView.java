/*
 * A GridView that measures the full height of its rows instead of scrolling, so all items show
 * when it sits inside a scrolling parent.
 */
package com.zalnoza.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridView extends GridView {
	
	public CustomGridView(Context context) {
		super(context);
	}
	
	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置不滚动
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits, since
		// the top two bits hold the mode. AT_MOST with this bound lets the grid report the height
		// of all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
