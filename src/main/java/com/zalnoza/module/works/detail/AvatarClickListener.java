/*
 * Forwards a tap on a reply's avatar to the adapter's callback as action 10002 with the row
 * position; the name tap sends the same code.
 */
package com.zalnoza.module.works.detail;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
	final ReplyAdapter owner;
	final int position;

	AvatarClickListener(ReplyAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.callback.onAction(10002, position);
	}
}
