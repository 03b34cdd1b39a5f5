/*
 * Maps one TBL_FAVORITES row onto a serializable bean. Each @Column field names its column and
 * passes a column type such as varchar(255) or text through the defaultValue attribute. Values go
 * in and out through plain getters and setters, and child lets several favourites travel inside
 * one instance without being stored.
 */
package com.zalnoza.usertools.common.entity;

import com.zalnoza.database.annotation.Column;
import com.zalnoza.database.annotation.Ignored;
import com.zalnoza.database.annotation.TableName;

import java.io.Serializable;
import java.util.List;

/**
 * Entity of TBL_FAVORITES, one local favourite
 *
 */
@TableName(name = "TBL_FAVORITES")
public class FavoriteInfoEntity implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
     * to read back with InvalidClassException.
     */
    private static final long serialVersionUID = 4412870346211653894L;

    @Column(columnName = "ID")
    @Ignored
    private Integer id;

    /**
     * defaultValue here is given a column type, varchar(255), rather than a value, so a longer
     * title means editing this string.
     */
    @Column(columnName = "TITLE", defaultValue = "varchar(255)")
    private String title;

    /**
     * resourceId and type are kept as varchar(50) text, so ids compare as strings: "0042" and "42"
     * are different values.
     */
    @Column(columnName = "RESOURCE_ID", defaultValue = "varchar(50)")
    private String resourceId;

    @Column(columnName = "TYPE", defaultValue = "varchar(50)")
    private String type;

    @Column(columnName = "AUTHOR", defaultValue = "varchar(255)")
    private String author;

    @Column(columnName = "CATEGORY", defaultValue = "varchar(255)")
    private String category;

    /**
     * summary is the only column in this table typed as text, with no length in its type.
     */
    @Column(columnName = "SUMMARY", defaultValue = "text")
    private String summary;

    @Column(columnName = "IMAGE_URL", defaultValue = "varchar(255)")
    private String imageUrl;

    /**
     * imageCount is a count held as varchar(50) text, so a reader converts it to a number itself;
     * null or empty text has no numeric meaning here.
     */
    @Column(columnName = "IMAGE_COUNT", defaultValue = "varchar(50)")
    private String imageCount;

    @Column(columnName = "EMAIL", defaultValue = "varchar(255)")
    private String email;

    /**
     * The three date columns are strings of up to 50 characters, so their format is whatever the
     * caller writes, and ordering by them is ordering by text, not by time.
     */
    @Column(columnName = "CONTENT_DT", defaultValue = "varchar(50)")
    private String contentDt;

    @Column(columnName = "CREATED_DT", defaultValue = "varchar(50)")
    private String createdDt;

    @Column(columnName = "UPDATED_DT", defaultValue = "varchar(50)")
    private String updatedDt;

    @Column(columnName = "HEADER", defaultValue = "varchar(255)")
    private String header;

    /** Favourites handed on in one list; not stored. */
    @Ignored
    private List<FavoriteInfoEntity> child;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageCount(String imageCount) {
        this.imageCount = imageCount;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setContentDt(String contentDt) {
        this.contentDt = contentDt;
    }

    public void setCreatedDt(String createdDt) {
        this.createdDt = createdDt;
    }

    public void setUpdatedDt(String updatedDt) {
        this.updatedDt = updatedDt;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public List<FavoriteInfoEntity> getChild() {
        return child;
    }

    public void setChild(List<FavoriteInfoEntity> child) {
        this.child = child;
    }

}
