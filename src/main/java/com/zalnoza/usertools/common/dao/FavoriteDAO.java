/*
 * Keeps local favourites in TBL_FAVORITES over a FamesDatabaseHelper built from the given context.
 * Single rows go through the inherited insert, find, get and delete, and addFavorite stamps
 * created and updated times before inserting. batchCreate inserts a whole list of FavoriteJsonTO
 * with one compiled statement inside one transaction, so either every row is stored or, if a bind
 * or insert throws, none is.
 */
package com.zalnoza.usertools.common.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalnoza.AppConstants;
import com.zalnoza.database.dao.base.BaseDao;
import com.zalnoza.database.FamesDatabaseHelper;
import com.zalnoza.usertools.common.entity.FavoriteInfoEntity;
import com.zalnoza.usertools.common.to.FavoriteJsonTO;
import com.zalnoza.util.DateUtils;
import com.zalnoza.util.StringUtil;

import java.util.Date;
import java.util.List;

/**
 * 本地收藏数据访问
 * 
 */
public class FavoriteDAO extends BaseDao<FavoriteInfoEntity> {
    public FavoriteDAO(Context context) {
        super(new FamesDatabaseHelper(context, null));
    }

    public int addFavorite(FavoriteInfoEntity favoriteEntity) {
        // Both timestamps take the same value in the compact timestamp format, so a new favourite
        // starts with created equal to updated.
        String currentTime = DateUtils.formatDate(new Date(),
                AppConstants.COMPACT_TIMESTAMP_FORMAT);
        favoriteEntity.setCreatedDt(currentTime);
        favoriteEntity.setUpdatedDt(currentTime);
        // Returns the new row id from insert, narrowed to int.
        return Long.valueOf(insert(favoriteEntity)).intValue();
    }

    /**
     * 查询所有的收藏
     */
    public List<FavoriteInfoEntity> findAllFavorites() {
        return find();
    }

    /**
     * 根据 ID查询
     * 
     * @param id
     */
    public FavoriteInfoEntity getFavoriteById(int id) {
        return get(id);
    }

    /**
     * 删除一条收藏
     * 
     * @param id
     */
    public void deleteById(int id) {
        delete(id);
    }

    /**
     * 批量插入收藏
     * 
     * @param list
     */
    public void batchCreate(List<FavoriteJsonTO> list) {
        StringBuffer sql = new StringBuffer();
        sql.append("insert into TBL_FAVORITES(");
        // 标题
        sql.append("TITLE, RESOURCE_ID, TYPE, AUTHOR, CATEGORY");
        // 简介
        sql.append(", SUMMARY, IMAGE_URL, IMAGE_COUNT, EMAIL");
        // 更新时间
        sql.append(", CONTENT_DT, CREATED_DT, UPDATED_DT, HEADER");
        // Values
        sql.append(") values (?,?,?,?,?,?,?,?,?,?,?,?,?)");

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        SQLiteStatement statement = db.compileStatement(sql.toString());
        // setTransactionSuccessful is reached only after every insert succeeded; otherwise
        // endTransaction in finally rolls the whole batch back.
        db.beginTransaction();
        try {
            for (FavoriteJsonTO topic : list) {
                // Every value passes through nullToEmpty because bindString does not accept null,
                // so missing fields are stored as empty text.
                statement.bindString(1, StringUtil.nullToEmpty(topic.getTitle()));
                statement.bindString(2,
                        StringUtil.nullToEmpty(topic.getResourceId()));
                statement.bindString(3, StringUtil.nullToEmpty(topic.getType()));
                statement.bindString(4, StringUtil.nullToEmpty(topic.getAuthor()));
                // CATEGORY receives the adventure value.
                statement.bindString(5, StringUtil.nullToEmpty(topic.getAdventure()));
                statement.bindString(6, StringUtil.nullToEmpty(topic.getSummary()));
                statement.bindString(7, StringUtil.nullToEmpty(topic.getImage()));
                // The image count becomes text by string concatenation, so a count of 3 is stored
                // as "3".
                statement.bindString(8, StringUtil.nullToEmpty("" + topic.getImageCount()));
                statement.bindString(9, StringUtil.nullToEmpty(topic.getEmail()));
                // CONTENT_DT, CREATED_DT and UPDATED_DT all receive the content date from the
                // reply, unlike addFavorite, which stamps the local time.
                statement.bindString(10,
                        StringUtil.nullToEmpty(topic.getContentDt()));
                statement.bindString(11,
                        StringUtil.nullToEmpty(topic.getContentDt()));
                statement.bindString(12,
                        StringUtil.nullToEmpty(topic.getContentDt()));
                statement.bindString(13, StringUtil.nullToEmpty(topic.getHeader()));
                statement.executeInsert();
            }
            db.setTransactionSuccessful();
        } finally {
            // The transaction ends before the statement and database are closed; all three run
            // even when an insert throws, and that exception then propagates to the caller.
            db.endTransaction();
            statement.close();
            db.close();
        }
    }
}
