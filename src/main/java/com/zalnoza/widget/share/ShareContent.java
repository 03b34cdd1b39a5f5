/*
 * Mutable holder for what a single share carries: title, description, link, image URL, per-target
 * texts and two display modes. CustomShare switches on the content mode, which defaults to link,
 * to choose how each target shares. SharepanelAdapter reads the panel mode, which defaults to
 * Normal, to color item titles. Nothing is validated, and unset strings stay null.
 */
package com.zalnoza.widget.share;

import android.graphics.Bitmap;

public class ShareContent {
    private String shareContentTitle;
    private String shareContentDescription;
    private String shareContentURL;
    private Bitmap shareContentImage;
    private String shareContentImageURL;
    private SharePanelMode sharePanelMode = SharePanelMode.Normal;
    private String sharePinDescription;
    private String username;
    private String workid;
    private String shareTwrDescription;
    /**
     * CustomShare reads this public field directly. Any non-empty value makes Twitter link sharing
     * and the chooser target's text and link modes attach the bundled logo instead of the
     * per-share image.
     */
    public String shareType;

    public SharePanelMode getSharePanelMode() {
        return sharePanelMode;
    }

    public void setSharePanelMode(SharePanelMode sharePanelMode) {
        this.sharePanelMode = sharePanelMode;
    }

    private boolean isConfigurationLandsacpe = false;

    public boolean isConfigurationLandsacpe() {
        return isConfigurationLandsacpe;
    }

    public void setConfigurationLandsacpe(boolean configurationLandsacpe) {
        isConfigurationLandsacpe = configurationLandsacpe;
    }

    /**
     * Normal gives the panel's item titles the color_c9 color, and Black gives them white.
     */
    public enum SharePanelMode {
        Normal,
        Black
    }



    public String getShareContentTitle() {
        return shareContentTitle;
    }

    public void setShareContentTitle(String shareContentTitle) {
        this.shareContentTitle = shareContentTitle;
    }

    public String getShareContentURL() {
        return shareContentURL;
    }

    public void setShareContentURL(String shareContentURL) {
        this.shareContentURL = shareContentURL;
    }

    /**
     * Only the Facebook link share reads this, using it as the preview image URL.
     */
    public String getShareContentImageURL() {
        return shareContentImageURL;
    }

    public void setShareContentImageURL(String shareContentImageURL) {
        this.shareContentImageURL = shareContentImageURL;
    }

    public String getShareContentDescription() {
        return shareContentDescription;
    }

    public void setShareContentDescription(String shareContentDescription) {
        this.shareContentDescription = shareContentDescription;
    }

    public Bitmap getShareContentImage() {
        return shareContentImage;
    }

    public void setShareContentImage(Bitmap shareContentImage) {
        this.shareContentImage = shareContentImage;
    }

    /**
     * Selects the branch taken in CustomShare.shareTo, though not every target handles every mode.
     */
    public enum ShareContentMode {
        link,
        photo,
        text
    }

    private ShareContentMode shareContentMode = ShareContentMode.link;

    public ShareContentMode getShareContentMode() {
        return shareContentMode;
    }

    public void setShareContentMode(ShareContentMode shareContentMode) {
        this.shareContentMode = shareContentMode;
    }

    public void setSharePinDescription(String sharePinDescription) {
        this.sharePinDescription = sharePinDescription;
    }

    public String getSharePinDescription() {
        return sharePinDescription;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getWorkid() {
        return workid;
    }

    public void setWorkid(String workid) {
        this.workid = workid;
    }

    /**
     * Every Twitter mode uses this as the tweet text instead of the title and description.
     */
    public String getShareTwrDescription() {
        return shareTwrDescription;
    }

    public void setShareTwrDescription(String shareTwrDescription) {
        this.shareTwrDescription = shareTwrDescription;
    }
}
