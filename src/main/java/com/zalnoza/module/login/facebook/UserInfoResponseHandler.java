/*
 * Sorts the backend registration reply. Status "1" counts as success, and the reply goes to the
 * listener unchanged. A null reply or any other status becomes a failure built from the reply's
 * message map.
 */
package com.zalnoza.module.login.facebook;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.UserJsonTO;

import java.util.Map;

class UserInfoResponseHandler implements ResultCallback {

    final FacebookProfileLoader loader;

    UserInfoResponseHandler(FacebookProfileLoader loader) {
        this.loader = loader;
    }

    @Override
    public void notifyData(Object data) {
        UserJsonTO userJSON = (UserJsonTO) data;

        handleServerResponse(userJSON);

    }

    public void handleServerResponse(UserJsonTO userJsonTO) {

        try {

            if (userJsonTO == null || !"1".equals(userJsonTO.getStatus())) {
                String emailFromServer = "";
                String passwordFromServer = "";
                // These empty strings remain when the reply or its map is missing. Keys absent
                // from a present map come back as null from get.
                String mResult = "";

                if (userJsonTO != null) {
                    Map<String, String> userInfoMap = userJsonTO.getMessageMap();
                    if (userInfoMap != null) {
                        emailFromServer = userInfoMap.get("email");
                        passwordFromServer = userInfoMap.get("password");
                        mResult = userInfoMap.get("result");
                    }
                }

                loader.notifyLoginResult(emailFromServer, passwordFromServer, mResult);

            } else {
                loader.listener.onLoginSuccess(userJsonTO);
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onRequestFailed(Exception e) {

    }
}
