/*
 * Models one notification as loaded by NotificationRequestManager through JsonRequestTask. Every
 * field is read-only, and child holds the items of a page in the same type.
 */
package com.zalnoza.usertools.common.to;

import java.io.Serializable;
import java.util.List;

/**
 * Transfer entity of a notification (reply to a topic, comment or work); lists are held in child.
 */
public class NotificationJsonTO implements Serializable {

    /**
     * A fixed ID lets serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1860322169595708143L;

    private String mainType; // CU, CUR, CE, CER, WO or WOR

    private String topicId;

    private String replyId;

    private String userEmail;

    private String userName;

    private String userPhotoUrl;

    /**
     * replyContent and mainContent are separate texts, so a view can show a reply together with
     * the content it answers.
     */
    private String replyContent;

    private String mainContent;

    private String createdDt;

    /**
     * Kept as a String, so it is not ordered numerically without parsing.
     */
    private String floor;

    private List<NotificationJsonTO> child;

    public String getMainType() {
        return mainType;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getMainContent() {
        return mainContent;
    }

    public String getCreatedDt() {
        return createdDt;
    }

    public String getFloor() {
        return floor;
    }

    public List<NotificationJsonTO> getChild() {
        return child;
    }
}
