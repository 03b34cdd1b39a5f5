/*
 * Receives the result of a community-list page request for ProfileBlogFragment and applies it to
 * the fragment's adapter, page counter and page-state handler. On success, handleCommunityData
 * sends message code 3 and steps the page back if nothing came. It then marks each item against
 * the liked topic ids and replaces or appends the items by page. On failure, the page is stepped
 * back and code 2 is sent. The callback uses the fragment's page, adapter, recyclerView and
 * messageHandler directly, so it relies on onCreateView having set them.
 */
package com.zalnoza.module.main.fragment.fragment.fragment;

import android.os.Message;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.usertools.community.UserAccountService;

import java.util.List;

class BlogDataCallback implements ResultCallback {

    final ProfileBlogFragment fragment;

    BlogDataCallback(ProfileBlogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void notifyData(Object entity1) {
        // The cast assumes the service delivers a CommunityJsonTO; any other type throws
        // ClassCastException here.
        handleCommunityData((CommunityJsonTO) entity1);
    }

    @Override
    public void onRequestFailed(Exception e) {
        // Undoes the increment made by BlogLoadMoreListener so the next request asks for the same
        // page again; page 1 is never lowered, so the counter stays at least 1.
        if (fragment.page > 1)
            fragment.page--;
        Message msgWhat = new Message();
        msgWhat.what = 2;
        fragment.messageHandler.sendMessage(msgWhat);
    }

    public void handleCommunityData(CommunityJsonTO inputEntity) {
        Message msgWhat;
        msgWhat = new Message();
        // Code 3 is sent on every success before the data is looked at, even when the list turns
        // out empty.
        msgWhat.what = 3;
        fragment.messageHandler.sendMessage(msgWhat);

        // A missing or empty child list means the requested page had nothing; stepping back, e.g.
        // from 3 to 2, lets the next load-more ask for page 3 again.
        if (inputEntity == null || inputEntity.getChild() == null || inputEntity.getChild().size() == 0) {
            if (fragment.page > 1)
                fragment.page--;
        }
        // Ends the refresh or load-more indicator whatever the outcome.
        fragment.recyclerView.onRefreshCompleted();
        List<CommunityJsonTO> resultList = inputEntity != null ? inputEntity.getChild() : null;
        if (resultList != null && resultList.size() > 0) {
            List<String> ids = CommunityManager.getInstance().getLikedTopicIds(fragment.getActivity());
            for (CommunityJsonTO tempEntity : resultList) {
                // Each item is reset to 0 first, so a topic no longer in the liked list loses its
                // mark.
                tempEntity.setParseok(0);
                if (ids.contains(tempEntity.getTopicId())) {
                    tempEntity.setParseok(1);
                }
            }

            // The filter is filled from the current account's email only while it is null or
            // empty, so a value already set is kept.
            if (fragment.adapter.getFilter() == null || "".equals(fragment.adapter.getFilter())) {
                ParamTO params = UserAccountService.getInstance().getCurrentParams(fragment.getActivity());
                if (params != null)
                    fragment.adapter.setFilter(params.getEmail());
            }
            // Page 1 is a fresh load or refresh, so the list is replaced; later pages are added
            // after the items already shown.
            if (fragment.page == 1) {
                fragment.adapter.replaceItems(resultList);
            } else {
                fragment.adapter.appendItems(resultList);
            }
        } else {
            // Code 1 goes out only when nothing came back and the adapter holds no items; rows
            // from earlier pages stay on screen.
            if (fragment.adapter.getItems().size() == 0) {
                msgWhat = new Message();
                msgWhat.what = 1;
                fragment.messageHandler.sendMessage(msgWhat);
            }
        }
    }
}
