/*
 * Renders a thread's replies, each row showing an avatar, a name, a time line with a floor number,
 * emoji text with a highlighted mention, and a nested image list. Reply text is built into
 * SpannableStringBuilders cached by position in contentCache. Entries are filled on bind, or ahead
 * of time by ReplyContentTask threads. Those threads are started from loadReplies and, on each
 * bind, for the neighbour in the scroll direction. mode and showFloor choose whose details and
 * which number appear. Taps go through the listener classes to callback with an action code and
 * position.
 */
package com.zalnoza.module.community.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.module.BaseActivity;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.usertools.common.entity.UserInfoEntity;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.BitmapUtil;
import com.zalnoza.util.EmojiManager;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyViewHolder> {
    /**
     * Static and overwritten by every constructor from BaseActivity.screenWidth, so it is shared
     * by all instances; ReplyViewHolder reads it. A 1080px phone gives 120px.
     */
    private static int imageSize;
    /**
     * 回复列表
     */
    List<CommunityJsonTO> replies;
    /**
     * Total reply count from the last non-null load, used for bottom-up numbering.
     */
    private int totalCount;
    private int mode;
    /**
     * When 1, and mode is not 1, the reply's own floor replaces the computed number.
     */
    private int showFloor = 0;
    /**
     * Position bound last, compared with the next bind to guess the scroll direction.
     */
    private int lastPosition = 0;
    private String atUserName;
    private String currentEmail;
    Context context;
    ActionHandler callback;
    /**
     * Keyed by position written as a decimal string. ReplyContentTask threads write into it, hence
     * the concurrent map.
     */
    Map<String, SpannableStringBuilder> contentCache = new ConcurrentHashMap<>();

    /**
     * Each holder bound at least once, held so releaseHolders can free its images.
     */
    private List<ReplyViewHolder> boundHolders = new ArrayList<>();


    @Override
    public ReplyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(ReplyViewHolder replyViewHolder, int i) {
        bindItemHolder(replyViewHolder, i);
    }

    public ReplyAdapter(Context context) {
        this.context = context;
        replies = new ArrayList<>();
        if (BitmapUtil.isTablet(context)) {
            imageSize = BaseActivity.screenWidth / 13;
        } else {
            imageSize = BaseActivity.screenWidth / 9;
        }
    }

    public void setCurrentEmail(String currentEmail) {
        this.currentEmail = currentEmail;
    }

    public void setAtUserName(String atUserName) {
        this.atUserName = atUserName;

    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setShowFloor(int showFloor) {

        this.showFloor = showFloor;
    }

    public void setCallback(ActionHandler callback) {
        this.callback = callback;
    }

    /**
     * get reply list
     *
     * @return
     */
    public List<CommunityJsonTO> getReplies() {
        return replies;
    }

    /**
     * load replies
     *
     * @param replies
     * @param isRefresh
     * @param total
     */
    public void loadReplies(List<CommunityJsonTO> replies, boolean isRefresh, int total) {
        // The old map is emptied and a new one installed, so tasks started before this load keep
        // writing to the discarded map. Text cached under positions that a refresh shifts is never
        // shown.
        contentCache.clear();
        contentCache = new ConcurrentHashMap<>();
        if (isRefresh) {
            this.replies.clear();
        }
        // With a null list the cache is still reset and, on refresh, the replies cleared, but
        // totalCount keeps its old value and no change is notified.
        if (replies != null) {
            int before = this.replies.size();
            this.replies.addAll(replies);
            // Only the first new reply is prefetched. For example, with 20 replies present and 10
            // added, index 20; the rest are built on bind.
            prefetchContent(before);
            this.totalCount = total;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Returns index + 1 when scrolling down or repeating, else index - 1, and records index. Last
     * 5 then bind 6 gives 7; bind 4 after 6 gives 3; bind 0 after a higher position gives -1,
     * which prefetchContent ignores.
     */
    private int nextPrefetchIndex(int index) {
        int c;
        if (this.lastPosition <= index) {
            c = index + 1;
        } else {
            c = index - 1;
        }
        this.lastPosition = index;
        return c;
    }

    /**
     * 预先拼好下一个
     *
     * @param index
     */
    private void prefetchContent(int index) {
        // Ignores -1 and anything past the end, so edge prefetches are skipped.
        if (index == -1 || index >= replies.size())
            return;
        int cacheIndex = index;
        // Same key form as the lookup in bindItemHolder.
        String cacheKey = cacheIndex + "";
        SpannableStringBuilder builder = contentCache.get(cacheKey);
        // Only absence is checked, so binds made before a task finishes can start several threads
        // for one key; the last put wins.
        if (builder == null) {
            // Each prefetch starts its own thread, which holds the map current at this moment.
            new Thread(new ReplyContentTask(this, index, cacheKey)).start();
        }

    }

    /**
     * Frees the image list of every holder ever bound, then forgets them; later binds start
     * tracking again.
     */
    public void releaseHolders() {

        if (this.boundHolders != null) {
            for (ReplyViewHolder holder : this.boundHolders) {
                releaseHolder(holder);
            }
            this.boundHolders = new ArrayList<>();
        }
    }

    private void releaseHolder(ReplyViewHolder holder) {
        if (holder != null) {
            if (holder.replyList != null) {
                try {
                    // A missing adapter or one of another type throws, and the exception is
                    // ignored.
                    ImageListAdapter adapter = (ImageListAdapter) holder.replyList.getAdapter();
                    adapter.releaseAll();
                } catch (Exception e) {
                    //do nothing
                }
            }
        }
    }

    /**
     * Not tracked here; a holder joins boundHolders only when first bound.
     */
    public ReplyViewHolder inflateHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.activity_community_detail_reply_item, viewGroup, false);
        ReplyViewHolder holder = new ReplyViewHolder(view);
        return holder;
    }

    public void bindItemHolder(ReplyViewHolder holder, int position) {
        // contains keeps each holder in the list once.
        if (!boundHolders.contains(holder)) {
            boundHolders.add(holder);
        }
        // The neighbour in the scroll direction is prefetched before this row is drawn.
        int index = nextPrefetchIndex(position);
        prefetchContent(index);
        final CommunityJsonTO reply = replies.get(position);
        if (mode == 1) {
            // In mode 1 every row shows the current user's avatar and name, not the reply's.
            UserInfoEntity userAccount = UserAccountService.getInstance().getCurrentUser(context);
            ImageLoadHelper.getInstance()
                    .displayImageWithPlaceholder(userAccount.getImageUrl(), holder.avatar, R.drawable.avatar);
            holder.userName.setText(userAccount.getUserName());
            // The floor number is appended only when it is non-empty.
            if (reply.getFloor() != null && !"".equals(reply.getFloor())) {
                holder.time.setText(reply.getCreatedDt() + " | #" + reply.getFloor());
            } else {
                holder.time.setText(reply.getCreatedDt());
            }
        } else {
            ImageLoadHelper.getInstance()
                    .displayImageWithPlaceholder(reply.getUserPhotoUrl(), holder.avatar, R.drawable.avatar);
            // Replies whose email matches the current user's get the highlight colour; others are
            // reset to black, since holders are reused.
            if (currentEmail != null && currentEmail.equals(reply.getEmail())) {
                holder.userName.setTextColor(context.getResources().getColor(R.color.color_f30));
            } else {
                holder.userName.setTextColor(context.getResources().getColor(R.color.black));
            }

            holder.userName.setText(reply.getUserName());
            if (mode == 2) {
                // Mode 2 counts from 1, so position 0 shows #1. Otherwise, with totalCount 50,
                // position 0 shows #50.
                holder.time.setText(reply.getCreatedDt() + " | #" + (position + 1));
            } else {
                holder.time.setText(reply.getCreatedDt() + " | #" + (totalCount - position));
            }

            // Overrides the number just set with the reply's floor, or drops it when the floor is
            // empty.
            if (showFloor == 1) {

                if (reply.getFloor() != null && !"".equals(reply.getFloor())) {
                    holder.time.setText(reply.getCreatedDt() + " | #" + reply.getFloor());
                } else {
                    holder.time.setText(reply.getCreatedDt());
                }
            }
        }
        //other content
        SpannableStringBuilder ssb = contentCache.get(position + "");
        if (ssb == null) {
            String content = reply.getContent();
            String aitUser = reply.getAitUser();
            ssb = new SpannableStringBuilder();
            SpannableString emojiContent = EmojiManager.getInstance().toEmojiText(context, content);
            // In mode 1 only the emoji text is cached; the "@atUserName" prefix is rebuilt on
            // every bind, so a new atUserName shows on the next bind.
            if (mode == 1) {
                SpannableStringBuilder mentionText = new SpannableStringBuilder();
                String hit = "@" + this.atUserName;
                SpannableString ss = new SpannableString(hit);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_at));
                ss.setSpan(colorSpan, 0, hit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mentionText.append(ss);
                mentionText.append(" ");
                mentionText.append(emojiContent);
                ssb.append(emojiContent);
                holder.content.setText(mentionText);
            } else {
                // The aitUser text is shown as given, with no "@" added.
                if (!TextUtils.isEmpty(aitUser)) {
                    SpannableString ss = new SpannableString(aitUser);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_at));
                    ss.setSpan(colorSpan, 0, aitUser.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(ss);
                    ssb.append(" ");
                }
                ssb.append(emojiContent);

                holder.content.setText(ssb);
            }
            // Saves the text so later binds of this position skip the emoji conversion.
            contentCache.put(position + "", ssb);
        } else {

            // A cache hit renders exactly as the miss branch does for the same mode.
            if (mode == 1) {
                SpannableStringBuilder mentionText = new SpannableStringBuilder();
                String hit = "@" + this.atUserName;
                SpannableString ss = new SpannableString(hit);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_at));
                ss.setSpan(colorSpan, 0, hit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mentionText.append(ss);
                mentionText.append(" ");
                mentionText.append(ssb);
                holder.content.setText(mentionText);
            } else {
                holder.content.setText(ssb);
            }
        }
        // Reset the image list, then fill it if the reply has images.
        holder.replyList.setVisibility(View.GONE);

        int count = holder.replyList.getChildCount();
        try {
            for (int i = 0; i < count; i++) {
                View view = holder.replyList.getChildAt(i);
                if (view instanceof WebView) {
                    ((WebView) view).destroy();
                }
            }
        } catch (Exception e) {
            //do nothing
        }
        // Detaches views left from the previous reply before a new adapter is set.
        holder.replyList.removeAllViews();
        if (reply.getImageUrls() != null && reply.getImageUrls().size() > 0) {
            holder.replyList.setVisibility(View.VISIBLE);
            // A new adapter and layout manager are built on each bind that has images.
            ImageListAdapter adapter = new ImageListAdapter(context, reply.getImageUrls());
            holder.replyList.setLayoutManager(new LinearLayoutManager(context));
            holder.replyList.setAdapter(adapter);
        }
        // Listeners capture the bind-time position: avatar and name send 10002, time and content
        // send 10001.
        holder.avatar.setOnClickListener(new ReplyUserClickListener(this, position));
        holder.userName.setOnClickListener(new ReplyNameClickListener(this, position));
        holder.time.setOnClickListener(new ReplyFloorClickListener(this, position));
        holder.content.setOnClickListener(new ReplyContentClickListener(this, position));
        holder.content.setOnLongClickListener(new ReplyLongClickListener(this, position));

    }

    @Override
    public int getItemCount() {
        return replies.size();
    }

    /**
     * Fields are package-visible and read directly by bindItemHolder.
     */
    public static class ReplyViewHolder extends RecyclerView.ViewHolder {

        RoundImageView avatar = null;

        TextView userName = null;

        TextView time = null;

        TextView content = null;

        RecyclerView replyList = null;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            avatar = (RoundImageView) itemView.findViewById(R.id.riv_community_detail_reply_user_profile_image);
            userName = (TextView) itemView.findViewById(R.id.tv_community_detail_reply_user_name);
            time = (TextView) itemView.findViewById(R.id.tv_community_detail_reply_user_time);
            content = (TextView) itemView.findViewById(R.id.tv_community_detail_reply_user_content);
            replyList = (RecyclerView) itemView.findViewById(R.id.community_detail_reply_item_recycler);
            // Forces a square avatar of imageSize. This relies on a ReplyAdapter having been
            // constructed first, because the static value starts at 0.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imageSize, imageSize);
            avatar.setLayoutParams(lp);
        }
    }

}
