package com.zalnoza.module.works.detail;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.zalnoza.R;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.util.EmojiManager;

import java.util.Map;

/**
 * Builds one reply's text off the main thread: the @ user in the highlight colour, a space, then
 * the content with emoji. The result is stored under key in the cache the owner held when the
 * loader was made, with the reply then at position, so a later update neither changes the reply
 * read here nor receives this text.
 */
class ContentLoader implements Runnable {
	final ReplyAdapter owner;
	final int position;
	final String key;
	final FamesWorkJsonTO reply;
	final Map<String, SpannableStringBuilder> cache;

	ContentLoader(ReplyAdapter owner, int position, String key) {
		this.owner = owner;
		this.position = position;
		this.key = key;
		this.reply = owner.replies.get(position);
		this.cache = owner.contentCache;
	}

	@Override
	public void run() {
		try {
			String replyContent = reply.getContent();

			String ait = reply.getAitUser();
			SpannableStringBuilder combined = new SpannableStringBuilder();
			// Mode 1 caches the text without it, as getView does, and adds its own "@" prefix.
			if(!TextUtils.isEmpty(ait) && owner.mode != 1) {
				SpannableString aitSpan = new SpannableString(ait);
				aitSpan.setSpan(new ForegroundColorSpan(owner.context.getResources().getColor(R.color.color_at)),0,ait.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				combined.append(aitSpan);
				combined.append(" ");
			}
			SpannableString content = EmojiManager.getInstance().toEmojiText(owner.context, replyContent);
			combined.append(content);

			cache.put(key, combined);

		} catch(Exception e) {
			// the entry stays uncached and is built in getView
		}

	}
}
