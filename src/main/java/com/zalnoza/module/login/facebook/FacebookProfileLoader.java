/*
 * Turns the current SDK session into a backend login. fetchProfile reads the user id and requests
 * /me, and ProfileRequestCallback hands the reply to handleProfile. That method builds a user
 * name, starts the avatar download and registers the user with the backend.
 * UserInfoResponseHandler receives the backend reply and calls either the listener's success
 * method or notifyLoginResult. The avatar download runs alongside the registration and only stores
 * a file path in preferences.
 */
package com.zalnoza.module.login.facebook;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.internal.ImageDownloader;
import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;
import com.zalnoza.util.FileHelper;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.util.PrefsStore;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.usertools.common.entity.UserInfoEntity;
import com.zalnoza.usertools.common.to.UserJsonTO;

public class FacebookProfileLoader {

    private int avatarWidth = 100;
    private int avatarHeight = 100;

    private Context context;
    /**
     * Package-visible so that the callback classes can report to it directly.
     */
    LoginResultListener listener;

    /**
     * The only download whose response is accepted. It is replaced on each download and cleared
     * once its response arrives.
     */
    private ImageRequest avatarRequest;
    private String fbUserId;
    private String email;
    private String userName;

    public interface LoginResultListener {
        void onLoginSuccess(UserJsonTO userTO);

        void onLoginError(FbLoginResult result);
    }

    public FacebookProfileLoader(Context context, LoginResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void fetchProfile() {

        // Needs a current access token, which FacebookSessionCallback sets or checks before this
        // point.
        fbUserId = AccessToken.getCurrentAccessToken().getUserId();
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me", null, HttpMethod.GET,
                new ProfileRequestCallback(this)).executeAsync();
        Profile.fetchProfileForCurrentAccessToken();
    }

    void handleProfile(FacebookProfile facebookProfile) {

        if (facebookProfile != null) {
            email = facebookProfile.getEmail();
            String firstName = facebookProfile.getFirstName();
            if (firstName == null) {
                firstName = "";
            }
            String lastName = facebookProfile.getLastName();
            if (lastName == null) {
                lastName = "";
            }
            // The names are joined without a separator, and then all spaces are removed. For
            // example, "Ann Marie" plus "Lee" gives "AnnMarieLee". The profile's user name is used
            // only when both parts are missing or empty.
            userName = firstName + lastName;
            if (userName == null || "".equals(userName)) {
                userName = facebookProfile.getUserName();
            }

            if (userName != null) {
                userName = userName.replaceAll(" ", "");
                userName = userName.trim();
            }

            // The download and the registration both start here, so the avatar may be saved before
            // or after the backend answers.
            downloadAvatar(fbUserId);

            saveUser(email, fbUserId, userName);

        }
    }

    private void saveUser(String email, String fbUserId, String userName) {
        UserInfoEntity entity = new UserInfoEntity();
        entity.setEmail(email);
        entity.setFbAccount(fbUserId);
        entity.setUserName(userName);

        UserAccountService.getInstance().registerWithFacebook(context, entity, new UserInfoResponseHandler(this));
    }

    /**
     * Reports only through onLoginError. It combines the profile fields held by this loader with
     * the server's email, password and result code.
     */
    void notifyLoginResult(String serverEmail, String password, String result) {
        FbLoginResult fbLoginResult = new FbLoginResult();
        fbLoginResult.setEmail(this.email);
        fbLoginResult.setFbAccountId(this.fbUserId);
        fbLoginResult.setUserName(this.userName);

        fbLoginResult.setServerEmail(serverEmail);
        fbLoginResult.setPassword(password);
        fbLoginResult.setResult(result);
        listener.onLoginError(fbLoginResult);
    }


    private void downloadAvatar(String userId) {
        ImageRequest request = new ImageRequest.Builder(context,
                ImageRequest.getProfilePictureUri(userId, avatarWidth, avatarHeight))
                .setAllowCachedRedirects(true).setCallerTag(this)
                .setCallback(new AvatarRequestCallback(this))
                .build();

        // Cancels any earlier download that is still pending, so only the newest response is kept.
        if (avatarRequest != null) {
            ImageDownloader.cancelRequest(avatarRequest);
        }
        avatarRequest = request;
        ImageDownloader.downloadAsync(request);
    }


    void onAvatarDownloaded(ImageResponse response) {
        // The identity check drops responses for cancelled or replaced requests.
        if (response.getRequest() == avatarRequest) {
            avatarRequest = null;
            Bitmap bitmap = response.getBitmap();
            if (response.getError() == null && bitmap != null) {

                String filePath = ImageLoadHelper.saveBitmap(bitmap, FileHelper.getPhotoFile(context, fbUserId));

                if (filePath != null) {
                    // Stored only when the download succeeded and the bitmap was written.
                    // Otherwise the saved path is left as it was.
                    PrefsStore.put(context, "userProfileAvatar", filePath);
                }
            }

        }
    }

}
