/*
 * Models one favourite entry of any resource type. Its only setter is for child, so a caller can
 * assemble or replace a list but cannot change the entry's own values.
 */
package com.zalnoza.usertools.common.to;

import java.util.List;

/**
 * Transfer entity of a favourite; lists are held in child.
 */
public class FavoriteJsonTO {

    private String resourceId;

    private String type;

    private String title;

    private String author;

    private String summary;

    private String image;

    /**
     * Kept as a String, so a caller has to parse it before doing any arithmetic.
     */
    private String imageCount;

    private String email;

    private String header;

    private String adventure;

    private String contentDt;

    private List<FavoriteJsonTO> child;

    public String getResourceId() {
        return resourceId;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getSummary() {
        return summary;
    }

    public String getImage() {
        return image;
    }

    public String getImageCount() {
        return imageCount;
    }

    public String getEmail() {
        return email;
    }

    public String getHeader() {
        return header;
    }

    public String getAdventure() {
        return adventure;
    }

    public String getContentDt() {
        return contentDt;
    }

    public List<FavoriteJsonTO> getChild() {
        return child;
    }

    /**
     * Assigns the reference, so later changes to the passed list show through getChild.
     */
    public void setChild(List<FavoriteJsonTO> child) {
        this.child = child;
    }
}
