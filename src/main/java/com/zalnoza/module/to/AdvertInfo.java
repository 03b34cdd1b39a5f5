/*
 * Holds one advert entry: its title, link, description, image and sort order, and a type string
 * that names the ad network or picture advert. It is a Serializable bean with no logic of its own,
 * so callers read and set each field directly.
 */
package com.zalnoza.module.to;

import java.io.Serializable;

public class AdvertInfo implements Serializable {
	private String title;
	private String link;
	private String description;
	private ImageInfo image;
	/**
	 * Boxed Integer, so it stays null until set, unlike a primitive int that would default to 0.
	 */
	private Integer sortOrder;
	/** The ad network or kind: "inmobi", "google", or the name of a picture advert. */
	private String type;


	public void setDescription(String description) {
		this.description = description;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public Integer getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(Integer sortOrder) {
		this.sortOrder = sortOrder;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public ImageInfo getImage() {
		return image;
	}
	public void setImage(ImageInfo image) {
		this.image = image;
	}
}
