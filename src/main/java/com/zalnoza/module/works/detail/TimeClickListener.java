/*
 * Forwards a tap on a reply's time label to the adapter's callback as action 10001 with the row
 * position, like the content tap.
 */
package com.zalnoza.module.works.detail;

import android.view.View;

class TimeClickListener implements View.OnClickListener {

	final ReplyAdapter owner;
	final int position;

	TimeClickListener(ReplyAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.callback.onAction(10001, position);
	}
}
