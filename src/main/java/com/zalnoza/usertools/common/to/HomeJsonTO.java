/*
 * Serves both as the home page container and as each item inside it. The scalar fields describe
 * one entry, while the five lists group entries into sections, and each element is again a
 * HomeJsonTO. Nothing in the class stops one instance from filling both the scalars and the lists.
 * It is a Serializable holder with no logic of its own.
 */
package com.zalnoza.usertools.common.to;

import java.io.Serializable;
import java.util.List;

/**
 * Transfer entity of Home Page
 *
 */
public class HomeJsonTO implements Serializable {

    private static final long serialVersionUID = -8135086158342926073L;

    private String title; // title

    private String image; // image url

    private String event; // event

    /**
     * Click and reply counts are kept as text, so they must be parsed before they can be compared
     * or summed.
     */
    private String clickCount; // click count

    private String replyCount; // reply count

    private String uuid; // uuid

    private String latestChapter;

    /**
     * Each section list starts as null and stays null until its setter is called, so check it
     * before iterating.
     */
    private List<HomeJsonTO> bigEyes;

    /**
     * Adverts here are HomeJsonTO items, not AdvertJsonTO, so only the fields of this class are
     * available for them.
     */
    private List<HomeJsonTO> adverts;

    private List<HomeJsonTO> illu; // illustrations

    private List<HomeJsonTO> strips; // strips

    private List<HomeJsonTO> stories; // stories

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getClickCount() {
        return clickCount;
    }

    public void setClickCount(String clickCount) {
        this.clickCount = clickCount;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLatestChapter() {
        return latestChapter;
    }

    public void setLatestChapter(String latestChapter) {
        this.latestChapter = latestChapter;
    }

    public List<HomeJsonTO> getBigEyes() {
        return bigEyes;
    }

    public void setBigEyes(List<HomeJsonTO> bigEyes) {
        this.bigEyes = bigEyes;
    }

    public List<HomeJsonTO> getAdverts() {
        return adverts;
    }

    public void setAdverts(List<HomeJsonTO> adverts) {
        this.adverts = adverts;
    }

    public List<HomeJsonTO> getIllu() {
        return illu;
    }

    public void setIllu(List<HomeJsonTO> illu) {
        this.illu = illu;
    }

    public List<HomeJsonTO> getStrips() {
        return strips;
    }

    public void setStrips(List<HomeJsonTO> strips) {
        this.strips = strips;
    }

    public List<HomeJsonTO> getStories() {
        return stories;
    }

    public void setStories(List<HomeJsonTO> stories) {
        this.stories = stories;
    }

}
