package com.zalnoza.module.works.detail;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.zalnoza.R;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.util.EmojiManager;

/**
 * Builds one reply's text off the main thread: the @ user in the highlight colour, a space, then
 * the content with emoji. The result is stored in the owner's cache under key.
 */
class ContentLoader implements Runnable {
	final ReplyAdapter owner;
	final int position;
	final String key;

	ContentLoader(ReplyAdapter owner, int position, String key) {
		this.owner = owner;
		this.position = position;
		this.key = key;
	}

	@Override
	public void run() {
		// Also covers a position that is no longer in range after the list changed.
		try {
			FamesWorkJsonTO reply = owner.replies.get(position);
			String replyContent = reply.getContent();

			String ait = reply.getAitUser();
			SpannableStringBuilder combined = new SpannableStringBuilder();
			if(!TextUtils.isEmpty(ait)) {
				SpannableString aitSpan = new SpannableString(ait);
				aitSpan.setSpan(new ForegroundColorSpan(owner.context.getResources().getColor(R.color.color_at)),0,ait.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				combined.append(aitSpan);
				combined.append(" ");
			}
			SpannableString content = EmojiManager.getInstance().toEmojiText(owner.context, replyContent);
			combined.append(content);

			owner.contentCache.put(key, combined);

		} catch(Exception e) {
			// the entry stays uncached and is built in getView
		}

	}
}
