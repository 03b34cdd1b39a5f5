package com.zalnoza.module.community.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.zalnoza.R;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.util.EmojiManager;

import java.util.Map;

/**
 * Builds one reply's content off the UI thread: an optional highlighted aitUser plus a space, then
 * the emoji text. It stores the result under key in the cache the owner held when the task was
 * made, with the reply then at position, so a later load neither changes the reply read here nor
 * receives this text.
 */
class ReplyContentTask implements Runnable {

    final ReplyAdapter owner;
    final int position;
    final String key;
    final CommunityJsonTO reply;
    final Map<String, SpannableStringBuilder> cache;

    ReplyContentTask(final ReplyAdapter owner, final int position, final String key) {
        this.owner = owner;
        this.position = position;
        this.key = key;
        this.reply = owner.replies.get(position);
        this.cache = owner.contentCache;
    }

    @Override
    public void run() {
        try {
            // Any exception is swallowed and nothing is cached.
            String content = reply.getContent();
            final String aitUser = reply.getAitUser();
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(aitUser)) {
                SpannableString ss = new SpannableString(aitUser);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(owner.context.getResources().getColor(R.color.color_at));
                ss.setSpan(colorSpan, 0, aitUser.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(ss);
                ssb.append(" ");
            }
            SpannableString emojiContent = EmojiManager.getInstance().toEmojiText(owner.context, content);
            ssb.append(emojiContent);
            cache.put(this.key, ssb);
        } catch (Exception e) {
        }
    }
}
