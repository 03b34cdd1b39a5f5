/*
 * Carries a work, a reply or a user list entry in both directions: WorkUploader fills it before
 * posting, and JsonRequestTask parses server replies into it. Before each post,
 * WorkUploader.postWork stamps the session email and token onto it. WorkUploader.toJson then sends
 * only token, email, workId, title and content, plus images and tags when they are non-empty. That
 * path never sends the other fields, such as the image size lists, counts, status or child.
 */
package com.zalnoza.usertools.common.to;

import java.io.Serializable;
import java.util.List;

/**
 * Transfer entity of an illustration or strip, a work reply or a user list item; lists are held in child.
 */
public class FamesWorkJsonTO implements Serializable {

    private static final long serialVersionUID = 879426622138544963L;

    /**
     * toJson sends this on every post, including new works where it may be null;
     * JSONObject.accumulate with a null value leaves the key out of the JSON.
     */
    private String workId;

    private String replyId;

    private String title;

    private String content;

    private List<String> tags;

    /**
     * WorkUploader sends this as a JSON array only when it is non-empty, so null and an empty list
     * both omit the key.
     */
    private List<String> images;

    /**
     * WorkUploader.toJson does not write this list or thumbImages, so setting them has no effect
     * on a post.
     */
    private List<String> mediumImages;

    private List<String> thumbImages;

    /**
     * WorkUploader.postWork overwrites this with the logged-in user's email before every post, so
     * a value set by the caller is replaced.
     */
    private String email;

    /**
     * Like email, postWork replaces this with the current session token before each post.
     */
    private String token;

    private String userName;

    private String userPhotoUrl;

    private String introduction;

    private String createdDt;

    /**
     * Boxed like the other counts, so an unset count is null rather than 0, and unboxing it
     * without a check throws.
     */
    private Integer likeCount;

    private Integer replyCount;

    private Integer clickCount;

    private String isFollower;

    private String downloadable; // Y/N

    private String type;

    private String status;

    private String aitUser;

    private String aitReplyId;

    private String floor;

    /**
     * Holds the items of a list response in the same type; setChild stores the given list itself,
     * not a copy.
     */
    private List<FamesWorkJsonTO> child;

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getMediumImages() {
        return mediumImages;
    }

    public void setMediumImages(List<String> mediumImages) {
        this.mediumImages = mediumImages;
    }

    public List<String> getThumbImages() {
        return thumbImages;
    }

    public void setThumbImages(List<String> thumbImages) {
        this.thumbImages = thumbImages;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public void setUserPhotoUrl(String userPhotoUrl) {
        this.userPhotoUrl = userPhotoUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getCreatedDt() {
        return createdDt;
    }

    public void setCreatedDt(String createdDt) {
        this.createdDt = createdDt;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public Integer getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }

    public Integer getClickCount() {
        return clickCount;
    }

    public String getIsFollower() {
        return isFollower;
    }

    public void setIsFollower(String isFollower) {
        this.isFollower = isFollower;
    }

    public String getDownloadable() {
        return downloadable;
    }

    public void setDownloadable(String downloadable) {
        this.downloadable = downloadable;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAitUser() {
        return aitUser;
    }

    public void setAitUser(String aitUser) {
        this.aitUser = aitUser;
    }

    public String getAitReplyId() {
        return aitReplyId;
    }

    public void setAitReplyId(String aitReplyId) {
        this.aitReplyId = aitReplyId;
    }

    public String getFloor() {
        return floor;
    }

    public List<FamesWorkJsonTO> getChild() {
        return child;
    }

    public void setChild(List<FamesWorkJsonTO> child) {
        this.child = child;
    }
}
