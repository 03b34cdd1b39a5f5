/*
 * Carries one danmu line drawn on a chapter page: the book type, book, chapter and source it
 * belongs to, the picture position, the text and its colour, plus the sender's email and token. A
 * batch for one page can travel as a single object whose child list holds more DanmuJsonTO
 * entries.
 */
package com.zalnoza.usertools.common.to;

import java.io.Serializable;
import java.util.List;

/**
 * Transfer entity of a danmu (bullet comment) on a chapter page; lists are held in child.
 */
public class DanmuJsonTO implements Serializable {

    /**
     * Serialization version id; changing it breaks reading earlier serialized danmu.
     */
    private static final long serialVersionUID = 7155098370562158046L;

    private String bookType;

    private String bookId;

    private String bookChapterId;

    private String bookSource;

    /**
     * picPosition is text, so a page index such as 2 is kept as "2" and parsed back by the reader.
     */
    private String picPosition;

    private String detail;

    /**
     * The colour is kept as text: opaque blue 0xFF0000FF is -16776961 as a signed int or
     * 4278190335 unsigned, and only the signed form fits Integer.parseInt.
     */
    private String fontColor; // decimal ARGB

    private String email;

    private String token;

    /**
     * child is null until set, so a single danmu and a batch are told apart by checking it for
     * null or empty.
     */
    private List<DanmuJsonTO> child;

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookChapterId() {
        return bookChapterId;
    }

    public void setBookChapterId(String bookChapterId) {
        this.bookChapterId = bookChapterId;
    }

    public String getBookSource() {
        return bookSource;
    }

    public void setBookSource(String bookSource) {
        this.bookSource = bookSource;
    }

    public String getPicPosition() {
        return picPosition;
    }

    public void setPicPosition(String picPosition) {
        this.picPosition = picPosition;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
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

    public List<DanmuJsonTO> getChild() {
        return child;
    }

    public void setChild(List<DanmuJsonTO> child) {
        this.child = child;
    }
}
