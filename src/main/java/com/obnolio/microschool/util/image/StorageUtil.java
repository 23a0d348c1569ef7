/*
 * Wraps File.getUsableSpace, which counts the bytes this process may still write and gives 0 when
 * the path names no volume.
 */
package com.obnolio.microschool.util.image;

import java.io.File;

/**
 * Free space on the volume of a directory.
 */
public class StorageUtil {

	/** Bytes this app may still write under dir. */
	public static long getAvailableSpace(File dir) {
		return dir.getUsableSpace();
	}

	public static long getAvailableSize(File dir) {
		return getAvailableSpace(dir);
	}
}
