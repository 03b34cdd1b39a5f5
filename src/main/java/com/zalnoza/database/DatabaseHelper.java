package com.zalnoza.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private Class<?>[] entityClasses;

    /**
     * Initial DatabaseHelper.
     * 
     * @param context
     *            Context
     * @param name
     *            database name
     * @param factory
     *            CursorFactory
     * @param version
     *            db version
     * @param entityClasses
     *            entity classes whose tables will be created.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
            Class<?>[] entityClasses) {
        super(context, name, factory, version);
        this.entityClasses = entityClasses;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds tables from the entity classes only when the database file is first created.
        // Existing databases change only through onUpgrade.
        com.zalnoza.database.util.TableCreator.createTables(db, entityClasses);
    }

    /**
     * Runs only when the stored version is lower than the version passed to the constructor. Only
     * the step from version 1 exists, and it has no fall-through. A new version needs a new case,
     * and earlier cases must then fall through so older databases get every step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            switch (oldVersion) {
            case 1:
                String DB_ALTER1 = "ALTER TABLE TBL_USER_INFO ADD COLUMN background varchar(255)";
                db.execSQL(DB_ALTER1);
                break;
            }
        }
    }
}
