/*
 * Forwards a tap on a reply's user name to the adapter's callback as action 10002 with the row
 * position, like the avatar tap.
 */
package com.zalnoza.module.works.detail;

import android.view.View;

class NameClickListener implements View.OnClickListener {
	final ReplyAdapter owner;
	final int position;

	NameClickListener(ReplyAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.callback.onAction(10002, position);
	}
}
