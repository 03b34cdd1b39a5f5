/*
 * Holds a titled list of ImageItem entries plus a type code that starts at 0.
 */
package com.zalnoza.module.community.to;

import java.util.List;

public class ImageGroup {
    public String title;
    public List<ImageItem> images;
    public int type;

    public ImageGroup() {
        this.type = 0;
    }
}
