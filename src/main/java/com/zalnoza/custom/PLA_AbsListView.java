package com.zalnoza.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Base of the app's reply lists (XListView). Views added straight to such a list (headers, the
 * banner pager) carry its LayoutParams.
 */
public class PLA_AbsListView extends ListView {

	public PLA_AbsListView(Context context) {
		super(context);
	}

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static class LayoutParams extends AbsListView.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
