/*
 * Carries one advert as parsed from JSON: an image, a percent, a placement, a name and a click
 * URL. The child list holds nested adverts of the same type, so a single instance can describe a
 * tree of any depth.
 */
package com.zalnoza.usertools.common.to;

import java.io.Serializable;
import java.util.List;

public class AdvertJsonTO implements Serializable {
    
    private static final long serialVersionUID = 9002218520932348515L;
    
    private String image;
    
    /**
     * Boxed, so an unset percent stays null instead of zero, and unboxing it requires a null check
     * first.
     */
    private Integer percent;
    
    private String placement;
    
    private String name;
    
    private String clickUrl;
    
    /**
     * Self-typed list that starts as null, so callers check it before walking the tree.
     */
    private List<AdvertJsonTO> child;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getPercent() {
        return percent;
    }

    public void setPercent(Integer percent) {
        this.percent = percent;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public List<AdvertJsonTO> getChild() {
        return child;
    }

    public void setChild(List<AdvertJsonTO> child) {
        this.child = child;
    }

}
