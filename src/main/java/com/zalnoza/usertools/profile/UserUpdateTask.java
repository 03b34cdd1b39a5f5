/*
 * Sends a profile update through AbstractUserTask. When the parsed response has status "1", it
 * fills in the stored current user's password from the response, but only if the stored password
 * is empty. Other fields of the stored row are left as they were, and the base class then passes
 * the parsed user to the callback.
 */
package com.zalnoza.usertools.profile;

import android.content.Context;
import android.text.TextUtils;

import com.zalnoza.database.FamesDatabaseHelper;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.dao.UserInfoDao;
import com.zalnoza.usertools.common.entity.UserInfoEntity;
import com.zalnoza.usertools.common.to.UserJsonTO;
import com.zalnoza.usertools.community.UserAccountService;

public class UserUpdateTask extends AbstractUserTask {
    
   
    public UserUpdateTask(Context context, ResultCallback<UserJsonTO> callback) {
        super(context, callback);
    }
   
    @Override
    protected void handleUser(UserJsonTO user) {
        
        if (user != null && "1".equals(user.getStatus())) {
            
            FamesDatabaseHelper dbHelper = new FamesDatabaseHelper(context, null);
            
            UserInfoDao userInfoDao = new UserInfoDao(dbHelper);
            
            UserInfoEntity currentUser = UserAccountService.getInstance().getCurrentUser(context);
            
            // A stored user whose password is null or empty takes the response's password and is
            // written back. One that already has a password is neither changed nor written.
            if (TextUtils.isEmpty(currentUser.getPassword())) {
                currentUser.setPassword(user.getPassword());
                
                userInfoDao.update(currentUser);
            }
            
        }
         
    }
    
}
