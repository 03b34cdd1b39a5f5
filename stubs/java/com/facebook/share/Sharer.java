/* Stand-in for the Facebook SDK's Sharer: holds the result type of a share. Not the real SDK. */
package com.facebook.share;

public interface Sharer {

    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }
    }
}
