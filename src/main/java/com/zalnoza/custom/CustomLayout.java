/*
 * A flow layout that places children left to right and wraps to a new line when the next child,
 * margins included, would pass the available width. onMeasure applies the same wrapping rule to
 * compute a wrap-content size. onLayout groups children into lines in mAllViews, with line heights
 * in mLineHeight, then places each line below the previous one. Setting single-line mode changes
 * how measuring accumulates width and turns the last child of each closed line into an ellipsis
 * marker. Children need MarginLayoutParams, which the generateLayoutParams overrides supply.
 */
package com.zalnoza.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnoza.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: view layout
 */
public class CustomLayout extends ViewGroup {

	private static final String TAG = "FlowLayout";
	/**
	 * These are parallel lists indexed by line, cleared and rebuilt on every onLayout.
	 */
	private List<List<View>> mAllViews = new ArrayList<List<View>>();
	private List<Integer> mLineHeight = new ArrayList<Integer>();
	/**
	 * A value of 1 enables single-line mode; any other value keeps normal flow behavior.
	 */
	private int singLine=0;


	public CustomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		// Every child gets MarginLayoutParams here, which the casts in onMeasure and onLayout
		// depend on.
		return new MarginLayoutParams(p);
	}

	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 自定义ViewGroup的性能优化，onMeasure要针对不同的模式进行分情况处理
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		// wrap_content
		int width = 0;// 记录宽度
		int height = 0;// 记录高度
		int lineWidth = 0;// 记录每一行的宽度
		int lineHeight = 0;// 记录每一行的高度
		int cCount = getChildCount();
		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			// 测量子view的宽和高
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// 子view占据的宽度
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// 换行时候
			if (lineWidth + childWidth > sizeWidth) {
				// 对比得到最大宽度
				width = Math.max(width, Math.max(lineWidth, childWidth));
				lineWidth = childWidth;
				// 记录行高
				height += lineHeight;
				lineHeight = childHeight;
			} else { // 不换行情况
				// In single-line mode a child that fits replaces the running line width instead of
				// adding to it.
				if (1 == singLine) {
					lineWidth = childWidth;
				}else {
					lineWidth = lineWidth + childWidth;
				}
				lineHeight = Math.max(lineHeight, childHeight);
			}
			// 处理最后
			if (i == cCount - 1) {
				// The last child closes the final line, so its width and height are counted here.
				width = Math.max(width, lineWidth);
				height += lineHeight;
			}

		}
		// An EXACTLY spec uses the parent's size; any other mode uses the computed size, which is
		// not clamped to the spec.
		setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width, modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mAllViews.clear();
		mLineHeight.clear();
		int width = getWidth();
		int lineWidth = 0;
		int lineHeight = 0;
		List<View> lineViews = new ArrayList<View>();
		int cCount = getChildCount();
		// 遍历所有的孩子
		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int cWidth = child.getMeasuredWidth();
			int cHeight = child.getMeasuredHeight();
			// 梳理是否需要换行
			if (lineWidth + lp.leftMargin + cWidth + lp.rightMargin > width) {
				mLineHeight.add(lineHeight);
				if (1 == singLine) {
					// This expects the closed line to hold at least one child containing a
					// TextView with id tv_tags_item, which is restyled as a "......" marker with
					// its background removed.
					View temp=lineViews.get(lineViews.size()-1);
					TextView tv = (TextView) temp.findViewById(R.id.tv_tags_item);
					tv.setBackgroundColor(getResources().getColor(R.color.white));
					tv.setText("......");
					tv.setTextSize(16);
					tv.setTextColor(getResources().getColor(R.color.tag_bg));
					temp.setBackgroundResource(0);
				}
				// 记录这一行所有的view
				mAllViews.add(lineViews);
				lineWidth = 0;// 重置
				lineViews = new ArrayList<View>();
			}
			/**
			 * 如果不需要换行，则累加
			 */
			lineWidth += cWidth + lp.leftMargin + lp.rightMargin;
			lineHeight = Math.max(lineHeight, cHeight + lp.topMargin + lp.bottomMargin);
			lineViews.add(child);
		}
		// 处理最后一行
		mLineHeight.add(lineHeight);
		mAllViews.add(lineViews);
		// 设置每个子view的位置
		int left = 0;
		int top = 0;
		// 得到总行数
		int lineNums = mAllViews.size();
		for (int i = 0; i < lineNums; i++) {
			// 每一行的所有的views
			lineViews = mAllViews.get(i);
			// 当前行的最大高度
			lineHeight = mLineHeight.get(i);
			// 遍历当前行所有的view
			for (int j = 0; j < lineViews.size(); j++) {
				View child = lineViews.get(j);
				// GONE children get no position and take no horizontal space on their line.
				if (child.getVisibility() == View.GONE) {
					continue;
				}
				MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
				// 计算childView的left,top,right,bottom
				int lc = left + lp.leftMargin;
				int tc = top + lp.topMargin;
				int rc = lc + child.getMeasuredWidth();
				int bc = tc + child.getMeasuredHeight();
				child.layout(lc, tc, rc, bc);
				left += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
			}
			left = 0;
			// The next line starts below this one by the height recorded when the line closed.
			top += lineHeight;
		}
	}

	public void setSingLine(int singLine) {
		this.singLine = singLine;
	}
}
