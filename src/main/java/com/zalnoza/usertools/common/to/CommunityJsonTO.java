/*
 * Carries one community topic, one reply or one liker as a serializable bean; a topic with its
 * replies or likers arrives as a parent whose child list holds more objects of this type. Ids are
 * strings, media are an image url list plus a YouTube link with its thumbnail and time, and
 * parseok, likeCount and replayCount hold the like and reply state each row shows.
 */
package com.zalnoza.usertools.common.to;

import java.io.Serializable;
import java.util.List;

/**
 * Transfer entity of a community topic, reply or liker; lists are held in child.
 */
public class CommunityJsonTO implements Serializable {

    /**
     * Serialization version id; changing it breaks reading earlier serialized topics.
     */
    private static final long serialVersionUID = 876739995747719974L;

    /**
     * topicId and replyId are Strings, unlike the Long id of CommentJsonTO, so they compare with
     * equals and "7" and "07" count as different ids.
     */
    private String topicId;

    private String replyId;

    private String title;

    private String content;

    private String language;

    private String group;

    /**
     * tags and imageUrls are null until set, so a topic without tags or images can reach callers
     * as null rather than as an empty list.
     */
    private List<String> tags;

    private List<String> imageUrls;

    /**
     * The three YouTube fields are plain strings with no checks here; youtubeTime keeps whatever
     * format was set.
     */
    private String youtubeUrl;

    private String youtubeThumbnailUrl;

    private String youtubeTime;

    private String email;

    private String token;

    private String userName;

    private String userPhotoUrl;

    private String createdDt;

    /**
     * likeCount and replayCount are primitive ints, so a count never set reads as 0 and looks the
     * same as a real zero.
     */
    private int likeCount;

    private int replayCount;

    private String status;

    /**
     * aitUser and aitReplyId are independent strings; setting one leaves the other unchanged.
     */
    private String aitUser;

    private String aitReplyId;

    /**
     * floor is a String with only a getter here, so a numeric floor compares as text, and "10"
     * sorts before "9".
     */
    private String floor;

    /**
     * parseok defaults to 0 when never set, which reads the same as not liked.
     */
    private int parseok; // 1 = liked by the current user

    /**
     * clickStatus is a primitive int and reads as 0 until setClickStatus is called.
     */
    private int clickStatus;

    /**
     * child is null until set, so loops over replies or likers check for null first.
     */
    private List<CommunityJsonTO> child;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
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

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }

    public String getYoutubeThumbnailUrl() {
        return youtubeThumbnailUrl;
    }

    public void setYoutubeThumbnailUrl(String youtubeThumbnailUrl) {
        this.youtubeThumbnailUrl = youtubeThumbnailUrl;
    }

    public String getYoutubeTime() {
        return youtubeTime;
    }

    public void setYoutubeTime(String youtubeTime) {
        this.youtubeTime = youtubeTime;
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

    public String getCreatedDt() {
        return createdDt;
    }

    public void setCreatedDt(String createdDt) {
        this.createdDt = createdDt;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getReplayCount() {
        return replayCount;
    }

    public void setReplayCount(int replayCount) {
        this.replayCount = replayCount;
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

    public int getParseok() {
        return parseok;
    }

    public void setParseok(int parseok) {
        this.parseok = parseok;
    }

    public int getClickStatus() {
        return clickStatus;
    }

    public void setClickStatus(int clickStatus) {
        this.clickStatus = clickStatus;
    }

    public List<CommunityJsonTO> getChild() {
        return child;
    }

    public void setChild(List<CommunityJsonTO> child) {
        this.child = child;
    }
}
