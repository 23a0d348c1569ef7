/*
 * Stand-in for the phone's media store (MediaStore.Images): the pictures (jpg, png) found under
 * the external storage at query time, newest first, with their folder as bucket; a picture's
 * uri opens its file (thumbnails are decoded from it, a camera writes it); scan_file gives a file's
 * picture uri; and the phone's notification sounds (audio).
 * Registered by Device.launch.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaProvider extends ContentProvider {

	private static final String[] TONES = { "Chime", "Ding", "Pebble" };
	private final Map<Long, File> scanned = new HashMap<Long, File>(); // files handed to scan_file, by id

	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * Selection, its arguments and the sort order are ignored, and picture rows always have these
	 * fixed columns whatever the projection, unlike Android's media store, which applies them.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		if (uri.getPathSegments().contains("audio")) { // the phone's own notification sounds (internal storage)
			String[] cols = projection != null ? projection : new String[] { "_id", "title", "title_key" };
			MatrixCursor a = new MatrixCursor(cols);
			boolean internal = uri.toString().startsWith(MediaStore.Audio.Media.INTERNAL_CONTENT_URI.toString());
			for (int i = 0; internal && i < TONES.length; i++) {
				if (uri.getLastPathSegment().matches("\\d+") && Integer.parseInt(uri.getLastPathSegment()) != i + 1) {
					continue;
				}
				Object[] row = new Object[cols.length];
				for (int j = 0; j < cols.length; j++) { // _id, the quoted base uri, else the title
					row[j] = cols[j].equals("_id") ? i + 1 : cols[j].startsWith("\"") ? cols[j].replace("\"", "") : TONES[i];
				}
				a.addRow(row);
			}
			return a;
		}
		if (!uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
			return new MatrixCursor(new String[] { "_id", "_data", "image_id" });
		}
		MatrixCursor c = new MatrixCursor(new String[] { "_id", "_data", "bucket_id", "bucket_display_name",
				"mime_type", "date_added" });
		List<File> files = new ArrayList<File>();
		scan(Environment.getExternalStorageDirectory(), files);
		files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
		String one = uri.getLastPathSegment(); // a picture's own uri lists that picture only
		for (File f : files) {
			File dir = f.getParentFile();
			if (one.matches("\\d+") && Math.abs(f.getPath().hashCode()) != Long.parseLong(one)) {
				continue;
			}
			c.addRow(new Object[] { Math.abs(f.getPath().hashCode()), f.getPath(),
					String.valueOf(dir.getPath().hashCode()), dir.getName(),
					f.getName().endsWith(".png") ? "image/png" : "image/jpeg", f.lastModified() / 1000 });
		}
		return c;
	}

	private void scan(File dir, List<File> out) {
		File[] list = dir.listFiles();
		for (int i = 0; list != null && i < list.length; i++) {
			String n = list[i].getName().toLowerCase();
			if (list[i].isDirectory()) {
				scan(list[i], out);
			} else if (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png")) {
				out.add(list[i]);
			}
		}
	}

	/** A picture's own uri (.../images/media/ID), which thumbnails are made from, opens its file (a camera writes it). */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		List<File> files = new ArrayList<File>(scanned.values());
		scan(Environment.getExternalStorageDirectory(), files);
		for (File f : files) {
			if (Math.abs(f.getPath().hashCode()) == ContentUris.parseId(uri)) {
				return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode));
			}
		}
		throw new FileNotFoundException(uri.toString());
	}

	/**
	 * "scan_file" (MediaStore.scanFile): the store keeps the file and gives back its picture uri, which
	 * opens it. A camera request of an app targeting below 30 has its file uri turned into it this way.
	 */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		// The method name and extras are ignored, so every call acts as a scan, unlike Android's
		// media store, which dispatches on the method.
		Bundle out = new Bundle(); // arg: the file's path
		scanned.put((long) Math.abs(arg.hashCode()), new File(arg));
		out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				Math.abs(arg.hashCode())));
		return out;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	/**
	 * Nothing is stored and null comes back, whereas Android's media store adds a row and returns
	 * its uri.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
