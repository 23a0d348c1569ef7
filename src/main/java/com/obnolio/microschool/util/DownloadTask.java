/*
 * All the work runs on whichever thread runs this Runnable: decode, write two webp files, read the
 * main one back, then one call to the callback with the bytes and the path.
 */
package com.obnolio.microschool.util;

import android.graphics.Bitmap;

import com.obnolio.microschool.model.UserManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Prepares one picked picture for sending: decodes the file (longer side at most 512, as chat
 * pictures), stores it as webp in the user's picture directory (with its preview) and reports the
 * encoded bytes and that file. The grid thumbnail stands in when the file cannot be decoded.
 */
public class DownloadTask implements Runnable {
	private final String path;
	private final Bitmap thumbnail;
	private final FileDownloadCallback callback;

	public DownloadTask(String path, Bitmap thumbnail, FileDownloadCallback callback) {
		this.path = path;
		this.thumbnail = thumbnail;
		this.callback = callback;
	}

	@Override
	public void run() {
		// 512 bounds the longer side; null means the file could not be decoded, and the thumbnail
		// is used instead.
		Bitmap bitmap = BitmapUtils.loadBitmap(path, 512);
		String dir = UserManager.getInstance().getImageDir();
		String name = NetworkUtil.getFileName(path) + ".webp";
		BitmapUtils.saveBitmap(bitmap != null ? bitmap : thumbnail, dir, name, 90);
		// the preview a sent chat picture shows, as sendImageMessage stores it
		BitmapUtils.saveBitmap(bitmap != null ? bitmap : thumbnail, dir, NetworkUtil.getThumbName(name), 90);
		// Local picture files carry a trailing "_", so the file just written is opened as name +
		// "_".
		File file = new File(dir, name + "_");
		byte[] data = new byte[(int) file.length()];
		try {
			FileInputStream in = new FileInputStream(file);
			in.read(data);
			in.close();
		} catch (IOException e) {
			// A read failure still reports to the callback, with null data and the same path.
			data = null;
		}
		callback.onDataFinished(data, file.getPath());
	}
}
