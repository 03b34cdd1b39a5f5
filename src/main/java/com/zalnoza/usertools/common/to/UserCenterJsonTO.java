/*
 * Models the profile shown on a user's home page, read-only: name, picture and backgroud, personal
 * details, and follow and image counts.
 */
package com.zalnoza.usertools.common.to;

/**
 * Transfer entity of a user home page.
 */
public class UserCenterJsonTO {

    private String userName;

    private String imageUrl;

    private String backgroud;

    private String gender;

    /**
     * Free text here, since this class holds no format for it.
     */
    private String age;

    private String location;

    private String introduction;

    /**
     * The counts are boxed and stay null when unset, so unboxing them without a check throws a
     * NullPointerException.
     */
    private Integer followerCount;

    private Integer followingCount;

    private Integer imageCount;

    private Integer followingStatus; // 1 = the viewer follows this user

    public String getUserName() {
        return userName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBackgroud() {
        return backgroud;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getLocation() {
        return location;
    }

    public String getIntroduction() {
        return introduction;
    }

    public Integer getFollowerCount() {
        return followerCount;
    }

    public Integer getFollowingCount() {
        return followingCount;
    }

    public Integer getImageCount() {
        return imageCount;
    }

    public Integer getFollowingStatus() {
        return followingStatus;
    }
}
