/*
 * Handles taps on rows of the community list. A sponsored row opens its link through AppLovin. Any
 * other row opens CommunityDetailActivity for request code 1.
 */
package com.zalnoza.module.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.zalnoza.custom.recyclerview.adapter.RefreshRecyclerViewAdapter;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.community.activity.CommunityDetailActivity;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.community.UserAccountService;

class ListItemClickListener implements RefreshRecyclerViewAdapter.OnItemClickListener {
    final CommunityBaseFragment fragment;

    ListItemClickListener(CommunityBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // Ignore clicks within two seconds of the previous one
        if ((System.currentTimeMillis() - ClickGuard.lastClickTime) > 2000L) {
            // The time is set before any work is done. Because ClickGuard is shared, a quick
            // second tap anywhere in the app is also ignored.
            ClickGuard.lastClickTime = System.currentTimeMillis();

            // position indexes the adapter's item list directly. The same position is sent to the
            // detail screen so its result can be matched back to this row.
            CommunityJsonTO selectedItem = (CommunityJsonTO) fragment.adapter.getItems().get(position);

            // Sponsored rows are recognised by the text "Sponsored" in the creation-date field, in
            // any case. Their target URL is carried in youtubeUrl.
            if ("Sponsored".equalsIgnoreCase(selectedItem.getCreatedDt())) {
                AppLovinSdkUtils.openUrl(fragment.getActivity(), selectedItem.getYoutubeUrl(), AppLovinSdk.getInstance(fragment.getActivity()));
            } else {
                // The fragment's request params are refreshed from the current account before the
                // detail screen opens.
                fragment.param = UserAccountService.getInstance().getCurrentParams(fragment.getActivity());

                Intent detailIntent = new Intent(fragment.getActivity(), CommunityDetailActivity.class);
                Bundle extras = new Bundle();

                extras.putSerializable("community", selectedItem);
                extras.putString("communityGroupBy", fragment.communityGroupBy);
                extras.putInt("position", position);
                detailIntent.putExtras(extras);
                fragment.startActivityForResult(detailIntent, 1);
            }
        }
    }
}
