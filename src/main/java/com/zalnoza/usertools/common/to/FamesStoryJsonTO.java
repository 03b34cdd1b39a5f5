/*
 * Models one story book or chapter parsed from server JSON, and the same type nests in child, so a
 * list response can hold books and a book can hold chapters. It has getters only, so its fields
 * can be filled only by something that writes fields directly, such as a JSON mapper.
 */
package com.zalnoza.usertools.common.to;

import java.io.Serializable;
import java.util.List;

/**
 * Transfer entity of a story book or chapter; chapters are held in child.
 */
public class FamesStoryJsonTO implements Serializable {

    private static final long serialVersionUID = 2923408284175411550L;

    private String bookId;

    private String chapterId;

    private String title;

    private String cover;

    private String author;

    private String email;

    private List<String> adventure;

    private String summary;

    private String latestChapter;

    private String updateStatus;

    /**
     * Boxed, so it stays null when no value is set, while the primitive position defaults to 0.
     */
    private Integer view;

    private int position;

    private String status; // "0" = readable

    private List<String> images;

    /**
     * The element type is this class, so the tree can nest to any depth; it stays null unless set.
     */
    private List<FamesStoryJsonTO> child;

    public String getBookId() {
        return bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getAuthor() {
        return author;
    }

    public String getEmail() {
        return email;
    }

    public List<String> getAdventure() {
        return adventure;
    }

    public String getSummary() {
        return summary;
    }

    public String getLatestChapter() {
        return latestChapter;
    }

    public String getUpdateStatus() {
        return updateStatus;
    }

    public Integer getView() {
        return view;
    }

    public int getPosition() {
        return position;
    }

    public String getStatus() {
        return status;
    }

    public List<String> getImages() {
        return images;
    }

    public List<FamesStoryJsonTO> getChild() {
        return child;
    }
}
