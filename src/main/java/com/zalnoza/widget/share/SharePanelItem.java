package com.zalnoza.widget.share;

/**
 * One target in the share panel grid. The icon's drawable id also names the target (see
 * CustomSharePanel.onItemClicked).
 */
public class SharePanelItem {
    private int imageId;

    public SharePanelItem(int imageId) {
        this.imageId = imageId;
    }

    public int getImageId() {
        return imageId;
    }
}
