/*
 * Unchangeable pair of addresses for one topic picture, thumbnail and full size, built from
 * forum_image_table rows.
 */
package com.obnolio.microschool.data;

/**
 * 话题图片：缩略图与原图地址。
 */
public class TopicImage {
	public final String thumbUrl;
	public final String imageUrl;

	public TopicImage(String thumbUrl, String imageUrl) {
		this.thumbUrl = thumbUrl;
		this.imageUrl = imageUrl;
	}

	/** The thumbnail, as the topic rows show it. */
	public String getUrl() {
		return thumbUrl;
	}
}
