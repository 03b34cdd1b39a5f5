/*
 * Shows a list of string keys as rows that each contain one text label. Each row's text comes from
 * CommunityManager.resolveGroupTitle, given the name map passed to the constructor and the key at
 * that position. A row layout is inflated only when no recycled view is offered. Its TextView is
 * kept in a GroupViewHolder stored as the view's tag, so recycled rows skip the lookup. The key
 * list is supplied later through setItems.
 */
package com.zalnoza.module.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.usertools.community.CommunityManager;

import java.util.List;
import java.util.Map;

public class GroupListAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Keys shown one per row, in order; null until setItems is called.
     */
    private List<String> items;

    private Map<String, String> nameMap;


    public GroupListAdapter2(Context context, Map<String, String> nameMap) {
        this.inflater = LayoutInflater.from(context);
        this.nameMap = nameMap;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public List<String> getItems() {
        return this.items;
    }

    @Override
    public int getCount() {
        // A null key list counts as empty, so no rows are drawn and getView never reads items
        // before setItems.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(final int position) {
        // Returns the position boxed as an Integer, not the key; the key itself is
        // getItems().get(position).
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        View view = convertView;

        GroupViewHolder holder;

        if (view == null) {
            holder = new GroupViewHolder();

            // Passing the parent with false takes its layout params without attaching the view;
            // the list attaches the returned view itself.
            view = this.inflater.inflate(R.layout.community_grouplist, parent, false);

            holder.label = (TextView) view.findViewById(R.id.grouponeText);

            view.setTag(holder);
        } else {

            // A recycled row already carries its holder in the tag set above, so the TextView is
            // reused without another lookup.
            holder = (GroupViewHolder) view.getTag();
        }

        // The title is resolved again on every bind, so changes in nameMap appear the next time a
        // row is drawn.
        holder.label.setText(CommunityManager.getInstance().resolveGroupTitle(this.nameMap, this.items.get(position)));

        return view;
    }


    /**
     * Caches the row's label so each bind only sets text.
     */
    public class GroupViewHolder {

        public TextView label;

    }
}
