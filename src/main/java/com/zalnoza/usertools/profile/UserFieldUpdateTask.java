/*
 * handleUser receives the parsed reply from the AbstractUserTask base. If every check passes, it
 * copies the single field chosen at construction from the reply onto the current user's entity and
 * writes that entity back through UserInfoDao.
 */
package com.zalnoza.usertools.profile;

import android.content.Context;

import com.zalnoza.database.FamesDatabaseHelper;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.dao.UserInfoDao;
import com.zalnoza.usertools.common.entity.UserInfoEntity;
import com.zalnoza.usertools.common.to.UserJsonTO;
import com.zalnoza.usertools.community.UserAccountService;

import java.util.Map;

/**
 * Updates one profile field on the server and, when the reply carries no error message, stores
 * the echoed value for the current user. Field codes: 1001 user name, 1003 gender, 1004 age,
 * 1005 location, 1007 display name, 1008 remarks.
 */
public class UserFieldUpdateTask extends AbstractUserTask {

    /**
     * Must be one of the six codes handled in handleUser; any other value leaves the stored user
     * untouched.
     */
    private int field;

    public UserFieldUpdateTask(Context context, ResultCallback<UserJsonTO> callback, int field) {
        super(context, callback);
        this.field = field;
    }

    @Override
    protected void handleUser(UserJsonTO user) {
        // Reads the map only when user is non-null, so the null check on user can come after this
        // line.
        Map<String, String> messageMap = user == null ? null : user.getMessageMap();
        UserInfoEntity currentUser = UserAccountService.getInstance().getCurrentUser(context);
        // Stops on a missing reply, any error entry, or no logged-in user. For example, a map
        // holding a userName error stops here, while a null or empty map passes.
        if (user == null || (messageMap != null && !messageMap.isEmpty()) || currentUser == null) {
            return;
        }
        switch (field) {
            case 1001:
                currentUser.setUserName(user.getUserName());
                break;
            case 1003:
                currentUser.setGender(user.getGender());
                break;
            case 1004:
                // The reply's value is stored as it is, with no check of its format.
                currentUser.setAge(user.getAge());
                break;
            case 1005:
                currentUser.setLocation(user.getLocation());
                break;
            case 1007:
                currentUser.setDisplayName(user.getDisplayName());
                break;
            case 1008:
                currentUser.setRemarks(user.getRemarks());
                break;
            default:
                // Returns before the database is opened, so an unknown code writes nothing.
                return;
        }
        // A new helper is created for each update.
        FamesDatabaseHelper dbHelper = new FamesDatabaseHelper(context, null);
        new UserInfoDao(dbHelper).update(currentUser);
    }

}
