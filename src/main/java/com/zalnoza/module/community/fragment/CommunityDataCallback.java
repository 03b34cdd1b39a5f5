/*
 * Handles the result of a community list request for the fragment and updates the fragment's
 * shared state: page, loading, recyclerView, adapter and stateHandler. On success it steps the
 * page back when a later page comes back empty, clears loading, and sends a state message. It then
 * appends an ad item on even pages, flags items whose topic id is in the stored liked-topic list,
 * fills the adapter's user email if unset, and replaces or appends the adapter items. On failure
 * it undoes the page step for later pages and only sends an error state for page 1. Both paths
 * clear the static refreshing flag.
 */
package com.zalnoza.module.community.fragment;

import android.os.Message;
import android.view.View;

import com.zalnoza.module.to.ApplovinTO;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.AdvertManager;

import java.util.List;

class CommunityDataCallback implements ResultCallback {
    final CommunityBaseFragment fragment;

    CommunityDataCallback(CommunityBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void notifyData(Object data) {
        // The cast assumes the request delivers a CommunityJsonTO; any other type throws
        // ClassCastException.
        handleCommunityResponse((CommunityJsonTO) data);
    }

    @Override
    public void onRequestFailed(Exception exception) {
        boolean showError = true;

        // A later page failed, so the page goes back. For example, page 3 fails, page returns to 2
        // and the next load-more asks for 3 again. No state message 2 is sent in this case.
        if (fragment.page > 1) {
            fragment.page--;
            showError = false;
        }

        // refreshing is static on CommunityBaseFragment, so it is shared by every fragment
        // instance, and any result clears it.
        if (CommunityBaseFragment.refreshing) {
            fragment.recyclerView.setRefreshing(false);
            CommunityBaseFragment.refreshing = false;
        }

        // Clearing loading lets the next pull in PullRefreshListener start a request instead of
        // only stopping the spinner.
        fragment.loading = false;
        fragment.recyclerView.setRefreshing(false);
        fragment.recyclerView.onRefreshCompleted();

        if (showError) {
            Message msg = new Message();
            msg.what = 2;
            fragment.stateHandler.sendMessage(msg);
        }
    }

    public void handleCommunityResponse(CommunityJsonTO response) {
        // True for a null response, a null child list or an empty child list.
        boolean noMoreData = (response == null || response.getChild() == null || response.getChild().size() == 0);
        // The page as asked for: the step back below must not make an empty later page replace the list.
        boolean firstPage = fragment.page == 1;

        // For example, page 4 returns nothing, page becomes 3, and the next scroll requests 4
        // again.
        if (noMoreData && fragment.page > 1) {
            fragment.page--;
        }

        fragment.loading = false;
        fragment.recyclerView.setVisibility(View.VISIBLE);

        Message msg = new Message();
        fragment.recyclerView.onRefreshCompleted();

        // Only a null response or a null child list lands here, and state 1 is sent only when the
        // adapter is already empty; an empty but non-null list takes the other branch.
        if (response == null || response.getChild() == null) {
            if (fragment.adapter.getItems().size() == 0) {
                msg.what = 1;
                fragment.stateHandler.sendMessage(msg);
            }
        } else {
            // Any non-null child list, even an empty one, sends state 3 and reaches the adapter
            // update, so an empty first page replaces the list with nothing.
            msg.what = 3;
            fragment.stateHandler.sendMessage(msg);
            // items is the response's own list, so the ad item and the flags below are written
            // into the response object.
            List<CommunityJsonTO> items = response.getChild();

            // Every 2nd page, insert an advertisement into the list
            boolean shouldAddAdvert = false;

            // Checked after the step-back and only for a non-empty page, so pages 2, 4, 6… get one
            // ad appended after their items.
            if (!noMoreData && fragment.page % 2 == 0) {
                shouldAddAdvert = true;
            }

            if (shouldAddAdvert) {
                ApplovinTO videoAd = AdvertManager.getApplovinAd41(fragment.getActivity());

                // With no ad available the page is shown without one.
                if (videoAd != null) {
                    // Ad fields map onto CommunityJsonTO. createdDt "Sponsored" is what
                    // ListItemClickListener tests, and clickUrl in youtubeUrl is what it
                    // opens.
                    CommunityJsonTO sponsoredItem = new CommunityJsonTO();

                    sponsoredItem.setUserName(videoAd.title);
                    sponsoredItem.setUserPhotoUrl(videoAd.iconUrl);
                    sponsoredItem.setContent(videoAd.description);
                    sponsoredItem.setCreatedDt("Sponsored");
                    sponsoredItem.setYoutubeUrl(videoAd.clickUrl);
                    sponsoredItem.setYoutubeThumbnailUrl(videoAd.thumbnailUrl);
                    items.add(sponsoredItem);
                }
            }

            // Same stored id list that TopicReadMarker uses to re-flag the whole adapter.
            List<String> previewedTopics = CommunityManager.getInstance().getLikedTopicIds(fragment.getActivity());

            // Flag items whose topic id is in the stored list
            for (CommunityJsonTO item : items) {
                // parseok ends as 1 when the item's topic id is in the stored list and 0
                // otherwise.
                item.setParseok(0);

                if (previewedTopics.contains(item.getTopicId())) {
                    item.setParseok(1);
                }
            }

            // Set email on adapter if not already set
            boolean emailNeedsSet = false;

            // Null and empty both count as unset, so the account lookup runs on each response
            // until an email is stored.
            if (fragment.adapter.getCurrentUserEmail() != null && !"".equals(fragment.adapter.getCurrentUserEmail())) {
                emailNeedsSet = false;
            } else {
                emailNeedsSet = true;
            }

            if (emailNeedsSet) {
                ParamTO userParams = UserAccountService.getInstance().getCurrentParams(fragment.getActivity());

                // Without params the email stays unset and the lookup is tried again on the next
                // response.
                if (userParams != null) {
                    fragment.adapter.setCurrentUserEmail(userParams.getEmail());
                }
            }

            // Apply data to the adapter based on page number
            if (firstPage) {
                fragment.adapter.setItems(items);
                fragment.adapter.notifyDataSetChanged();
            } else {
                fragment.adapter.addItems(items);
            }
        }

        // Reads page after the step-back, so an empty page 2 drops page to 1 and also stops the
        // refresh spinner here.
        if (fragment.page == 1) {
            fragment.recyclerView.setRefreshing(false);
        }

        if (CommunityBaseFragment.refreshing) {
            fragment.recyclerView.setRefreshing(false);
            CommunityBaseFragment.refreshing = false;
        }
    }
}
