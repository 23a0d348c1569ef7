/*
 * The single call through which DownloadTask hands over the encoded bytes (null when reading
 * failed) and the file path.
 */
package com.obnolio.microschool.util;

/**
 * Told when a file's bytes have been read; name is the file path.
 */
public interface FileDownloadCallback {
	public void onDataFinished(byte[] data, String name);
}
