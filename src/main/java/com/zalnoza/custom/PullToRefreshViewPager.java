package com.zalnoza.custom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.HackyViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pager of the reader that can be pulled sideways past its first or its last page; the reader
 * then opens the previous or the next chapter.
 */
public class PullToRefreshViewPager extends PullToRefreshBase<HackyViewPager> {

	public PullToRefreshViewPager(Context context) {
		super(context);
	}

	public PullToRefreshViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.HORIZONTAL;
	}

	@Override
	protected HackyViewPager createRefreshableView(Context context, AttributeSet attrs) {
		return new HackyViewPager(context);
	}

	@Override
	public boolean isReadyForPullStart() {
		PagerAdapter adapter = getRefreshableView().getAdapter();
		return adapter != null && getRefreshableView().getCurrentItem() == 0;
	}

	@Override
	public boolean isReadyForPullEnd() {
		PagerAdapter adapter = getRefreshableView().getAdapter();
		return adapter != null && getRefreshableView().getCurrentItem() == adapter.getCount() - 1;
	}
}
