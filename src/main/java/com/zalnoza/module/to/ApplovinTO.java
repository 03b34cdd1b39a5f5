package com.zalnoza.module.to;

/**
 * One sponsored entry for the banner and the works and community lists (see AdvertManager). The
 * fields are read directly; each list copies the ones its rows show.
 */
public class ApplovinTO {
	public String title;
	public String description;
	public String content;
	public String sponsorName;
	public String userName;
	/** Banner and list pictures. */
	public String image;
	public String imageUrl;
	public String thumbnailUrl;
	public String youtubeThumbnailUrl;
	/** Sponsor icon. */
	public String iconUrl;
	public String userPhotoUrl;
	/** Where a tap goes; opened through AppLovinSdkUtils.openUrl. */
	public String clickUrl;
	public String event;
	public String youtubeUrl;
}
