/*
 * Posts a JSON request off the main thread via HttpUtil. On the main thread, it parses the
 * response into a UserJsonTO and passes it to the callback without saving anything locally. The
 * context argument is accepted but not stored.
 */
package com.zalnoza.usertools.profile;

import android.content.Context;
import android.os.AsyncTask;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.UserJsonTO;
import com.zalnoza.util.HttpUtil;

public class UserFetchTask extends AsyncTask<String, Void, String> {
    
    /**
     * Declared as a raw type, but the constructor only accepts a ResultCallback<UserJsonTO>.
     */
    private ResultCallback callback;
    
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
        
        callback.notifyData(user);
        
    }

    public UserFetchTask(Context context, ResultCallback<UserJsonTO> callback) {
        this.callback = callback;
    }
    
    @Override
    protected void onPostExecute(String result) {
        handleResponse(result);
    }
}
