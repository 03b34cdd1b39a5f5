/*
 * Shows comment replies in a RecyclerView, one row per CommentJsonTO with avatar, name, time and
 * text. The text is the reply's @ target in the highlight color, then a space, then the detail
 * with emoji converted. Taps on each part of a row and long presses on its text are reported
 * through listener with the row position, so setListener has to be called before the rows can be
 * tapped.
 */
package com.zalnoza.module.story.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.usertools.common.to.CommentJsonTO;
import com.zalnoza.util.EmojiManager;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyAdapter extends RecyclerView.Adapter {
	Context context;
	/**
	 * Owned by the adapter: setComments copies entries into it, and getComments returns this same
	 * live list.
	 */
	List<CommentJsonTO> comments = null;
	ActionHandler listener;

	public void setListener(ActionHandler listener) {
		this.listener = listener;
	}

	public CommentReplyAdapter(Context context) {
		this.context = context;
		this.comments = new ArrayList<CommentJsonTO>();
	}

	public List<CommentJsonTO> getComments() {
		return comments;
	}

	/**
	 * With isClearOld false the new entries are appended after the old ones. A null list still
	 * clears when asked, but skips notifyDataSetChanged.
	 */
	public void setComments(List<CommentJsonTO> list, boolean isClearOld) {
		if (isClearOld) {
			comments.clear();
		}
		if (list != null) {
			this.comments.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getItemCount() {
		return comments.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Every row is built by createReplyHolder, so this cast holds for every holder.
		bindReply((ReplyViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createReplyHolder(parent, viewType);
	}

	public ReplyViewHolder createReplyHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater
		        .from(parent.getContext())
		        .inflate(R.layout.activity_comment_detail_reply_item, parent, false);
		ReplyViewHolder vh = new ReplyViewHolder(v);
		return vh;
	}

	public void bindReply(ReplyViewHolder holder, int position) {
		CommentJsonTO comment = comments.get(position);
		ImageLoadHelper.getInstance().displayImageWithPlaceholder(comment.getUserImageUrl(), holder.avatarView,
		        R.drawable.avatar);
		holder.nameView.setText(comment.getUserName());
		holder.timeView.setText(comment.getReplyDateStr());
		String content = comment.getReplyDetail();
		String reply = comment.getReplyAit();
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		// For a target "@user" and the detail "hi", the text becomes "@user hi" with only "@user"
		// colored.
		if (!TextUtils.isEmpty(reply)) {
			SpannableString spannableString = new SpannableString(reply);
			spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_at)), 0,
			        reply.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.append(spannableString);
			ssb.append(" ");
		}
		ssb.append(EmojiManager.getInstance().toEmojiText(context, content));
		holder.contentView.setText(ssb);

		// Listeners are created again on every bind because each one captures the row's position.
		holder.avatarView.setOnClickListener(new ReplyAvatarClickListener(this, position));

		holder.nameView.setOnClickListener(new ReplyNameClickListener(this, position));

		holder.timeView.setOnClickListener(new ReplyTimeClickListener(this, position));

		holder.contentView.setOnClickListener(new ReplyContentClickListener(this, position));

		holder.contentView.setOnLongClickListener(new CommentLongClickListener(this, position));
	}

	/**
	 * Looks up the four row views once per inflated row, so binding a row needs no findViewById.
	 */
	public static class ReplyViewHolder extends RecyclerView.ViewHolder {
		RoundImageView avatarView = null;
		TextView nameView = null;
		TextView timeView = null;
		TextView contentView = null;

		public ReplyViewHolder(View v) {
			super(v);
			avatarView = (RoundImageView) v.findViewById(R.id.riv_comment_detail_reply_user_profile_image);
			nameView = (TextView) v.findViewById(R.id.tv_comment_detail_reply_user_name);
			timeView = (TextView) v.findViewById(R.id.tv_comment_detail_reply_user_time);
			contentView = (TextView) v.findViewById(R.id.tv_comment_detail_reply_user_content);
		}

	}
}
