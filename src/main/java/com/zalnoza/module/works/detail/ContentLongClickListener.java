package com.zalnoza.module.works.detail;

import android.view.View;

import com.zalnoza.custom.CustomCopyView;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;

/**
 * Opens a cancelable copy view for the reply's content, id and email. Returning true consumes the
 * long press.
 */
class ContentLongClickListener implements View.OnLongClickListener {
	final ReplyAdapter owner;
	final int position;

	ContentLongClickListener(ReplyAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		CustomCopyView copyView = new CustomCopyView(owner.context, owner.replies.get(position).getContent(),
				owner.replies.get(position).getReplyId(), owner.replies.get(position).getEmail(), "WOR");
		copyView.show();
		copyView.setCancelable(true);
		return true;
	}
}
