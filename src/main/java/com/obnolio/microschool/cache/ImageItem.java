/*
 * One image entry with an id, a name, raw bytes and a decoded Bitmap; the bitmap is fixed at
 * construction, while name and data can be replaced. Only the int state, which starts at 0, is
 * read and written under the object's lock.
 */
package com.obnolio.microschool.cache;

import android.graphics.Bitmap;

public class ImageItem {
	private int id;
	private String name;
	private byte[] data;
	private Bitmap bitmap = null;
	private int state = 0;

	public ImageItem(int id, String name, byte[] data, Bitmap bitmap) {
		this.id = id;
		this.name = name;
		this.data = data;
		this.bitmap = bitmap;
	}

	public int getId() {
		return id;
	}

	public synchronized void setState(int isDown) {
		this.state = isDown;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public byte[] getData() {
		return data;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public synchronized int getState() {
		return state;
	}
}
