/*
 * Fills one detail page with a work: counts, author row, title and content with emoji, image list,
 * tags and icons that depend on whether the viewer is the author. run first sets
 * activity.isPageBound, which makes DetailLoadRunnable and DetailRefreshRunnable bind later reply
 * results directly. A result that arrived earlier waits in activity.sourceWork and is bound near
 * the end of run. run also seeds holder.likeCount and holder.totalReplies, which LikeClickListener
 * builds on, and installs the avatar and name listeners that open the author's profile.
 */
package com.zalnoza.module.works.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.custom.CustomLayout;
import com.zalnoza.module.works.detail.ImageListAdapter;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.EmojiManager;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.util.StringUtil;
import com.zalnoza.widget.RoundImageView;

import java.util.List;

class WorkBindRunnable implements Runnable {

    final WorksDetailActivity.WorksPagerAdapter owner;
    final FamesWorkJsonTO work;
    final WorksDetailActivity.WorksPagerAdapter.PageViewHolder holder;
    final TextView viewCountView;
    final RoundImageView avatarView;
    final TextView nameView;
    final TextView dateView;
    final TextView titleView;
    final TextView contentView;
    final CustomLayout tagLayout;

    WorkBindRunnable(
            WorksDetailActivity.WorksPagerAdapter owner,
            FamesWorkJsonTO work,
            WorksDetailActivity.WorksPagerAdapter.PageViewHolder holder,
            TextView viewCountView,
            RoundImageView avatarView,
            TextView nameView,
            TextView dateView,
            TextView titleView,
            TextView contentView,
            CustomLayout tagLayout) {
        this.owner = owner;
        this.work = work;
        this.holder = holder;
        this.viewCountView = viewCountView;
        this.avatarView = avatarView;
        this.nameView = nameView;
        this.dateView = dateView;
        this.titleView = titleView;
        this.contentView = contentView;
        this.tagLayout = tagLayout;
    }

    @Override
    public void run() {
        // This is set before the null check, so from now on reply results go straight to
        // bindReplies instead of waiting in sourceWork, even when work is null.
        owner.activity.isPageBound = true;
        if (work != null) {
            holder.likeCountText.setText(StringUtil.formatCount(work.getLikeCount()));
            holder.repliesText.setText(StringUtil.formatCount(work.getReplyCount()));
            viewCountView.setText(StringUtil.formatCount(work.getClickCount()));

            holder.totalReplies = StringUtil.intOrZero(work.getReplyCount());
            holder.replyCountLabel.setText(StringUtil.formatCount(holder.totalReplies));
            holder.likeCountLabel.setText(StringUtil.formatCount(work.getLikeCount()));
            // loginParam is refreshed here so that the author check and the follow button use the
            // current account.
            owner.activity.loginParam = UserAccountService.getInstance().getCurrentParams(owner.activity.appContext);

            boolean isAuthor = false;
            // The follow button is hidden only for the work's own author. With no login, isAuthor
            // stays false and the button is left to updateFollowButton.
            if (owner.activity.loginParam != null && owner.activity.loginParam.getEmail().equals(work.getEmail())) {
                isAuthor = true;
                holder.followButton.setVisibility(View.GONE);
            }

            // The write icon replaces the settings icon only when the screen is in edit mode and
            // the viewer is the author; every other case shows settings.
            if (owner.activity.isEditWorks && isAuthor) {
                holder.writeIcon.setVisibility(View.VISIBLE);
                holder.settingIcon.setVisibility(View.GONE);
            } else {
                holder.writeIcon.setVisibility(View.GONE);
                holder.settingIcon.setVisibility(View.VISIBLE);
            }

            owner.updateFollowButton(work, holder);

            ImageLoadHelper.getInstance().displayImageWithPlaceholder(work.getUserPhotoUrl(), avatarView, R.drawable.avatar);
            nameView.setText(work.getUserName());
            dateView.setText(work.getCreatedDt());

            String titleText = work.getTitle();
            if (TextUtils.isEmpty(titleText)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                SpannableString ss = EmojiManager.getInstance().toEmojiText(owner.activity, titleText);
                titleView.setText(ss);
            }

            String contentText = work.getContent();
            if (contentText == null || "".equals(contentText)) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                SpannableString ss = EmojiManager.getInstance().toEmojiText(owner.activity, contentText);
                contentView.setText(ss);
            }

            // Images fall back from medium to thumbnails to full images, and the first non-empty
            // list feeds the ImageListAdapter. If all three lists are null or empty, the image
            // list is hidden and refreshReplyList is not called.
            List<String> imageList = work.getMediumImages();
            if (imageList == null || imageList.size() == 0) {
                imageList = work.getThumbImages();
            }
            if (imageList == null || imageList.size() == 0) {
                imageList = work.getImages();
            }
            if (imageList != null && imageList.size() > 0) {
                owner.refreshReplyList(holder);
                holder.imageList.setVisibility(View.VISIBLE);
                ImageListAdapter listAdapter = new ImageListAdapter(owner.activity, imageList, work, holder.replyHint, holder.replyInputBar);
                holder.imageList.setLayoutManager(new LinearLayoutManager(owner.activity));
                holder.imageList.setAdapter(listAdapter);
            } else {
                holder.imageList.setVisibility(View.GONE);
            }

            // Existing tag views are removed first, so binding the same layout again does not
            // duplicate tags. Each tag is then handed to owner.postShowTags in list order.
            tagLayout.removeAllViews();
            if (work.getTags() != null && work.getTags().size() > 0) {
                for (int i = 0; i < work.getTags().size(); i++) {
                    owner.postShowTags(work.getTags().get(i), tagLayout);
                }
            } else {
                tagLayout.setVisibility(View.GONE);
            }

            owner.activity.authorEmail = work.getEmail();
            // The count strings become ints here, so later like increments and reply totals start
            // from the values shown.
            holder.likeCount = StringUtil.intOrZero(work.getLikeCount());
            holder.totalReplies = StringUtil.intOrZero(work.getReplyCount());

            avatarView.setOnClickListener(new AvatarClickListener(this));
            nameView.setOnClickListener(new UserNameClickListener(this));

            // A reply result that came in before this page was bound is bound now as a non-refresh
            // load.
            if (owner.activity.sourceWork != null) {
                owner.bindReplies(owner.activity.sourceWork, false, holder);
            }

            // With no stored reply result and the first page still current, the page sections are
            // set with setSectionVisibility(true, false, true, false).
            if (owner.activity.sourceWork == null && owner.activity.pageNumber == 1) {
                owner.setSectionVisibility(true, false, true, false, holder);
            }
        }
    }
}
