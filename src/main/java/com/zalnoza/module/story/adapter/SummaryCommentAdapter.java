/*
 * Adapts a caller-supplied comment list to summary rows showing only the author's round avatar,
 * name and emoji-rendered text. Rows are recycled through a view holder stored as the view tag.
 */
package com.zalnoza.module.story.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.usertools.common.to.CommentJsonTO;
import com.zalnoza.util.EmojiManager;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.widget.RoundImageView;

import java.util.List;

public class SummaryCommentAdapter extends BaseAdapter {
	private List<CommentJsonTO> comments;
	private Context context;

	/**
	 * Keeps the given list itself rather than a copy, so the caller's later changes appear after
	 * notifyDataSetChanged. A null list would make getCount throw.
	 */
	public SummaryCommentAdapter(Context context,
			List<CommentJsonTO> comments) {
		this.comments = comments;
		this.context=context;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	/**
	 * Row ids are plain positions, so they shift when items move.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SummaryCommentViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.manga_detail_summary_fragment_comment_item, null);
			holder = new SummaryCommentViewHolder();
			holder.profileImage = (RoundImageView) convertView
					.findViewById(R.id.summary_comment_profile_image);
			holder.userName = (TextView) convertView
					.findViewById(R.id.summary_comment_user);
			holder.content = (TextView) convertView
					.findViewById(R.id.summary_comment_content);
			convertView.setTag(holder);
		} else {
			holder = (SummaryCommentViewHolder) convertView.getTag();
		}
		// Name and text are set on every bind, so a recycled row shows the current comment.
		CommentJsonTO comment = comments.get(position);
		ImageLoadHelper.getInstance().displayImageWithPlaceholder(comment.getUserImageUrl(), holder.profileImage, R.drawable.avatar);
		
		holder.userName.setText(comment.getUserName());
		holder.content.setText(EmojiManager.getInstance().toEmojiText(context, comment.getCommentDetail()));
		return convertView;
	}

	class SummaryCommentViewHolder {
		RoundImageView profileImage;
		TextView userName;
		TextView content;
	}

}
