/*
 * Re-flags every item already in the adapter after a request completes. parseok becomes 1 when the
 * topic id is in CommunityManager's stored liked-topic id list and 0 otherwise. The whole list is
 * then redrawn. The response payload is not read, and failures are ignored.
 */
package com.zalnoza.module.community.fragment;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.community.CommunityManager;

import java.util.List;

class TopicReadMarker implements ResultCallback {
    final CommunityBaseFragment fragment;

    TopicReadMarker(CommunityBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void notifyData(Object data) {
        // The cast assumes a CommunityJsonTO even though markParsedTopics does not use it.
        markParsedTopics((CommunityJsonTO) data);
    }

    @Override
    public void onRequestFailed(Exception exception) {
    }

    public void markParsedTopics(CommunityJsonTO response) {
        List<String> parsedTopicIds = CommunityManager.getInstance().getLikedTopicIds(fragment.getActivity());
        List<CommunityJsonTO> displayedTopics = fragment.adapter.getItems();

        for (CommunityJsonTO topic : displayedTopics) {
            topic.setParseok(0);

            if (parsedTopicIds.contains(topic.getTopicId())) {
                topic.setParseok(1);
            }
        }

        // A full redraw is used because any item's flag may have changed.
        fragment.adapter.notifyDataSetChanged();
    }
}
