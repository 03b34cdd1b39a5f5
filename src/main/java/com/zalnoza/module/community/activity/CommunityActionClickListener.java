/*
 * Handles the detail screen's action bar. The write icon opens the composer as a reply, with
 * postType 2, carrying the current topic and its group. The settings icon builds a share panel and
 * stores it on the activity, where ShareActionListener later dismisses it.
 */
package com.zalnoza.module.community.activity;

import android.content.Intent;
import android.view.View;

import com.zalnoza.R;
import com.zalnoza.widget.share.CustomSharePanel;

class CommunityActionClickListener implements View.OnClickListener {
	final CommunityDetailActivity activity;
	CommunityActionClickListener(CommunityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_actionbar_write:
			Intent writeIntent = new Intent(activity, CommunityWriteActivity.class);
			writeIntent.putExtra("postType", 2);
			writeIntent.putExtra("community", activity.communityData);
			writeIntent.putExtra("communityGroupBy", "group");
			// communityData must already be loaded, because both the extra above and the group key
			// are taken from it.
			writeIntent.putExtra("groupKey", activity.communityData.getGroup());
			activity.startActivityForResult(writeIntent,
					10012);
			break;
		case R.id.iv_actionbar_setting:
			// A new panel is built on every tap, replacing the activity's previous reference.
			activity.sharePanel = new CustomSharePanel(
					activity,
					activity,
					activity.shareContent,
					R.string.moreUP,
					null,
					2,
					activity.imageFileName,
					new ShareActionListener(this)
			);

			activity.sharePanel.showSharePanel();
			break;
		default:
			break;
		}
	}

}
