/* Stand-in for Flurry's Tumblr PhotoPost: a picture (URL or file path) with caption and link. Not the real library. */
package com.flurry.android.tumblr;

public class PhotoPost {
    private final String image;
    private String caption;
    private String webLink;
    private PostListener postListener;

    public PhotoPost(String image) {
        this.image = image;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public void setPostListener(PostListener postListener) {
        this.postListener = postListener;
    }

    PostListener getPostListener() {
        return postListener;
    }
}
