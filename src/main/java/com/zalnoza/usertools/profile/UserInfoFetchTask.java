/*
 * handleUser runs with the parsed reply from the AbstractUserTask base. On status "1" it merges
 * the reply into the entity passed at construction, deletes stored data under the chosen email,
 * adds the entity, and saves the reply's token with that email as the session. Any other reply,
 * including null, changes nothing.
 */
package com.zalnoza.usertools.profile;

import android.content.Context;

import com.zalnoza.database.FamesDatabaseHelper;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.dao.UserInfoDao;
import com.zalnoza.usertools.common.entity.UserInfoEntity;
import com.zalnoza.usertools.common.to.UserJsonTO;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.DateUtils;

import java.util.Date;

/**
 * Registers a user (by e-mail or Facebook). On status "1" the user is stored and the session
 * saved, as after a login; values the server does not send come from the given entity.
 */
public class UserInfoFetchTask extends AbstractUserTask {

    /**
     * handleUser modifies this in place, so the caller's object ends up holding the merged values.
     */
    private UserInfoEntity entity;

    public UserInfoFetchTask(Context context, ResultCallback<UserJsonTO> callback, UserInfoEntity entity) {
        super(context, callback);
        this.entity = entity;
    }

    @Override
    protected void handleUser(UserJsonTO user) {
        // Both the null check and the exact "1" match are needed; any other status leaves the
        // database and session as they were.
        if (user != null && "1".equals(user.getStatus())) {

            FamesDatabaseHelper dbHelper = new FamesDatabaseHelper(context, null);

            UserInfoDao userInfoDao = new UserInfoDao(dbHelper);

            // The reply's email wins when present, otherwise the entity's own is kept; the same
            // value keys the delete and the session.
            String email = user.getEmail() != null ? user.getEmail() : entity.getEmail();
            entity.setEmail(email);
            // Name and password are overwritten only when present, while the fields copied below
            // are set even when null, clearing any value the entity had.
            if (user.getUserName() != null)
                entity.setUserName(user.getUserName());
            if (user.getPassword() != null)
                entity.setPassword(user.getPassword());
            entity.setImageUrl(user.getImageUrl());
            entity.setIntroduction(user.getIntroduction());
            // The create time is the moment the reply is handled, not a value from the server.
            entity.setCreateTime(DateUtils.formatDate(new Date(), ""));
            entity.setGender(user.getGender());
            entity.setAge(user.getAge());
            entity.setLocation(user.getLocation());
            entity.setLoginCount(user.getLoginCount());
            entity.setUserStatus(user.getUserStatus());
            entity.setDisplayName(user.getDisplayName());
            entity.setRemarks(user.getRemarks());
            entity.setBackground(user.getBackground());

            //delete old data first
            userInfoDao.deleteByEmail(email);

            // Runs after deleteByEmail, so the new entity takes the place of what that call
            // removed rather than sitting beside it.
            userInfoDao.addUser(entity);

            // save the current user's login session
            UserAccountService.getInstance().saveSession(context, user.getToken(), email);
        }
    }

}
