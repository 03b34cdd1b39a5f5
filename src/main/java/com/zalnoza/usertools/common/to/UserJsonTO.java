/*
 * Carries user account data both ways: setters fill request fields, and server replies are parsed
 * into the same type. UserFieldUpdateTask treats a reply with a non-empty messageMap as failed and
 * otherwise copies one echoed field. UserInfoFetchTask accepts a reply only when status is "1" and
 * then copies its profile values into the stored user.
 */
package com.zalnoza.usertools.common.to;

import java.util.Map;

/**
 * Transfer entity of a user account request and response.
 */
public class UserJsonTO {

    private String userName;

    /**
     * UserInfoFetchTask also reads this from a reply and keeps the entity's own password when it
     * is null.
     */
    private String password;

    /**
     * When a reply leaves this null, UserInfoFetchTask falls back to the registering entity's
     * email, and that email keys both the stored row and the session.
     */
    private String email;

    /**
     * UserInfoFetchTask passes the reply's token unchanged to saveSession, even when it is null.
     */
    private String token;

    private String newPassword;

    private String fbaccount;

    private String deviceId;

    private String displayName;

    private String remarks;

    private String gender;

    /**
     * UserFieldUpdateTask stores the reply's value for this field without checking its format.
     */
    private String age; // yyyy-MM-dd

    private String location;

    /**
     * This field and those after it have no setters, so only parsed replies fill them.
     */
    private String imageUrl;

    private String background;

    private String introduction;

    /**
     * Kept as a String, and UserInfoFetchTask copies it unparsed into the entity.
     */
    private String loginCount;

    private String userStatus;

    private String status; // "1" = success

    private Map<String, String> messageMap; // error codes by field

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getFbaccount() {
        return fbaccount;
    }

    public void setFbaccount(String fbaccount) {
        this.fbaccount = fbaccount;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBackground() {
        return background;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getLoginCount() {
        return loginCount;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public String getStatus() {
        return status;
    }

    public Map<String, String> getMessageMap() {
        return messageMap;
    }
}
