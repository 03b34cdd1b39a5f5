/*
 * Backs a list of story comments by binding each CommentJsonTO to a recycled row through a view
 * holder. It wires the row's views to small listener classes that read the adapter's comments,
 * context and listener fields directly. Rows show avatar, name, date, emoji text, capped like and
 * reply counts, a like icon, and headers placed from each comment's list position. Actions go out
 * through the ActionHandler given to setListener, so it must be set before rows are tapped.
 */
package com.zalnoza.module.story.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.usertools.common.to.CommentJsonTO;
import com.zalnoza.util.EmojiManager;
import com.zalnoza.util.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

public class DetailCommentAdapter extends BaseAdapter {

    /**
     * Package-visible so the listener classes can read context and comments directly.
     */
    Context context;
	List<CommentJsonTO> comments;
    private int displayMode;

	public DetailCommentAdapter(Context context) {
        this.context = context;
		this.comments = new ArrayList<CommentJsonTO>();
	}
    /**
     * Appends to the current list and refreshes. A null argument is ignored and triggers no
     * refresh.
     */
    public void addComments(List<CommentJsonTO> comments){
        if (comments != null) {
            this.comments.addAll(comments);
            notifyDataSetChanged();
        }
    }

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

    ActionHandler listener;
    public void setListener(ActionHandler listener) {
        this.listener = listener;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DetailCommentViewHolder holder;
		// A new row inflates the layout once and caches its views in a holder stored as the tag. A
		// recycled row reuses that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.detail_comment_item, null);
			holder = new DetailCommentViewHolder();
			holder.userNameView = (TextView) convertView
					.findViewById(R.id.detailCommentUserName);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.detailCommentDate);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.detailCommentContext);
			holder.likeCountView = (TextView) convertView
					.findViewById(R.id.detailCommentPraiseNoemaltv);
			holder.replyCountView = (TextView) convertView
					.findViewById(R.id.detailCommentCommenttv);
			holder.praiseIcon = (ImageView) convertView
					.findViewById(R.id.detailCommentPraiseNoemaliv);
			holder.commentIcon = (ImageView) convertView
					.findViewById(R.id.detailCommentCommentiv);
			holder.avatarImage = (ImageView) convertView
					.findViewById(R.id.detailCommentImg);
            holder.headerLayout= (LinearLayout) convertView
                    .findViewById(R.id.lin_detailCommentBigTitle);
            holder.detailLayout= (LinearLayout) convertView
                    .findViewById(R.id.detailCommentDetail);
            holder.newCommentsTitleLayout= (LinearLayout) convertView
                    .findViewById(R.id.lin_detailCommentBigTitleNewComments);
            holder.pasteLayout= (LinearLayout)convertView
                    .findViewById(R.id.detailcomment_paste);
            holder.bookNameLayout= (LinearLayout)convertView
                    .findViewById(R.id.lin_comment_bookname);
            holder.bookNameView= (TextView)convertView
                    .findViewById(R.id.detailCommentBookName);
			convertView.setTag(holder);
		} else {
			holder = (DetailCommentViewHolder) convertView.getTag();
		}

        // Binding is skipped for an empty list, but the click listeners below are still attached.
        if (comments.size() > 0) {
            CommentJsonTO comment = comments.get(position);
            ImageLoadHelper.getInstance().displayImageWithPlaceholder(
                    comment.getUserImageUrl(), holder.avatarImage,
                    R.drawable.avatar);
            holder.userNameView.setText(comment.getUserName() + "");
            holder.dateView.setText(comment.getCreateCommentDateStr() + "");
            SpannableString sstring = EmojiManager.getInstance().toEmojiText(context, comment.getCommentDetail());
            holder.contentView.setText(sstring);
            // Counts become strings first so their length sets the cap: a value of five or more
            // characters, such as 12345, is replaced by "9999".
            String allStatsOfLike = comment.getLikeCount() + "";
            String allStatsOfReplay = comment.getReplyCount() + "";
            holder.likeCountView.setText(allStatsOfLike);
            holder.replyCountView.setText(allStatsOfReplay);
            if (allStatsOfLike.length() > 4)
                holder.likeCountView.setText("9999");
            if (allStatsOfReplay.length() > 4)
                holder.replyCountView.setText("9999");
            // The flag "1" selects the praise icon and any other value the normal one. Both
            // branches set the icon because rows are recycled.
            if (comment.getCommentPraiseOk().equals("1"))
                holder.praiseIcon.setImageResource(R.drawable.praise);
            else
                holder.praiseIcon.setImageResource(R.drawable.praisenormol);
            // Only displayMode 1 fills in the book name; any other value hides the book-name
            // layout.
            if(displayMode ==1){
                holder.bookNameView.setText(comment.getBookName());
            }else {
                holder.bookNameLayout.setVisibility(View.GONE);
            }
            // Both headers are hidden first so a recycled row does not keep a header from an
            // earlier position.
            holder.headerLayout.setVisibility(View.GONE);
            holder.newCommentsTitleLayout.setVisibility(View.GONE);
            // 0 puts the new-comments title on row 0 only, and -1 shows no header. Any other
            // value, for example 3, shows the header on row 0 and the new-comments title on row 3.
            commentListPosition = comment.getCommentListPostion();
            if(commentListPosition == 0){
                if(position ==0 ){
                    holder.newCommentsTitleLayout.setVisibility(View.VISIBLE);
                }
            }else if(commentListPosition != -1){
                if(position == 0){
                    holder.headerLayout.setVisibility(View.VISIBLE);
                }
                if(position ==commentListPosition){
                    holder.newCommentsTitleLayout.setVisibility(View.VISIBLE);
                }
            }

        }
        //头像、用户名
        DetailProfileClickListener listener = new DetailProfileClickListener(this,
                position);
        holder.avatarImage.setOnClickListener(listener);
        holder.userNameView.setOnClickListener(listener);
        //点赞
        DetailPraiseClickListener detailPraiseClickListener = new DetailPraiseClickListener(this,
                position , holder);
        holder.praiseIcon.setOnClickListener(detailPraiseClickListener);
        holder.likeCountView.setOnClickListener(detailPraiseClickListener);
        holder.pasteLayout.setOnClickListener(detailPraiseClickListener);
        //回复
        DetailBodyClickListener detailBodyClickListener = new DetailBodyClickListener(this, position);
        holder.contentView.setOnClickListener(detailBodyClickListener);
        holder.replyCountView.setOnClickListener(detailBodyClickListener);
        holder.commentIcon.setOnClickListener(detailBodyClickListener);
        holder.detailLayout.setOnClickListener(detailBodyClickListener);
        holder.bookNameLayout.setOnClickListener(new ActionClickListener(this, position));
		return convertView;
	}
    /**
     * Reassigned from each comment as it is bound, and read only inside getView.
     */
    private int commentListPosition ;
    /**
     * Refills the same list instance. Unlike addComments, it does not call notifyDataSetChanged; a
     * null argument leaves the list empty.
     */
    public void replaceComments(List<CommentJsonTO> comments) {
        this.comments.clear();
        if (comments != null) {
            this.comments.addAll(comments);
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it change what the adapter shows.
     */
    public List<CommentJsonTO> getComments() {
        return comments;
    }

	/**
	 * likeCountView and praiseIcon are package-visible because DetailPraiseClickListener reads
	 * them.
	 */
	class DetailCommentViewHolder {
		private TextView userNameView = null;
		private TextView dateView = null;
		private TextView contentView = null;
		TextView likeCountView = null;
		ImageView praiseIcon = null;
		private TextView replyCountView = null;
		private ImageView commentIcon = null;
        private ImageView avatarImage = null;
        private LinearLayout detailLayout = null;
        private LinearLayout headerLayout;
        private LinearLayout pasteLayout = null;
        private LinearLayout newCommentsTitleLayout;

        private LinearLayout bookNameLayout;
        private TextView  bookNameView;
	}


}
