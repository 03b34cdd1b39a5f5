/*
 * Scrolls the detail activity's list back to its first item; CommunityDetailCallback posts it
 * after a topic loads.
 */
package com.zalnoza.module.community.activity;

class ScrollToTopRunnable implements Runnable {
	final CommunityDetailCallback outer;

	ScrollToTopRunnable(CommunityDetailCallback aThis) {
		this.outer = aThis;
	}

	@Override
	public void run() {
		outer.activity.layoutManager.scrollToPosition(0);
	}
}
