/*
 * Click listener that ignores every click; the adapter shares one instance across rows through
 * bindSharedListeners.
 */
package com.zalnoza.module.community.adapter;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final CommunityAdapter2 adapter;

	NoOpClickListener(CommunityAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Intentionally does nothing.
	}
}
