/*
 * Lists history entries in a RecyclerView, each row showing an avatar image, user name, submit
 * time and title. Clicks on the name or the avatar go to the ActionHandler as action 1 with the
 * row position. updateData appends to, or replaces, the list the adapter owns.
 */
package com.zalnoza.module.story.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.usertools.common.to.HistortyTO;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录数据适配器
 * 
 */
public class HistoryAdapter extends RecyclerView.Adapter {
    /**
     * The adapter's own list; getHistories returns this same list, so changes made through it
     * reach the adapter without a notify.
     */
    private List<HistortyTO> histories;
    private Context context = null;
    /**
     * Package-private so the click listeners can reach it; setListener must run before any row is
     * clicked, because the listeners call it without a null check.
     */
    ActionHandler listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HistoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createHolder(viewGroup, type);
    }

    public HistoryAdapter(Context context) {
        super();
        this.context = context;
        histories = new ArrayList<>();
    }

    public void setListener(ActionHandler listener) {
        this.listener = listener;
    }

    /**
     * emptyBefore replaces the list instead of appending. With null data a requested clear still
     * happens and is notified.
     */
    public void updateData(List<HistortyTO> data, boolean emptyBefore) {
        if (emptyBefore) {
            histories.clear();
            notifyDataSetChanged();
        }
        if (data != null) {
            histories.addAll(data);
            // Each change is notified separately, so replacing the list with new data notifies
            // twice.
            notifyDataSetChanged();
        }
    }

    public List<HistortyTO> getHistories() {
        return histories;
    }

    /**
     * 历史记录Item 对象
     * 
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        RoundImageView avatarView = null;
        TextView nameView = null;
        TextView timeView = null;
        TextView contentView = null;

        public HistoryViewHolder(View convertView) {
            super(convertView);
            avatarView = (RoundImageView) (convertView.findViewById(R.id.riv_user_profile_image));
            nameView = (TextView) (convertView.findViewById(R.id.tv_user_name));
            timeView = (TextView) (convertView.findViewById(R.id.tv_user_time));
            contentView = (TextView) (convertView.findViewById(R.id.tv_user_content));
        }
    }

    public HistoryViewHolder createHolder(ViewGroup view, int type) {
        // 为每个适配器的Item对象生成一个view
        View convertView = LayoutInflater.from(view.getContext()).inflate(R.layout.item_history, view, false);
        HistoryViewHolder viewHolder = new HistoryViewHolder(convertView);

        return viewHolder;
    }

    public void bindHolder(HistoryViewHolder holder, int position) {
        // Each bind sets the avatar with a placeholder and creates new listeners that hold this
        // bind's position.
        HistortyTO history = histories.get(position);
        ImageLoadHelper.getInstance().displayImageWithPlaceholder(history.getUserImageUrl(), holder.avatarView, R.drawable.avatar);
        holder.nameView.setText(history.getUserName());
        holder.timeView.setText(history.getSubmitDt());
        holder.contentView.setText(history.getTitle());

        holder.nameView.setOnClickListener(new UserClickListener(this, position));
        holder.avatarView.setOnClickListener(new ContentClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }
}
