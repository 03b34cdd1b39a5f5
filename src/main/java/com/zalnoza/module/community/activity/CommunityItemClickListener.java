/*
 * Handles taps on rows of the community search list. A sponsored row opens its link through the
 * AppLovin SDK. Any other row opens the topic's detail screen with the topic, its position and the
 * "community" grouping. Taps within two seconds of the last guarded tap, tracked in the shared
 * ClickGuard.lastClickTime, are ignored.
 */
package com.zalnoza.module.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.zalnoza.custom.recyclerview.adapter.RefreshRecyclerViewAdapter;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.usertools.common.to.CommunityJsonTO;

class CommunityItemClickListener implements RefreshRecyclerViewAdapter.OnItemClickListener {

    final CommunitySerchActivity outer;

    CommunityItemClickListener(CommunitySerchActivity activity) {
        this.outer = activity;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        if ((System.currentTimeMillis() - ClickGuard.lastClickTime) > 2000) {
            ClickGuard.lastClickTime = System.currentTimeMillis();
            CommunityJsonTO communityData = outer.adapter.getItems().get(position);

            // Sponsored rows are the ones CommunityListCallback builds. It puts "Sponsored" in the
            // created-date field and the ad link in the YouTube URL field, which is read here.
            if ("Sponsored".equalsIgnoreCase(communityData.getCreatedDt())) {
                AppLovinSdkUtils.openUrl(outer, communityData.getYoutubeUrl(), AppLovinSdk.getInstance(outer));
            } else {
                Intent intent = new Intent(outer, CommunityDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("community", communityData);
                bundle.putString("communityGroupBy", "community");
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                outer.startActivityForResult(intent, 1);
            }
        }
    }
}
