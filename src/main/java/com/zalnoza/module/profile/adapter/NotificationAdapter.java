/*
 * Backs a list of notification rows. Each row shows the sender's photo, the time, the quoted
 * original content and, depending on the main type, a styled name-plus-action line and reply text.
 * Emoji conversion of the original and reply text runs on a new thread for each bind through the
 * loader classes, which hand their result to matching updater runnables on the UI thread. The
 * holder's position field is set on every bind and compared by loaders and updaters, so text
 * computed for a row that has since been recycled to another position is dropped.
 * appendNotifications adds to the current list and refreshes; setNotifications swaps the reference
 * without a refresh.
 */
package com.zalnoza.module.profile.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.usertools.common.to.NotificationJsonTO;
import com.zalnoza.util.DensityUtil;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so appendNotifications works before setNotifications is called;
     * getCount reports zero if the list is set to null.
     */
    private List<NotificationJsonTO> notifications;

    /**
     * Package access so the loaders can convert emoji with it and post their updates through
     * runOnUiThread.
     */
    Activity activity;

    public NotificationAdapter(Activity activity) {
        this.activity = activity;
        notifications = new ArrayList<>();
    }

    /**
     * Adopts the reference without calling notifyDataSetChanged; the caller must refresh the view.
     */
    public void setNotifications(List<NotificationJsonTO> notifications) {
        this.notifications = notifications;
    }

    public List<NotificationJsonTO> getNotifications() {
        return notifications;
    }

    public void appendNotifications(List<NotificationJsonTO> notifications) {
        this.notifications.addAll(notifications);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return notifications == null ? 0 : notifications.size();
    }

    @Override
    public Object getItem(int i) {
        return notifications.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        NotificationViewHolder holder = null;

        // Views are looked up only on first inflation; a recycled row reuses the holder stored in
        // its tag.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message, viewGroup, false);

            holder = new NotificationViewHolder();

            holder.photo = (RoundImageView) view.findViewById(R.id.riv_message_item_profile);
            holder.nameView = (TextView) view.findViewById(R.id.tv_message_item_name);
            holder.timeView = (TextView) view.findViewById(R.id.tv_message_item_time);
            holder.originalContent = (TextView) view.findViewById(R.id.tv_message_item_original_content);
            holder.replyContent = (TextView) view.findViewById(R.id.tv_message_item_reply_content);

            holder.leftQuote = (TextView) view.findViewById(R.id.tv_message_item_original_content_left_quotation);
            holder.rightQuote = (TextView) view.findViewById(R.id.tv_message_item_original_content_right_quotation);

            view.setTag(holder);
        } else {
            holder = (NotificationViewHolder) view.getTag();
        }

        // Recorded before any thread starts; each loader and updater compares its own captured
        // position with this value and discards its text if the row was rebound in the meantime.
        holder.position = position;

        // An empty list binds nothing, and the recycled row keeps its previous content.
        if (notifications.size() > 0) {
            final NotificationJsonTO notification = notifications.get(position);

            ImageLoadHelper.getInstance().displayImageWithPlaceholder(notification.getUserPhotoUrl(), holder.photo, R.drawable.avatar);

            holder.timeView.setText(notification.getCreatedDt());
            holder.leftQuote.setText("\"");
            holder.rightQuote.setText("\"");

            // the original content is converted off the UI thread
            holder.originalContent.setText("");
            // The loader posts to the UI thread only if the row still shows this position; until
            // then the cleared field stays empty.
            Thread contentThread = new Thread(new OriginalContentLoader(this, notification, position, holder));
            contentThread.start();

            // Types CU, CUR, CE and CER build the same name line: the user name at 17 dp, then two
            // spaces and the action text at 15 dp. They differ in action string and reply loader,
            // and CUR and CER also prefix the reply with the current user's colored @ name. Other
            // main types set neither the name line nor the reply, so a recycled row keeps its
            // earlier text there.
            if ("CU".equals(notification.getMainType())) {

                String action = activity.getResources().getString(R.string.notifications_cu);
                SpannableStringBuilder nameContent = new SpannableStringBuilder();
                nameContent.append(new SpannableString(notification.getUserName()));
                nameContent.append("  ");
                nameContent.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(activity, 17.0F)), 0, notification.getUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                nameContent.append(action);
                // The second span starts at the end of the name and covers the two spaces plus the
                // action, e.g. name "Ann" (3 chars) and action "replied" (7 chars) give a span
                // from 3 to 12, the builder's full length.
                nameContent.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(activity, 15.0F)), notification.getUserName().length(), notification.getUserName().length() + action.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.nameView.setText(nameContent);

                // For CU the reply is converted off the UI thread and set by ReplyContentUpdater
                // only if the row still matches.
                Thread replyThread = new Thread(new ReplyContentLoader(this, notification, position, holder));
                replyThread.start();
            } else if ("CUR".equals(notification.getMainType())) {
                String action = activity.getResources().getString(R.string.notifications_cur);
                SpannableStringBuilder nameContent = new SpannableStringBuilder();
                nameContent.append(new SpannableString(notification.getUserName()));
                nameContent.append("  ");
                nameContent.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(activity, 17.0F)), 0, notification.getUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                nameContent.append(action);
                nameContent.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(activity, 15.0F)), notification.getUserName().length(), notification.getUserName().length() + action.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.nameView.setText(nameContent);

                // The raw reply goes to the loader; only the mention prefix is built here.
                String mentionContent = notification.getReplyContent();

                // getCurrentUser must return a user here, since its name is read without a check.
                String mentionUserName = "@" + UserAccountService.getInstance().getCurrentUser(activity).getUserName();

                SpannableStringBuilder contentText = new SpannableStringBuilder();
                SpannableString mentionSpanable = new SpannableString(mentionUserName);
                mentionSpanable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_at)), 0, mentionUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentText.append(mentionSpanable);
                // The builder handed to the loader already holds "@name "; the updater appends the
                // emoji-converted reply to this same builder and then sets it.
                contentText.append(" ");

                Thread replyThread = new Thread(new ReplyMentionLoader(this, mentionContent, position, holder, contentText));

                replyThread.start();
            } else if ("CE".equals(notification.getMainType())) {
                // CE uses the same action string as WO, and CER the same as WOR.
                String action = activity.getResources().getString(R.string.notifications_workcu);
                SpannableStringBuilder nameContent = new SpannableStringBuilder();
                nameContent.append(new SpannableString(notification.getUserName()));
                nameContent.append("  ");
                nameContent.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(activity, 17.0F)), 0, notification.getUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                nameContent.append(action);
                nameContent.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(activity, 15.0F)), notification.getUserName().length(), notification.getUserName().length() + action.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.nameView.setText(nameContent);

                // WorkReplyLoader converts the reply and WorkReplyUpdater sets it, in the same way
                // as for CU.
                Thread replyThread = new Thread(new WorkReplyLoader(this, notification, position, holder));
                replyThread.start();
            } else if ("CER".equals(notification.getMainType())) {
                String action = activity.getResources().getString(R.string.notifications_workcur);
                SpannableStringBuilder nameContent = new SpannableStringBuilder();
                nameContent.append(new SpannableString(notification.getUserName()));
                nameContent.append("  ");
                nameContent.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(activity, 17.0F)), 0, notification.getUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                nameContent.append(action);
                nameContent.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(activity, 15.0F)), notification.getUserName().length(), notification.getUserName().length() + action.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.nameView.setText(nameContent);

                // Same mention prefix as CUR, completed by WorkReplyMentionLoader and
                // WorkReplyMentionUpdater.
                String mentionContent = notification.getReplyContent();

                String userName = "@" + UserAccountService.getInstance().getCurrentUser(activity).getUserName();

                SpannableStringBuilder mentionText = new SpannableStringBuilder();

                SpannableString userSpan = new SpannableString(userName);
                userSpan.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_at)), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mentionText.append(userSpan);
                mentionText.append(" ");

                Thread replyThread = new Thread(new WorkReplyMentionLoader(this, mentionContent, position, holder, mentionText));

                replyThread.start();
            } else if ("WO".equals(notification.getMainType())) {
                String action = activity.getResources().getString(R.string.notifications_workcu);

                // WO and WOR join name and action with one space and no size spans, and set the
                // reply right away on the UI thread without emoji conversion.
                holder.nameView.setText(notification.getUserName() + " " + action);
                holder.replyContent.setText(notification.getReplyContent());

            } else if ("WOR".equals(notification.getMainType())) {
                String action = activity.getResources().getString(R.string.notifications_workcur);

                holder.nameView.setText(notification.getUserName() + " " + action);

                String mentionUserName = "@" + UserAccountService.getInstance().getCurrentUser(activity).getUserName();

                SpannableStringBuilder contentText = new SpannableStringBuilder();
                SpannableString mentionSpanable = new SpannableString(mentionUserName);
                mentionSpanable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_at)), 0, mentionUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentText.append(mentionSpanable);
                contentText.append(" ");
                // The reply is appended as raw text after the colored mention.
                contentText.append(notification.getReplyContent());

                holder.replyContent.setText(contentText);
            }
        }

        return view;
    }

    /**
     * The fields read by loaders and updaters (originalContent, replyContent, position) have
     * package access; position is the last position bound into this row.
     */
    class NotificationViewHolder {
        private RoundImageView photo = null;
        private TextView nameView = null;
        private TextView timeView = null;
        TextView originalContent = null;
        TextView replyContent = null;
        private TextView leftQuote = null;
        private TextView rightQuote = null;
        int position;
    }

}
