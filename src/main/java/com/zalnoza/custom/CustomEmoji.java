/*
 * Builds the pages and page-indicator dots for an emoji picker from pages supplied by
 * EmojiManager. buildPages gets the pages, loading them if the cached list is empty. It makes one
 * seven-column GridView per page, framed by a blank page at each end, then adds one dot per page
 * to layout_point. getPageView hands the pages to a pager, and draw_Point highlights the dot for a
 * position. Taps on an emoji go to backCall with code 1004. buildPages must run before getPageView
 * or draw_Point, which otherwise see null lists.
 */
package com.zalnoza.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalnoza.R;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.community.adapter.EmojiGridAdapter;
import com.zalnoza.module.community.to.RankInfo;
import com.zalnoza.util.EmojiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: emoji view 
 */
public class CustomEmoji {


	private Context context;
	private LinearLayout layout_point;
	ActionHandler backCall;
	/**
	 * This holds one inner list per emoji page, in display order.
	 */
	private List<List<RankInfo>> emojis;
	/**
	 * Because of the leading blank page, faceAdapters.get(k) backs pageViews.get(k + 1).
	 */
	List<EmojiGridAdapter> faceAdapters;

	public CustomEmoji(Context context,LinearLayout layout_point,ActionHandler backCall){
		this.context=context;
		this.layout_point=layout_point;
		this.backCall= backCall;
	}

	private AdapterView.OnItemClickListener listener =  new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong) {
			// The position is the index inside the tapped grid only; the handler receives every
			// adapter and no page index.
			backCall.onAction(1004,faceAdapters,paramAnonymousInt);
		}
	};




	private ArrayList<ImageView> pointViews;
	private ArrayList<View> pageViews;
	
	public ArrayList<ImageView> buildPages() {
		emojis = EmojiManager. getInstance().getPages();
		// An empty cache triggers a load through the context; loadPages's result becomes the page
		// list.
		if ( emojis.size()==0){
			emojis = EmojiManager. getInstance().loadPages(context);
		}
		Init_viewPager();
		Init_Point();
		return pointViews;
	}
	
	public ArrayList<View> getPageView() {
		return pageViews;
	}

	private void Init_viewPager() {
		pageViews = new ArrayList<View>();
		// Blank views at both ends place the emoji grids at indices 1 to n; Init_Point hides the
		// dots for these two ends.
		View leadingBlankPage = new View(context);
		leadingBlankPage.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(leadingBlankPage);
		this.faceAdapters = new ArrayList<EmojiGridAdapter>();
		for (int k = 0; k < emojis.size(); k++) {
			GridView localGridView = new GridView(context);
			EmojiGridAdapter expressionAdapter = new EmojiGridAdapter(context, this.emojis.get(k));
			localGridView.setAdapter(expressionAdapter);
			this.faceAdapters.add(expressionAdapter);
			localGridView.setOnItemClickListener(this.listener);
			localGridView.setNumColumns(7);
			localGridView.setBackgroundColor(Color.TRANSPARENT);
			localGridView.setHorizontalSpacing(1);
			localGridView.setVerticalSpacing(1);
			localGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			localGridView.setCacheColorHint(0);
			localGridView.setPadding(5, 0, 5, 0);
			localGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// The grid fills the page width and takes the height of its rows.
			localGridView.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			localGridView.setGravity(Gravity.CENTER);
			this.pageViews.add(localGridView);
		}
		View trailingBlankPage = new View(context);
		trailingBlankPage.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(trailingBlankPage);
	}
	
	/**
	 * This adds one dot for every entry in pageViews, blanks included. For example, 3 emoji pages
	 * give 5 dots: dots 0 and 4 are GONE and dot 1 starts highlighted. Existing children of
	 * layout_point are not removed, so each call appends a further set.
	 */
	private void Init_Point() {
		pointViews = new ArrayList<ImageView>();
		for (int pageIndex = 0; pageIndex < pageViews.size(); pageIndex++) {
			ImageView ivPoint = new ImageView(context);
			ivPoint.setBackgroundResource(R.drawable.d1);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			// LayoutParams sizes are in pixels, so each dot is 8 by 8 pixels with 10-pixel side
			// margins.
			layoutParams.width = 8;
			layoutParams.height = 8;
			layout_point.addView(ivPoint, layoutParams);
			if (pageIndex == 0 || pageIndex == pageViews.size()-1) {
				ivPoint.setVisibility(View.GONE);
			}
			if (pageIndex == 1) {
				ivPoint.setBackgroundResource(R.drawable.d2);
			}
			pointViews.add(ivPoint);
		}
	}
	
	/**
	 * The loop starts at 1, so the hidden leading dot is never repainted. For example, index 2
	 * paints dot 2 with d2 and every other dot from 1 on with d1.
	 */
	public void draw_Point(int index){
		for (int i = 1; i < pointViews.size(); i++) {
			if (index == i) {
				pointViews.get(i).setBackgroundResource(R.drawable.d2);
			} else {
				pointViews.get(i).setBackgroundResource(R.drawable.d1);
			}
		}
	}
}
