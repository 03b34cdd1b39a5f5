/*
 * Reads, inserts and deletes rows of TBL_USER_INFO matched by email, using BaseDao and the
 * dbHelper it provides. queryByEmail and deleteByEmail each open a database from the helper and
 * run one parameterized statement. Both close the cursor and the database in finally, so callers
 * never hold an open handle afterwards. Errors are logged and swallowed: a failed query returns
 * null, just as a missing row does, and a failed delete changes nothing.
 */
package com.zalnoza.usertools.common.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zalnoza.database.dao.base.BaseDao;
import com.zalnoza.usertools.common.entity.UserInfoEntity;

/**
 * DAO and Parse logic of UserInfoDao
 *
 */
public class UserInfoDao extends BaseDao<UserInfoEntity> {
    
    public UserInfoDao(SQLiteOpenHelper helper) {
        super(helper);
    }

    /**
     * Passes the entity straight to BaseDao.insert and does not look for an existing row with the
     * same email, so callers that need one row per email delete first.
     */
    public void addUser(UserInfoEntity user) {
        insert(user);
    }
    
    
    /**
     * Returns the first row whose email matches, or null when no row matches or the query throws.
     * Columns are read by position, so the select list and the setter order below must stay in
     * step; adding a column means changing both.
     */
    public UserInfoEntity queryByEmail(String email) {
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            String[] params = new String[] { email };
            String query = "select ID, user_name, password, create_time, email, fb_account, image_url, introduction, "
                    + "gender, age, location, user_status, login_count, display_name, remarks, background from TBL_USER_INFO where email = ?";

            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(query, params);

            // The body returns on the first row, so the loop acts as an if; duplicate emails yield
            // whichever matching row SQLite returns first.
            while (cursor.moveToNext()) {
                UserInfoEntity user = new UserInfoEntity();

                // i advances after each read, so index 0 is ID and index 15 is background,
                // matching the select list.
                int i = 0;
                user.setId(cursor.getInt(i++));
                user.setUserName(cursor.getString(i++));
                user.setPassword(cursor.getString(i++));
                user.setCreateTime(cursor.getString(i++));
                user.setEmail(cursor.getString(i++));
                user.setFbAccount(cursor.getString(i++));
                user.setImageUrl(cursor.getString(i++));
                user.setIntroduction(cursor.getString(i++));
                user.setGender(cursor.getString(i++));
                user.setAge(cursor.getString(i++));
                user.setLocation(cursor.getString(i++));
                user.setUserStatus(cursor.getString(i++));
                user.setLoginCount(cursor.getString(i++));
                user.setDisplayName(cursor.getString(i++));
                user.setRemarks(cursor.getString(i++));
                user.setBackground(cursor.getString(i++));
                return user;
            }
            return null;
        } catch (Exception e) {
            Log.e("", "[rawQuery] from DB Exception.");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }
    
    /**
     * Removes every row with that email. The email is bound as an argument rather than joined into
     * the SQL text, and any exception is only logged.
     */
    public void deleteByEmail(String email) {
        SQLiteDatabase db = null;
        Object[] params = new Object[] { email };
        String query = "delete from TBL_USER_INFO where email = ? ";
        try {
            db = dbHelper.getWritableDatabase();

            db.execSQL(query, params);
        } catch (Exception e) {
            Log.e("", "[rawQuery] from DB Exception.");
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

}
