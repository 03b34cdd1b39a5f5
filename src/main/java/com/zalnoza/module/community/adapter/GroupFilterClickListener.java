/*
 * Handles a tap on a post's group by sending action code 2 to the CommunityAdapter2 action
 * listener, along with the post's group key.
 */
package com.zalnoza.module.community.adapter;

import android.view.View;

import com.zalnoza.usertools.common.to.CommunityJsonTO;

class GroupFilterClickListener implements View.OnClickListener {

    final CommunityAdapter2 adapter;
    final int position;

    GroupFilterClickListener(CommunityAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        // The item is read when the tap happens, using the position captured at bind time; a null
        // or empty group key sends "mangadis" instead.
        if (((CommunityJsonTO)adapter.items.get(this.position)).getGroup() == null
                || ((CommunityJsonTO)adapter.items.get(this.position)).getGroup().equals("")) {
            adapter.actionListener.onAction(2, "mangadis");
        } else {
            adapter.actionListener.onAction(2, ((CommunityJsonTO)adapter.items.get(this.position)).getGroup());
        }
    }
}
