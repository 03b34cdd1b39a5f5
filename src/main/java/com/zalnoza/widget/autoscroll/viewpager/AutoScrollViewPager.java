package com.zalnoza.widget.autoscroll.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner pager that moves to the next page every INTERVAL ms once startAutoScroll is called. A
 * touch stops it and sets isStopByTouch; lifting the finger starts it again. A touch taken over by
 * the parent (a pull to refresh) never lifts here, so the list restarts it.
 */
public class AutoScrollViewPager extends ViewPager {

	private static final int INTERVAL = 4000;
	private static final int MSG_SCROLL = 0;

	private boolean isAutoScroll = false;
	public boolean isStopByTouch = false;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SCROLL && isAutoScroll) {
				PagerAdapter adapter = getAdapter();
				if (adapter != null && adapter.getCount() > 1) {
					setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
				}
				sendEmptyMessageDelayed(MSG_SCROLL, INTERVAL);
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		handler.removeMessages(MSG_SCROLL);
		handler.sendEmptyMessageDelayed(MSG_SCROLL, INTERVAL);
	}

	private void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeMessages(MSG_SCROLL);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
			isStopByTouch = true;
			stopAutoScroll();
		} else if (action == MotionEvent.ACTION_UP && isStopByTouch) {
			isStopByTouch = false;
			startAutoScroll();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isAutoScroll) {
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeMessages(MSG_SCROLL);
		super.onDetachedFromWindow();
	}
}
