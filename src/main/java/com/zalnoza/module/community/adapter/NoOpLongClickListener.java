/*
 * Long-click listener that returns false so the long click is not consumed; the adapter shares one
 * instance across rows.
 */
package com.zalnoza.module.community.adapter;

import android.view.View;

class NoOpLongClickListener implements View.OnLongClickListener {
	final CommunityAdapter2 adapter;

	NoOpLongClickListener(CommunityAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		return false; // Does not consume the long click.
	}
}
