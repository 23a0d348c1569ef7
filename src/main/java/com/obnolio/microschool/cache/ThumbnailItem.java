/*
 * Immutable record of one thumbnail, built once from its own id, its image's id and its path. Only
 * the path is read back.
 */
package com.obnolio.microschool.cache;

/**
 * A media-store thumbnail: its id, the id of the image it belongs to and its file path.
 */
public class ThumbnailItem {
	private final int id;
	private final int imageId;
	private final String path;

	public ThumbnailItem(int id, int imageId, String path) {
		this.id = id;
		this.imageId = imageId;
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
