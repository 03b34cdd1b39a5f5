/*
 * Applies a choice from the group popup. The chosen key becomes groupKey, the button shows its
 * title resolved from groupMap, the arrow resets and the popup is dismissed.
 */
package com.zalnoza.module.community.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zalnoza.R;
import com.zalnoza.usertools.community.CommunityManager;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final CommunityWriteActivity activity;

    GroupItemClickListener(CommunityWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String newKey = (String) activity.groupAdapter.getItems().get(position);
        activity.groupKey = newKey;
        activity.groupButton.setText(CommunityManager.getInstance().resolveGroupTitle(activity.groupMap, activity.groupKey));
        activity.groupArrowImage.setImageResource(R.drawable.groupoff);
        activity.groupPopup.dismiss();
        // Clearing the field drops the dismissed popup, so any later use needs a new one.
        activity.groupPopup = null;
    }
}
