/* Stand-in for the Facebook SDK's FacebookCallback: outcome of a sign-in or a share. Not the real SDK. */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
