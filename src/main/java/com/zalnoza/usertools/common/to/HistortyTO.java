/*
 * Models one submitter record: who submitted, their picture, when and under what title. It has
 * getters only, and child nests further records of the same type.
 */
package com.zalnoza.usertools.common.to;

import java.util.List;

/**
 * Transfer entity of a story submitter record; lists are held in child.
 */
public class HistortyTO {

    private String email;

    private String userName;

    private String userImageUrl;

    /**
     * Kept as plain text; no date type or format is enforced here.
     */
    private String submitDt;

    private String title;

    private List<HistortyTO> child;

    public String getEmail() {
        return email;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public String getSubmitDt() {
        return submitDt;
    }

    public String getTitle() {
        return title;
    }

    public List<HistortyTO> getChild() {
        return child;
    }
}
