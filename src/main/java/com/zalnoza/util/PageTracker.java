package com.zalnoza.util;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zalnoza.FamesApplication;

/**
 * Reports a screen view to Google Analytics under the given page name.
 */
public class PageTracker {

	public static void trackPage(String pageName) {
		Tracker tracker = FamesApplication.getInstance().getTracker();
		tracker.setScreenName(pageName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
