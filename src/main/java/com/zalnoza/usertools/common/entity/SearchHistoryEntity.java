/*
 * Maps one TBL_SEARCH_HISTORY row, a search text and its date, onto a serializable bean.
 */
package com.zalnoza.usertools.common.entity;

import com.zalnoza.database.annotation.Column;
import com.zalnoza.database.annotation.Ignored;
import com.zalnoza.database.annotation.TableName;

import java.io.Serializable;

/**
 * Entity of TBL_SEARCH_HISTORY, one search text
 *
 */
@TableName(name = "TBL_SEARCH_HISTORY")
public class SearchHistoryEntity implements Serializable {

    private static final long serialVersionUID = 2716940358264510073L;

    @Column(columnName = "ID")
    @Ignored
    private Integer id;

    /**
     * These column names are lowercase, content and date, unlike the uppercase names of the other
     * tables, so raw queries must spell them as written.
     */
    @Column(columnName = "content", defaultValue = "varchar(255)")
    private String content;

    @Column(columnName = "date", defaultValue = "varchar(50)")
    private String date;

    public Integer getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
