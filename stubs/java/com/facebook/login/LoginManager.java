/*
 * Stand-in for the Facebook SDK's LoginManager (not the real SDK): a sign-in needs no Facebook app or
 * server. It answers at once with the identity named by the system property
 * "facebook.standin.identity" ("id|name|email", see StandInIdentity): the result goes, on the main
 * thread, through the registered CallbackManager to the app's FacebookCallback, after the token has
 * been made current.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.StandInIdentity;

import java.util.Collection;

public class LoginManager {

    private static final int REQUEST_CODE = 0xFB01;
    private static final String EXTRA_TOKEN = "standin.token";
    private static final String EXTRA_USER_ID = "standin.user_id";
    private static LoginManager instance;

    private CallbackManager callbackManager;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Every behaviour signs in the same way here. */
    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        return this;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    callback.onCancel();
                    return true;
                }
                AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_USER_ID));
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
                return true;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String userId = StandInIdentity.get()[0];
        final Intent data = new Intent().putExtra(EXTRA_TOKEN, "standin-token-" + userId).putExtra(EXTRA_USER_ID, userId);
        final CallbackManager target = callbackManager;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, data);
                }
            }
        });
    }
}
