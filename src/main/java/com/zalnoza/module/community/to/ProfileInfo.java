/*
 * Bean holding the display fields of a profile entry: user name, avatar URL, content, created
 * date, like count and location. Each field is private and reached through its accessors.
 */
package com.zalnoza.module.community.to;

public class ProfileInfo {
    private String userName;
    private String avatarUrl;
    private String content;
    private String createdDate;
    /**
     * This class gives likeCount only a getter, so through its own methods it stays at the int
     * default 0.
     */
    private int likeCount;
    private String location;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }
}
