package com.zalnoza.module.community.to;

import java.io.Serializable;

/**
 * A selectable image entry with thumbnail URL, name and file path. It is Serializable and starts
 * unselected.
 */
public class ImageItem implements Serializable {
    public String thumbUrl;
    public String name;
    public String filePath;
    public boolean selected;

    public ImageItem() {
        this.selected = false;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
