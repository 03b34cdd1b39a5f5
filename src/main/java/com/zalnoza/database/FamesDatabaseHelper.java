/*
 * Binds the generic helper to one database file, schema version 2 and the five entity classes
 * whose tables are created when the database is first made.
 */
package com.zalnoza.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalnoza.usertools.common.entity.DataQueueEntity;
import com.zalnoza.usertools.common.entity.FavoriteInfoEntity;
import com.zalnoza.usertools.common.entity.ReadHistoryEntity;
import com.zalnoza.usertools.common.entity.SearchHistoryEntity;
import com.zalnoza.usertools.common.entity.UserInfoEntity;

public class FamesDatabaseHelper extends DatabaseHelper {

    private static final Class<?>[] ENTITY_CLASSES = { DataQueueEntity.class,
    		UserInfoEntity.class, FavoriteInfoEntity.class, ReadHistoryEntity.class, SearchHistoryEntity.class };

    public FamesDatabaseHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        // With version 2, an existing version-1 database goes through the parent's onUpgrade case
        // 1, which adds the background column to TBL_USER_INFO, while a new install builds all
        // tables in onCreate.
        super(context, "fames.db", factory, 2, ENTITY_CLASSES);
    }

}
