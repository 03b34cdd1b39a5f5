/* Stand-in for Flurry's Tumblr PostListener. Not the real library. */
package com.flurry.android.tumblr;

public interface PostListener {
    void onPostSuccess(Long postId);

    void onPostFailure(String errorMessage);
}
