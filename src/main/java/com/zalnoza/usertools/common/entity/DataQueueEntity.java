/*
 * Maps one row of TBL_DATA_QUEUE for the annotation-driven database layer. Each field carries a
 * @Column naming its column, and the class is Serializable so an instance can be passed whole.
 * Every column except ID is stored as a string, including the creation time.
 */
package com.zalnoza.usertools.common.entity;

import com.zalnoza.database.annotation.Column;
import com.zalnoza.database.annotation.Ignored;
import com.zalnoza.database.annotation.TableName;

import java.io.Serializable;

/**
 * Entity of TBL_DATA_QUEUE
 *
 */
@TableName(name = "TBL_DATA_QUEUE")
public class DataQueueEntity implements Serializable {

    private static final long serialVersionUID = 6848689193853249385L;

    @Column(columnName = "ID")
    @Ignored
    private Integer id;

    /**
     * defaultValue holds the text varchar(50) rather than a value, and every string column below
     * uses the same text.
     */
    @Column(columnName = "DATA_ID", defaultValue = "varchar(50)")
    private String dataId;

    @Column(columnName = "DATA_TYPE", defaultValue = "varchar(50)")
    private String dataType;

    @Column(columnName = "CREATE_DT", defaultValue = "varchar(50)")
    private String createDt;

    @Column(columnName = "QUEUE_TYPE", defaultValue = "varchar(50)")
    private String queueType;

    @Column(columnName = "ACTION_TYPE", defaultValue = "varchar(50)")
    private String actionType;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    public String getQueueType() {
        return queueType;
    }

    public void setQueueType(String queueType) {
        this.queueType = queueType;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

}
