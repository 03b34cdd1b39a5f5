package com.zalnoza.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The reader's danmu control: a start button showing the bullet count opens a column of item
 * buttons above it (a row beside it when isHor is set). A tapped item is reported with its index.
 */
public class PathView extends LinearLayout implements View.OnClickListener {

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	/** True while the items are shown. */
	public boolean isExpand = false;

	/** Lays the items out in a row (landscape) instead of a column. */
	public boolean isHor = false;

	private final LinearLayout itemsLayout;
	private final FrameLayout startLayout;
	private final TextView countText;
	private final int buttonSize;
	private View startMenu;
	private View[] items = new View[0];
	private OnItemClickListener listener;

	public PathView(Context context) {
		this(context, null);
	}

	public PathView(Context context, AttributeSet attrs) {
		super(context, attrs);
		buttonSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		setGravity(Gravity.RIGHT | Gravity.BOTTOM);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setVisibility(View.GONE);
		startLayout = new FrameLayout(context);
		countText = new TextView(context);
		countText.setTextColor(Color.WHITE);
		countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		startLayout.addView(countText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		addView(itemsLayout);
		addView(startLayout, new LayoutParams(buttonSize, buttonSize));
	}

	public void setStartMenu(ImageButton start) {
		if (startMenu != null) {
			startLayout.removeView(startMenu);
		}
		startMenu = start;
		start.setOnClickListener(this);
		startLayout.addView(start, 0, new FrameLayout.LayoutParams(buttonSize, buttonSize));
	}

	/**
	 * Lays the items out again, in the direction isHor gives.
	 */
	public void setItems(View[] views) {
		items = views;
		int orientation = isHor ? HORIZONTAL : VERTICAL;
		setOrientation(orientation);
		itemsLayout.setOrientation(orientation);
		itemsLayout.removeAllViews();
		int gap = buttonSize / 5;
		for (int i = 0; i < views.length; i++) {
			views[i].setTag(i);
			views[i].setOnClickListener(this);
			LayoutParams lp = new LayoutParams(buttonSize, buttonSize);
			lp.setMargins(0, 0, isHor ? gap : 0, isHor ? 0 : gap);
			itemsLayout.addView(views[i], lp);
		}
	}

	public void setItem(int index, int resId) {
		if (index >= 0 && index < items.length) {
			items[index].setBackgroundResource(resId);
		}
	}

	public void setDanmuCounts(int counts) {
		countText.setText(String.valueOf(counts));
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/** Folds the items away at once. */
	public void hide() {
		isExpand = false;
		itemsLayout.clearAnimation();
		itemsLayout.setVisibility(View.GONE);
	}

	/** Folds the items away with a fade, as when the page moves under them. */
	public void hideCols() {
		if (isExpand) {
			isExpand = false;
			// A view that is gone is still drawn while its animation runs.
			AlphaAnimation fade = new AlphaAnimation(1f, 0f);
			fade.setDuration(300);
			itemsLayout.startAnimation(fade);
			itemsLayout.setVisibility(View.GONE);
		}
	}

	/** Folds the items away with a fade after the item at index was tapped. */
	public void hideFadeOut(int index) {
		hideCols();
	}

	@Override
	public void onClick(View v) {
		if (v == startMenu) {
			isExpand = !isExpand;
			itemsLayout.setVisibility(isExpand ? View.VISIBLE : View.GONE);
		} else if (listener != null && v.getTag() instanceof Integer) {
			listener.onItemClick(v, (Integer) v.getTag());
		}
	}
}
