/*
 * Opens a detail screen for the tapped notification, shifting the row position by one to index the
 * adapter's list. Comment notifications, with main type "CE" or "CER", open CommentDetailActivity
 * with a CommentJsonTO whose id is parsed from the topic id. Every other type opens
 * NewReplyActivity with the whole notification.
 */
package com.zalnoza.module.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalnoza.module.profile.activity.NewReplyActivity;
import com.zalnoza.module.story.activity.CommentDetailActivity;
import com.zalnoza.usertools.common.to.CommentJsonTO;
import com.zalnoza.usertools.common.to.NotificationJsonTO;

class NotificationItemClickListener
        implements AdapterView.OnItemClickListener
{
    NotificationItemClickListener(NotificationActivity activity)
    {
        this.activity = activity;
    }

    final NotificationActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id)
    {
        // the list has a header row, so shift by one
        int listIndex = position - 1;
        NotificationJsonTO notification = this.activity.adapter.getNotifications().get(listIndex);
        Intent i;
        Bundle data;
        if (("CE".equals(notification.getMainType()))
                || ("CER".equals(notification.getMainType())))
        {
            i = new Intent(this.activity, CommentDetailActivity.class);
            CommentJsonTO comment = new CommentJsonTO();
            // getTopicId must hold a decimal number that fits a long; otherwise Long.parseLong
            // throws NumberFormatException.
            comment.setCommentDetailId(Long.parseLong(notification.getTopicId()));
            data = new Bundle();
            data.putSerializable("comment", comment);
            data.putString("commentBookName",
                    notification.getMainContent());
            // The adapter index is passed on, so list position 3 becomes 2. isReplyEnter true and
            // type 1 are the same for every comment notification.
            data.putInt("position", listIndex);
            data.putBoolean("isReplyEnter", true);
            data.putInt("type", 1);
            i.putExtras(data);
            this.activity.startActivity(i);
        }
        else
        {
        i = new Intent(this.activity, NewReplyActivity.class);
        data = new Bundle();
        // The whole notification goes along, together with whether it is about a work (WO/WOR).
        data.putSerializable("messagenotification", notification);
        i.putExtra("isWork", "WO".equals(notification.getMainType()) || "WOR".equals(notification.getMainType()));
        i.putExtras(data);
        this.activity.startActivity(i);
    }
}
}
