/*
 * Carries one story comment between the server and the comment screens as a serializable bean,
 * with nested comments in child of the same type. CommentDataCallback walks the adapter's list of
 * these objects, resets commentPraiseOk to "0" and sets it to "1" when commentDetailId is among
 * the cached liked ids, then the adapter redraws.
 */
package com.zalnoza.usertools.common.to;

import java.io.Serializable;
import java.util.List;

/**
 * Transfer entity of a story comment, comment reply or liker; lists are held in child.
 */
public class CommentJsonTO implements Serializable {

    /**
     * Serialization version id; changing it makes earlier serialized comments unreadable.
     */
    private static final long serialVersionUID = 3859705401434330185L;

    /**
     * commentDetailId is a boxed Long, so a missing id stays null; CommentDataCallback matches it
     * with List.contains, which uses equals, so 42L matches a cached Long 42 but not Integer 42 or
     * "42".
     */
    private Long commentDetailId;

    private String commentDetail;

    private String bookName;

    private String language;

    private String type;

    private String email;

    private String token;

    private String userName;

    private String userImageUrl;

    private String createCommentDateStr;

    /**
     * likeCount and replyCount are primitive ints, so a value never set reads as 0, the same as a
     * real zero.
     */
    private int likeCount;

    private int replyCount;

    private String replyDetail;

    private String replyAit;

    private String replyDateStr;

    private String status;

    /**
     * commentCount is a boxed Integer that can be null, so assigning it to an int needs a null
     * check first.
     */
    private Integer commentCount;

    /**
     * commentPraiseOk is a String flag that CommentDataCallback sets to "0" or "1", so tests
     * compare with "1" through equals, never with ==.
     */
    private String commentPraiseOk;

    /**
     * commentListPostion is an int index that defaults to 0, which is also the first row, so an
     * unset value can't be told apart from the top position.
     */
    private int commentListPostion;

    /**
     * child is null until set, so code walking the nested comments checks for null before
     * iterating.
     */
    private List<CommentJsonTO> child;

    public Long getCommentDetailId() {
        return commentDetailId;
    }

    public void setCommentDetailId(Long commentDetailId) {
        this.commentDetailId = commentDetailId;
    }

    public String getCommentDetail() {
        return commentDetail;
    }

    public void setCommentDetail(String commentDetail) {
        this.commentDetail = commentDetail;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getType() {
        return type;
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

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public String getCreateCommentDateStr() {
        return createCommentDateStr;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getReplyDetail() {
        return replyDetail;
    }

    public void setReplyDetail(String replyDetail) {
        this.replyDetail = replyDetail;
    }

    public String getReplyAit() {
        return replyAit;
    }

    public void setReplyAit(String replyAit) {
        this.replyAit = replyAit;
    }

    public String getReplyDateStr() {
        return replyDateStr;
    }

    public String getStatus() {
        return status;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public String getCommentPraiseOk() {
        return commentPraiseOk;
    }

    public void setCommentPraiseOk(String commentPraiseOk) {
        this.commentPraiseOk = commentPraiseOk;
    }

    public int getCommentListPostion() {
        return commentListPostion;
    }

    public void setCommentListPostion(int commentListPostion) {
        this.commentListPostion = commentListPostion;
    }

    public List<CommentJsonTO> getChild() {
        return child;
    }

    public void setChild(List<CommentJsonTO> child) {
        this.child = child;
    }
}
