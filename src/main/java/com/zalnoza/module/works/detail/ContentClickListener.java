/*
 * Forwards a tap on a reply's content to the adapter's callback as action 10001 with the row
 * position, the same code the time tap sends.
 */
package com.zalnoza.module.works.detail;

import android.view.View;

class ContentClickListener implements View.OnClickListener{

	final ReplyAdapter owner;
	final int position;

	ContentClickListener(ReplyAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.callback.onAction(10001, position);
	}
}
