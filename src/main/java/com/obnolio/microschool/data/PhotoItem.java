/*
 * A mutable slot created with no arguments, so a new PhotoItem is the empty add slot until bytes
 * or a bitmap are set. Several setters are aliases: setBitmap and setThumbnail write the bitmap,
 * setBytes and setData write the bytes, and setFormat and setExtension write the suffix.
 */
package com.obnolio.microschool.data;

import android.graphics.Bitmap;

/**
 * One slot of the photos picked for a topic or a chat: the encoded image bytes, a bitmap for the
 * thumbnail grid, the file it came from and its suffix. An empty slot is the "add" button.
 */
public class PhotoItem {
	private Bitmap bitmap;
	private byte[] bytes;
	private String name;
	private String sourcePath;
	private String suffix = "";
	private boolean compressed;
	private boolean local;

	/**
	 * Either the bytes or the bitmap is enough, so a slot holding only a decoded bitmap also
	 * counts as filled; PhotoItemHolder uses this test to pick the photos to send.
	 */
	public boolean hasImage() {
		return bytes != null || bitmap != null;
	}

	// a filled slot is checked for sending and counts as uploaded into the topic
	public boolean isChecked() {
		return hasImage();
	}

	public boolean isUploaded() {
		return hasImage();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setThumbnail(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	public void setData(byte[] bytes) {
		this.bytes = bytes;
	}

	/** The encoded image that is sent for this slot. */
	public byte[] getThumbnailBytes() {
		return bytes;
	}

	/** The saved copy (name) if there is one, else the file the photo was taken from. */
	public String getPath() {
		// The saved copy takes precedence when set, so PhotoItemHolder.containsPath compares
		// against it rather than against the original file.
		return name != null ? name : sourcePath;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSourcePath(String path) {
		sourcePath = path;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setFormat(String format) {
		suffix = format;
	}

	public void setExtension(String extension) {
		// A leading dot is dropped, so ".jpg" and "jpg" both store "jpg"; a null extension throws.
		suffix = extension.startsWith(".") ? extension.substring(1) : extension;
	}

	public void setCompressed(boolean b) {
		compressed = b;
	}

	public void setLocal(boolean b) {
		local = b;
	}
}
