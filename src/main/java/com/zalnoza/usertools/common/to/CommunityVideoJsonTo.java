package com.zalnoza.usertools.common.to;

import java.util.List;

/**
 * Transfer entity of the video list returned by the YouTube videos API.
 */
public class CommunityVideoJsonTo {

    private List<items> items;

    public List<items> getItems() {
        return items;
    }
}
