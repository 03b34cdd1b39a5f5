/*
 * List adapter for a work's replies. getView fills each row with avatar, name, a time and floor
 * label, and content whose @ user is highlighted and whose emoji are rendered. The content text
 * for a position is built once and kept in contentCache under the position as a string. Each
 * getView call also has ContentLoader build the neighbouring row in the scroll direction on a new
 * thread. Taps are passed to callback with the row position through small listener classes, so
 * setCallback must be called before rows can be tapped.
 */
package com.zalnoza.module.works.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.custom.XListView;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.usertools.common.entity.UserInfoEntity;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.EmojiManager;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReplyAdapter extends BaseAdapter {
    Context context = null;
    private LayoutInflater inflater = null;
    List<FamesWorkJsonTO> replies = null;
    /**
     * Position from the previous getView call; comparing against it tells the scroll direction.
     */
    private int lastPosition = 0;
    /**
     * Concurrent because ContentLoader threads write to it while the UI thread reads it.
     */
    Map<String, SpannableStringBuilder> contentCache = new ConcurrentHashMap<String, SpannableStringBuilder>();
    ActionHandler callback;
    int mode; // 1 shows the current user's profile and an "@" prefix; 2 numbers floors upward; otherwise floors count down from total

    /**
     * Reply count used for descending floor numbers; kept from the last updateData call that had
     * non-null replies.
     */
    private int total;
    /**
     * A reply whose user name equals this gets its name drawn in the highlight colour.
     */
    private String highlightName;
    private String replyToName;  // name put after "@" in mode 1

    public void setHighlightName(String highlightName) {
        this.highlightName = highlightName;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCallback(ActionHandler callback) {
        this.callback = callback;
    }

    public ReplyAdapter(Context context, XListView lv) {
        this.context = context;
        this.replies = new ArrayList<FamesWorkJsonTO>();
    }

    /**
     * A new cache map replaces the old one, and ContentLoader threads still running keep writing
     * into the old map they captured, so text built for the previous list never reaches new rows.
     * With clear false the replies are appended and the first new row is prefetched: 20 loaded
     * plus 10 new starts a loader for position 20. With null replies nothing is appended, total is
     * kept and no change is notified.
     */
    public void updateData(List<FamesWorkJsonTO> replies, boolean clear, int total) {
        this.contentCache.clear();
        this.contentCache = new ConcurrentHashMap<String, SpannableStringBuilder>();
        if (clear) {
            this.replies.clear();
        }
        if (replies != null) {
            int initSize = this.replies.size();
            this.replies.addAll(replies);
            loadContent(initSize);
            this.total = total;
            notifyDataSetChanged();
        }
    }

    public void clear() {
        this.contentCache.clear();
        this.contentCache = new ConcurrentHashMap<String, SpannableStringBuilder>();
        this.replies.clear();
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Moving down or staying put picks the next row and moving up picks the previous one: last 5
     * and now 6 gives 7; last 6 and now 4 gives 3. Scrolling up to position 0 gives -1, which
     * loadContent ignores.
     */
    private int nextPrefetchPosition(int position) {
        int nextPosition;
        if (lastPosition <= position) {
            nextPosition = position + 1;
        } else {
            nextPosition = position - 1;
        }
        lastPosition = position;
        return nextPosition;
    }

    private void loadContent(int nextPosition) {
        if (nextPosition == -1 || nextPosition >= replies.size()) {
            return;
        }
        String key = "" + nextPosition;
        SpannableStringBuilder str = contentCache.get(key);
        // A thread starts on every call while the key is missing, so one row can be built more
        // than once; the later put replaces the earlier one.
        if (str == null) {
            new Thread(new ContentLoader(this, nextPosition, key)).start();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ReplyHolder holder = null;
        if (convertView == null) {
            // Tags the holder so a recycled row does not look up its views again.
            inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.activity_community_detail_reply_item, null);
            holder = new ReplyHolder();
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.riv_community_detail_reply_user_profile_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_community_detail_reply_user_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_community_detail_reply_user_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_community_detail_reply_user_content);
            holder.innerRecycler = (RecyclerView) convertView.findViewById(R.id.community_detail_reply_item_recycler);
            holder.innerRecycler.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (ReplyHolder) convertView.getTag();
        }


        if (replies.size() > 0) {
            // Prefetches the neighbour before this row is bound, so its text is often cached by
            // the time it scrolls in.
            loadContent(nextPrefetchPosition(position));
            FamesWorkJsonTO reply = replies.get(position);
            // Mode 1 shows the signed-in user's avatar and name on every row and takes the floor
            // from the reply, showing only the time when the floor is null or empty.
            if (mode == 1) {
                UserInfoEntity userInfo = UserAccountService.getInstance().getCurrentUser(context);
                ImageLoadHelper.getInstance().displayImageWithPlaceholder(userInfo.getImageUrl(), holder.avatar, R.drawable.avatar);

                holder.nameView.setText(userInfo.getUserName());
                if (reply.getFloor() == null || "".equals(reply.getFloor())) {
                    holder.timeView.setText(reply.getCreatedDt());
                } else {
                    holder.timeView.setText(reply.getCreatedDt() + " | #" + reply.getFloor());
                }
            } else {
                ImageLoadHelper.getInstance().displayImageWithPlaceholder(reply.getUserPhotoUrl(), holder.avatar, R.drawable.avatar);

                holder.nameView.setText(reply.getUserName());
                if (mode == 2) {
                    // Mode 2 counts up from the top: position 0 shows #1.
                    holder.timeView.setText(reply.getCreatedDt() + " | #" + (position + 1));
                } else {
                    // Counts down from total: with total 30, position 0 shows #30 and position 29
                    // shows #1.
                    holder.timeView.setText(reply.getCreatedDt() + " | #" + (total - position));
                }
            }
            if (reply.getUserName() != null) {
                if (reply.getUserName().equals(highlightName)) {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.color_at));
                } else {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
                }
            }

            SpannableStringBuilder str = contentCache.get("" + position);
            if (str != null) {
                // In mode 1 the cache holds the content without the "@" prefix, so the prefix is
                // added again on every bind.
                if (mode == 1) {
                    SpannableStringBuilder combined = new SpannableStringBuilder();
                    String aitStr = "@" + replyToName;
                    SpannableString ss = new SpannableString(aitStr);
                    ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_at)), 0, aitStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    combined.append(ss);
                    combined.append(" ");
                    combined.append(str);
                    holder.contentView.setText(combined);
                } else {
                    holder.contentView.setText(str);
                }

            } else {
                // On a cache miss the text is built on the UI thread. Mode 1 ignores the reply's
                // ait user and puts "@" plus replyToName in front instead.
                String contentStr = reply.getContent();
                String ait = reply.getAitUser();
                SpannableStringBuilder combined = new SpannableStringBuilder();
                SpannableString content = EmojiManager.getInstance().toEmojiText(context, contentStr);
                if (mode == 1) {
                    String aitStr = "@" + replyToName;
                    SpannableStringBuilder withAit = new SpannableStringBuilder();
                    SpannableString ss = new SpannableString(aitStr);
                    ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_at)), 0, aitStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    withAit.append(ss);
                    withAit.append(" ");
                    withAit.append(content);
                    // the cache keeps the content without the "@" prefix
                    combined.append(content);
                    holder.contentView.setText(withAit);
                } else {
                    if (!TextUtils.isEmpty(ait)) {
                        SpannableString aitSpan = new SpannableString(ait);
                        aitSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_at)), 0, ait.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        combined.append(aitSpan);
                        combined.append(" ");
                    }
                    combined.append(content);
                    holder.contentView.setText(combined);
                }
                // Later binds of this position reuse the cached text.
                contentCache.put("" + position, combined);
            }
        }
        // The views are reused across positions, so new listeners are attached on every bind to
        // capture this row's position.
        holder.avatar.setOnClickListener(new AvatarClickListener(this, position));
        holder.nameView.setOnClickListener(new NameClickListener(this, position));
        holder.timeView.setOnClickListener(new TimeClickListener(this, position));
        holder.contentView.setOnClickListener(new ContentClickListener(this, position));
        holder.contentView.setOnLongClickListener(new ContentLongClickListener(this, position));

        return convertView;
    }

    /**
     * Holds a row's view lookups and is stored as the row's tag.
     */
    class ReplyHolder {
        RoundImageView avatar = null;
        TextView nameView = null;
        TextView timeView = null;
        TextView contentView = null;
        RecyclerView innerRecycler = null;
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<FamesWorkJsonTO> getReplies() {
        return replies;
    }
}
