/*
 * Logs a user in: the request is posted off the main thread, and the response is parsed into a
 * UserJsonTO on the main thread. When its status is "1", the user is copied into a UserInfoEntity.
 * Any stored row with the same email is deleted and the new row inserted, then the token and email
 * are saved through UserAccountService. The callback receives the parsed user in every case,
 * whether it is null or has another status.
 */
package com.zalnoza.usertools.profile;

import android.content.Context;
import android.os.AsyncTask;

import com.zalnoza.database.FamesDatabaseHelper;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.dao.UserInfoDao;
import com.zalnoza.usertools.common.entity.UserInfoEntity;
import com.zalnoza.usertools.common.to.UserJsonTO;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.DateUtils;
import com.zalnoza.util.HttpUtil;

import java.util.Date;

public class UserLoginTask extends AsyncTask<String, Void, String> {
    
    private ResultCallback<UserJsonTO> callback;
    private Context context;
    
    @Override
    protected String doInBackground(String... args) {
        return request(args);
    }
    
    protected String request(String... args) {
        return HttpUtil.postJson(args[0], args[1]);
    }
    
    protected void handleResponse(String response) {
        super.onPostExecute(response);
        
        UserJsonTO user = HttpUtil.parseUser(response);
        
        // Only a non-null user whose status string is "1" triggers the local save.
        if (user != null && "1".equals(user.getStatus())) {
        
            // save the session
            FamesDatabaseHelper dbHelper = new FamesDatabaseHelper(context, null);
            
            // deleteByEmail opens and closes its own database, so the helper needs no explicit
            // close here.
            UserInfoDao userInfoDao = new UserInfoDao(dbHelper);
           
            // ID is not set on the new entity, and the token is not stored in it.
            UserInfoEntity entity = new UserInfoEntity();
            
            entity.setEmail(user.getEmail());
            entity.setUserName(user.getUserName());
            entity.setImageUrl(user.getImageUrl());
            entity.setPassword(user.getPassword());
            entity.setIntroduction(user.getIntroduction());
            // Creation time is the local time of this login, and because the row is replaced, it
            // changes at every login.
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
            userInfoDao.deleteByEmail(user.getEmail());
            
            // Deleting first keeps a single row per email, since addUser does not look for an
            // existing one; queryByEmail then finds this fresh row.
            userInfoDao.addUser(entity);
            
            String sessionToken = user.getToken();
            
            // save the current user's login session
            UserAccountService.getInstance().saveSession(context, sessionToken, user.getEmail());
            
        }
         
        // Runs after the save, so a listener can read the stored user and session.
        if (callback != null) {
            callback.notifyData(user);
        }
        
    }

    public UserLoginTask(Context context, ResultCallback<UserJsonTO> callback) {
        this.callback = callback;
        this.context = context;
    }
    
    @Override
    protected void onPostExecute(String result) {
        handleResponse(result);
    }
}
