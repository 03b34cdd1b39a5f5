/*
 * Maps one TBL_READ_HISTORY row onto a serializable bean that pairs a book id and chapter id with
 * an image position, all kept as text. Setters fill a row to store, and getId, getChapterId and
 * getImagePosition read one back.
 */
package com.zalnoza.usertools.common.entity;

import com.zalnoza.database.annotation.Column;
import com.zalnoza.database.annotation.Ignored;
import com.zalnoza.database.annotation.TableName;

import java.io.Serializable;

/**
 * Entity of TBL_READ_HISTORY, the read position of one chapter
 *
 */
@TableName(name = "TBL_READ_HISTORY")
public class ReadHistoryEntity implements Serializable {

    /**
     * Serialization version id; editing it breaks reading instances serialized before.
     */
    private static final long serialVersionUID = -7063451170912274330L;

    /**
     * getId returns this boxed Integer, which is null while unset, so unboxing it to int throws
     * NullPointerException.
     */
    @Column(columnName = "ID")
    @Ignored
    private Integer id;

    @Column(columnName = "BOOK_ID", defaultValue = "varchar(50)")
    private String bookId;

    @Column(columnName = "CHAPTER_ID", defaultValue = "varchar(50)")
    private String chapterId;

    /**
     * imagePosition is a position kept as varchar(50) text; turning "3" into the index 3 is left
     * to the reader.
     */
    @Column(columnName = "IMAGE_POSITION", defaultValue = "varchar(50)")
    private String imagePosition;

    @Column(columnName = "CREATED_DT", defaultValue = "varchar(50)")
    private String createdDt;

    @Column(columnName = "UPDATED_DT", defaultValue = "varchar(50)")
    private String updatedDt;

    public Integer getId() {
        return id;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getImagePosition() {
        return imagePosition;
    }

    public void setImagePosition(String imagePosition) {
        this.imagePosition = imagePosition;
    }

    public void setCreatedDt(String createdDt) {
        this.createdDt = createdDt;
    }

    public void setUpdatedDt(String updatedDt) {
        this.updatedDt = updatedDt;
    }

}
