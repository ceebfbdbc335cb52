package com.gi.realbetisbalompie.data;

/**
 * One gallery picture as read by Gson: its title, thumbnail and full-size picture URLs.
 */
public class GalleryData {

	private String title;
	private String thumbUrl;
	private String pictureUrl;

	public String getTitle() {
		return title;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}
}
