/*
 * One shared holder of the publish screen's photo slots and draft text. The list starts with one
 * empty slot. getSelectedItems picks out the filled slots in slot order, and getImagePaths and
 * getImageSuffixes build parallel arrays from that same selection, so index i in both refers to
 * one photo. loadImages decodes missing bitmaps and sets loaded. reset, or setScanning(false),
 * returns everything to the starting state.
 */
package com.obnolio.microschool.data;

import android.graphics.BitmapFactory;

import com.obnolio.microschool.util.ImageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked for publishing (at most 9) and the topic draft. Filled slots come first and
 * an empty slot (the "add" button) ends the list while there is room; currentIndex is the slot
 * being filled or viewed.
 */
public class PhotoItemHolder {

	private static final PhotoItemHolder instance = new PhotoItemHolder();

	/**
	 * Final and returned directly, so callers add, remove and reorder slots in this list.
	 */
	private final List<PhotoItem> photos = new ArrayList<PhotoItem>();
	private int currentIndex = 0;
	private String draft = "";
	private boolean loaded = false;

	private PhotoItemHolder() {
		// The single empty slot is the add button, which is why getCount leaves it out.
		photos.add(new PhotoItem());
	}

	public static PhotoItemHolder getInstance() {
		return instance;
	}

	/** Frees the bitmap cache before a large image is cut. */
	public static void prepare() {
		ImageCache.getInstance().clearCache();
	}

	public static void clearCache() {
		ImageCache.getInstance().clearCache();
	}

	public List<PhotoItem> getPhotos() {
		return photos;
	}

	public List<PhotoItem> getItems() {
		return photos;
	}

	public List<PhotoItem> getSelectedItems() {
		List<PhotoItem> list = new ArrayList<PhotoItem>();
		for (PhotoItem p : photos) {
			if (p.hasImage()) {
				list.add(p);
			}
		}
		return list;
	}

	public int getCount() {
		// Counts only filled slots. With two photos plus the add slot the answer is 2; with nine
		// photos and no add slot it is 9.
		return getSelectedItems().size();
	}

	public int getPhotoCount() {
		return getCount();
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void selectItem(int index) {
		currentIndex = index;
	}

	public boolean containsPath(String path) {
		for (PhotoItem p : photos) {
			// equals is called on the argument, so a null path throws, while slots with no path
			// simply do not match.
			if (path.equals(p.getPath())) {
				return true;
			}
		}
		return false;
	}

	/** The encoded images to upload, in slot order. */
	public byte[][] getImagePaths() {
		List<PhotoItem> list = getSelectedItems();
		byte[][] images = new byte[list.size()][];
		for (int i = 0; i < images.length; i++) {
			// A slot filled only with a bitmap gives a null entry here, because only the bytes are
			// copied.
			images[i] = list.get(i).getBytes();
		}
		return images;
	}

	public byte[][] getImageArray() {
		return getImagePaths();
	}

	public String[] getImageSuffixes() {
		List<PhotoItem> list = getSelectedItems();
		String[] suffixes = new String[list.size()];
		for (int i = 0; i < suffixes.length; i++) {
			suffixes[i] = list.get(i).getSuffix();
		}
		return suffixes;
	}

	public String getDraft() {
		return draft;
	}

	public void saveDraft(String text) {
		draft = text;
	}

	public boolean hasLoaded() {
		return loaded;
	}

	/** Decodes the grid bitmaps of slots that only hold bytes. */
	public void loadImages() {
		for (PhotoItem p : photos) {
			if (p.getBitmap() == null && p.getBytes() != null) {
				// Only slots with bytes and no bitmap are decoded. A failed decode leaves the
				// bitmap null, and the slot still counts as filled because of its bytes.
				p.setBitmap(BitmapFactory.decodeByteArray(p.getBytes(), 0, p.getBytes().length));
			}
		}
		loaded = true;
	}

	/** Back to one empty slot and no draft. */
	public void reset() {
		photos.clear();
		photos.add(new PhotoItem());
		currentIndex = 0;
		draft = "";
		loaded = false;
	}

	/** The chat has sent the picked photos: they are dropped. */
	public void setScanning(boolean scanning) {
		// Passing true does nothing; only false clears the slots and the draft.
		if (!scanning) {
			reset();
		}
	}
}
