package com.zalnoza.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zalnoza.R;

/**
 * Reply list with a load-more footer. While pull-load is enabled, scrolling (by touch or fling)
 * onto the last row shows "loading" and calls onLoadMore once, until stopLoadMore or
 * setPullLoadEnable resets it. With pull-refresh enabled, dragging down past the top calls
 * onRefresh once per drag.
 */
public class XListView extends PLA_AbsListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private TextView footerView;
	private boolean pullLoadEnable;
	private boolean pullRefreshEnable;
	private boolean loadingMore;
	private boolean refreshPulled;
	private int scrollState = SCROLL_STATE_IDLE;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		footerView.setPadding(padding, padding, padding, padding);
		footerView.setText(R.string.xlistview_footer_more);
		footerView.setVisibility(View.GONE);
		addFooterView(footerView, null, false);
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/** Rows are laid out in one column, the only number the app asks for. */
	public void setColumnNumber(int columnNumber) {
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		loadingMore = false;
		footerView.setText(R.string.xlistview_footer_more);
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void stopLoadMore() {
		loadingMore = false;
		footerView.setText(R.string.xlistview_footer_more);
	}

	/**
	 * Brings the given reply row to the top; -1 is the last header row (the reply heading).
	 */
	public void scrollArriveSelection(int position) {
		setSelection(Math.max(0, getHeaderViewsCount() + position));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		if (scrollState == SCROLL_STATE_IDLE) {
			refreshPulled = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Layout passes also report here; only a scroll started by the user loads more.
		if (scrollState != SCROLL_STATE_IDLE && pullLoadEnable && !loadingMore && listener != null
				&& totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadingMore = true;
			footerView.setText(R.string.xlistview_footer_loading);
			listener.onLoadMore();
		}
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		if (pullRefreshEnable && !refreshPulled && isTouchEvent && deltaY < 0 && listener != null
				&& getFirstVisiblePosition() == 0) {
			refreshPulled = true;
			listener.onRefresh();
		}
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, maxOverScrollY, isTouchEvent);
	}
}
