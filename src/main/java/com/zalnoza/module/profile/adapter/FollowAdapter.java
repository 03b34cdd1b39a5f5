/*
 * Backs a list of user rows. Each row shows a photo, a name, an introduction with emoji, a
 * follower count and a follow button whose look depends on login state and on the row's follow
 * flags. Callers supply the list through setUsers, then use appendUsers or replaceUsers to add or
 * swap rows and refresh the view. getView binds one row and attaches three listeners that carry
 * the adapter and the row position. The follow listener also takes the view holder, so its request
 * callbacks and status updaters can toggle the button and loading bar and rewrite the row's flags
 * in the shared users list.
 */
package com.zalnoza.module.profile.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.util.EmojiManager;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.widget.RoundImageView;

import java.util.List;

public class FollowAdapter extends BaseAdapter {

    /**
     * Used for string formatting, colors and the current-user lookup; the follow listeners also
     * pass it to the follow manager and use its main looper for their result handlers.
     */
    Context context;
    /**
     * Read only by UnfollowStatusUpdater: when this is "following" and scope is "me", a successful
     * unfollow removes the row from users.
     */
    String listType;
    List<FamesWorkJsonTO> users;
    /**
     * Receives action codes from the click listeners and updaters, some with the row position as a
     * parameter, e.g. 1202 with the position for a name or photo tap.
     */
    ActionHandler callback;
    String scope;
    /**
     * Time in milliseconds when the unfollow dialog was last shown; FollowClickListener opens no
     * new dialog within 1000 ms of it, e.g. a second tap 400 ms later shows nothing.
     */
    long lastClickTime = 0;

    public FollowAdapter(Context context) {
        this.context = context;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setCallback(ActionHandler callback) {
        this.callback = callback;
    }

    /**
     * Adopts the given reference itself; appendUsers, replaceUsers and the updaters all change
     * this list in place, and it must be set before appendUsers or replaceUsers, which dereference
     * it.
     */
    public void setUsers(List<FamesWorkJsonTO> users) {
        this.users = users;
    }

    public List<FamesWorkJsonTO> getUsers() {
        return users;
    }

    public void appendUsers(List<FamesWorkJsonTO> users) {
        this.users.addAll(users);
        this.notifyDataSetChanged();
    }

    /**
     * Empties the list currently held before switching to the new reference, so any other holder
     * of the old list also sees it emptied.
     */
    public void replaceUsers(List<FamesWorkJsonTO> users) {
        this.users.clear();
        this.users = users;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // Reports zero until setUsers has been called, so the adapter can be attached before data
        // arrives.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        FollowViewHolder holder;

        // A recycled row already carries its holder as its tag, so views are looked up only when a
        // row is first inflated.
        if (convertView == null) {

            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_follow, parent, false);

            holder = new FollowViewHolder();

            holder.userPhoto = (RoundImageView) convertView
                    .findViewById(R.id.iv_follow_userphoto);
            holder.userName = (TextView) convertView
                    .findViewById(R.id.tv_follow_username);
            holder.followersCount = (TextView) convertView
                    .findViewById(R.id.tv_follow_followers);
            holder.followButton = (Button) convertView
                    .findViewById(R.id.btn_follow_add);

            holder.introView = (TextView) convertView.findViewById(R.id.tv_follow_indr);

            holder.loadingBar = (ProgressBar) convertView.findViewById(R.id.followLoadingProgressBar);
            convertView.setTag(holder);
        } else {
            holder = (FollowViewHolder) convertView.getTag();
        }

        // With an empty list no data is bound, but the listeners below are still attached.
        if (users.size() > 0) {

            FamesWorkJsonTO rowUser = users.get(position);

            ImageLoadHelper.getInstance().displayImageWithPlaceholder(rowUser.getUserPhotoUrl(), holder.userPhoto, R.drawable.avatar);

            holder.userName.setText(rowUser.getUserName());

            SpannableString emojiString = EmojiManager.getInstance().toEmojiText(context, rowUser.getIntroduction());
            holder.introView.setText(emojiString);

            // A missing click count is shown as 0.
            holder.followersCount.setText(context.getString(R.string.followes_count, rowUser.getClickCount() == null ? 0 : rowUser.getClickCount()));

            ParamTO currentUserParams = UserAccountService.getInstance().getCurrentParams(context);

            // follow status
            if (currentUserParams == null) {
                // With no current user the follow style is shown; a tap then goes to
                // FollowClickListener, which reports action 1201 instead of sending a request.
                holder.followButton
                        .setBackgroundResource(R.drawable.shape_follow_org_tra);
                holder.followButton.setText(R.string.follow);
                holder.followButton.setTextColor(context.getResources()
                        .getColor(R.color.blue_400));
            } else {
                // set the button to unfollow
                if ("1".equals(rowUser.getIsFollower()) || "1".equals(rowUser.getStatus())) {
                    // Either flag equal to "1" counts as already followed; FollowClickListener
                    // applies the same test to choose between a follow request and the unfollow
                    // dialog.
                    holder.followButton
                            .setBackgroundResource(R.drawable.shape_follow_blue);
                    // the user has followed, tap to unfollow
                    holder.followButton.setText(R.string.followingUp);
                    holder.followButton.setTextColor(context.getResources()
                            .getColor(R.color.white));
                } else {
                    // set the button to follow
                    holder.followButton
                            .setBackgroundResource(R.drawable.shape_follow_org_tra);
                    holder.followButton.setText(R.string.follow);
                    holder.followButton.setTextColor(context.getResources()
                            .getColor(R.color.blue_400));
                }

                // if the rowUser is current user, hide the follow button.
                if (currentUserParams.getEmail().equals(rowUser.getEmail())) {
                    // The current user's own row hides the button, matched by email; getEmail on
                    // the current params must not return null here.
                    holder.followButton.setVisibility(View.GONE);
                } else {
                    holder.followButton.setVisibility(View.VISIBLE);
                }
            }
        }
        // Listeners are rebuilt on every bind because a recycled row now shows a different
        // position, and listeners from the earlier bind would act on the old row.
        holder.followButton.setOnClickListener(new FollowClickListener(this, position, holder));
        holder.userPhoto.setOnClickListener(new FollowPhotoClickListener(this, position));
        holder.userName.setOnClickListener(new FollowNameClickListener(this, position));

        return convertView;
    }

    /**
     * Holds one row's views; followButton and loadingBar have package access because the follow
     * listener and status updaters change them directly.
     */
    class FollowViewHolder {
        private RoundImageView userPhoto;
        private TextView userName;
        private TextView followersCount;
        private TextView introView;
        Button followButton;
        ProgressBar loadingBar;
    }
}
