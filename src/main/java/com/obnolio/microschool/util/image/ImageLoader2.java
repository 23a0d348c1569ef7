/*
 * Every request goes through load. A memory hit is shown at once; otherwise an ImageLoadTask
 * decodes on a shared worker and is posted back through this instance's main-thread handler to
 * show. The cache, the workers and the pending map are static, so all loader instances share them.
 * pending keeps the newest key per view, and show drops any result whose key no longer matches, so
 * a slow older request cannot overwrite a reused row.
 */
package com.obnolio.microschool.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.util.BitmapUtils;
import com.obnolio.microschool.util.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a picture in an ImageView: an http address (downloaded once into its local file,
 * NetworkUtil.toLocalPath), a "file://" address or a local path, decoded by BitmapUtils to fit
 * width x height (0 = full size). The default image (a drawable id, -1 = none) shows until the
 * picture is there and stays when it fails. When done, a ProgressBar held as the view's tag is
 * hidden and an ImageCallback under tag_fetch_finished_callback gets the bitmap (null on failure).
 */
public class ImageLoader2 {

	/**
	 * Three workers bound how many pictures download or decode at once; further tasks wait in the
	 * queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * 8 MiB of pixel memory, shared by every instance.
	 */
	private static final LruCache<String, Bitmap> memory = new BitmapMemoryCache(8 * 1024 * 1024);
	// the picture each view waits for, so a recycled row shows only its latest one
	private static final Map<ImageView, String> pending = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	private final Handler handler;

	public ImageLoader2(Context context) {
		// Results are posted to the main looper, because views may only be touched there.
		handler = new Handler(context.getMainLooper());
	}

	public void load(String url, ImageView view, int width, int height, int defaultRes) {
		// The size is part of the key, so one address at two sizes makes two entries; for example,
		// "a.jpg@100x100" and "a.jpg@0x0".
		String key = url + "@" + width + "x" + height;
		// Recorded before the cache check, so even a cache hit makes any older task still running
		// for this view stale.
		pending.put(view, key);
		Bitmap cached = memory.get(key);
		if (cached != null) {
			show(view, key, cached);
			return;
		}
		// Only positive ids are set, so 0 or -1 keeps whatever the view already shows.
		if (defaultRes > 0) {
			view.setImageResource(defaultRes);
		}
		// A bound needs both sides positive; otherwise it is null and the picture decodes at full
		// size.
		executor.execute(new ImageLoadTask(this, url, view, width > 0 && height > 0 ? new Point(width,
				height) : null, key));
	}

	public void loadImage(String url, ImageView view, int width, int height, int defaultRes) {
		load(url, view, width, height, defaultRes);
	}

	public void loadImage(String url, ImageView view, int defaultRes) {
		load(url, view, 0, 0, defaultRes);
	}

	public void display(String url, ImageView view, int width, int height, int defaultRes) {
		load(url, view, width, height, defaultRes);
	}

	public void display(String url, ImageView view, int defaultRes) {
		load(url, view, 0, 0, defaultRes);
	}

	public void displayImage(String url, ImageView view, int width, int height, int defaultRes) {
		load(url, view, width, height, defaultRes);
	}

	public void displayImage(String url, ImageView view, int defaultRes) {
		load(url, view, 0, 0, defaultRes);
	}

	/** Runs on a worker thread. */
	static Bitmap decode(String url, Point bound) {
		String path = url;
		if (url == null || url.equals("")) {
			return null;
		} else if (url.startsWith("file://")) {
			path = url.substring("file://".length());
		} else if (url.startsWith("http")) {
			path = download(url);
		}
		return path == null ? null : BitmapUtils.loadBitmap(path, bound);
	}

	/** The local file of an http picture, fetched when missing; null when that fails. */
	static String download(String url) {
		String path = NetworkUtil.toLocalPath(url);
		// When BitmapUtils knows no format for the suffix, the trailing "_" that toLocalPath
		// always adds is replaced by ".jpg_"; for example, ".../avatar7_" becomes
		// ".../avatar7.jpg_".
		if (BitmapUtils.detectFormat(path) == null) {
			// BitmapFactory reads the content, the suffix only has to be one BitmapUtils knows
			path = path.substring(0, path.length() - 1) + ".jpg_";
		}
		File file = new File(path);
		// An existing file is used without fetching. Bytes go to the "part" file, which is renamed
		// only after the whole body has been read, so an interrupted fetch never leaves a file
		// under the final name.
		if (!file.exists()) {
			File part = new File(path + "part");
			try {
				InputStream in = new URL(url).openStream();
				OutputStream out = new FileOutputStream(part);
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) >= 0;) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
			} catch (IOException e) {
				// On failure the partial file is deleted and null is returned, so decode gives
				// null and the default image stays.
				part.delete();
				return null;
			}
			part.renameTo(file);
		}
		return path;
	}

	final void post(Runnable r) {
		// The way back from a worker to the main thread for ImageLoadTask.
		handler.post(r);
	}

	/** Runs on the main thread. */
	final void show(ImageView view, String key, Bitmap bitmap) {
		// A missing or different key means the view has been given another picture since; the
		// stale result is neither shown nor cached.
		if (!key.equals(pending.get(view))) {
			return;
		}
		// After removal, a second result with the same key for this view finds no match and is
		// ignored.
		pending.remove(view);
		if (bitmap != null) {
			// Only non-null bitmaps are cached. A failure keeps the default image but still hides
			// the progress bar and tells the callback.
			memory.put(key, bitmap);
			view.setImageBitmap(bitmap);
		}
		if (view.getTag() instanceof ProgressBar) {
			((ProgressBar) view.getTag()).setVisibility(ProgressBar.GONE);
		}
		Object callback = view.getTag(ViewIds.tag_fetch_finished_callback);
		if (callback instanceof ImageCallback) {
			((ImageCallback) callback).onBitmapFetched(bitmap);
		}
	}
}
