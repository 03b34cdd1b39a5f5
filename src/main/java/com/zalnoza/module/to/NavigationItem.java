package com.zalnoza.module.to;

/**
 * One works navigation entry: a shown title, an optional icon and the key that names the page
 * ("works_sort_illustration", "works_sort_popular"...). Text/tag are the same values under the
 * names the radio-button screens use.
 */
public class NavigationItem {
	private String title;
	private int iconRes;
	private String key;

	public NavigationItem(String title, int iconRes, String key) {
		this.title = title;
		this.iconRes = iconRes;
		this.key = key;
	}

	public NavigationItem(String title, String key) {
		this(title, 0, key);
	}

	public String getTitle() {
		return title;
	}

	public int getIconRes() {
		return iconRes;
	}

	public String getKey() {
		return key;
	}

	public String getText() {
		return title;
	}

	public String getTag() {
		return key;
	}
}
