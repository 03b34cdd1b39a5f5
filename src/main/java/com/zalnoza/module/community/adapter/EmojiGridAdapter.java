/*
 * Supplies the cells of an emoji picker grid from a list of RankInfo, using getLevel as the
 * drawable resource and getName to tell real emojis from blank cells. Cells are recycled through a
 * view holder kept in the view tag.
 */
package com.zalnoza.module.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalnoza.R;
import com.zalnoza.module.community.to.RankInfo;

import java.util.List;

public class EmojiGridAdapter extends BaseAdapter {

    /**
     * Set only in the constructor, so later changes to the list's size are not reflected in
     * getCount.
     */
    private int emojiCount = 0;
    private LayoutInflater inflater;

    private List<RankInfo> emojis;

    private class EmojiViewHolder {
        private ImageView icon;
    }

    public EmojiGridAdapter(Context context, List<RankInfo> emojis) {
        this.inflater = LayoutInflater.from(context);
        this.emojis = emojis;
        emojiCount = emojis.size();
    }

    @Override
    public int getCount() {
        return emojiCount;
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RankInfo info = emojis.get(position);
        EmojiViewHolder viewholder = null;

        // A new cell is inflated only when there is no recycled view; otherwise the cached holder
        // is taken from the tag.
        if (convertView == null) {
            viewholder = new EmojiViewHolder();
            convertView = inflater.inflate(R.layout.bbs_write_emoji, null);
            viewholder.icon = (ImageView) convertView.findViewById(R.id.item_iv_face);
            convertView.setTag(viewholder);
        } else {
            viewholder = (EmojiViewHolder) convertView.getTag();
        }

        // A level equal to the delete icon's resource id marks the delete cell, which gets no
        // background and no tag.
        if(info.getLevel() == R.drawable.face_del_icon){
            convertView.setBackgroundDrawable(null);
            viewholder.icon.setImageResource(info.getLevel());
        }else if(TextUtils.isEmpty(info.getName())){
            convertView.setBackgroundDrawable(null);
            viewholder.icon.setImageDrawable(null);
        }else{
            // The icon's tag carries the RankInfo, so a click handler can find which emoji was
            // chosen.
            viewholder.icon.setTag(info);
            viewholder.icon.setImageResource(info.getLevel());
        }
        return convertView;
    }

}
