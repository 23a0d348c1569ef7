/*
 * Static helpers with no state except topBarBottom. User paths come from the UserManager singleton
 * and resource lookups from the ScreenEngine activity, so those methods need both to be ready.
 * Most public names are forwarding aliases of a few workers: getImageUrl for addresses,
 * toLocalPath for local files, isSdCardAvailable for the card and PinyinUtil.toSortKey for keys. A
 * picture address from getImageUrl reaches ImageLoader2, which maps an http address through
 * toLocalPath to its cached file; toThumbnailPath gives the preview file beside it.
 */
package com.obnolio.microschool.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.inputmethod.InputMethodManager;

import com.obnolio.microschool.ArrayIds;
import com.obnolio.microschool.ScreenEngine;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.service.DownloadListener;
import com.obnolio.microschool.service.FileDownloader;
import com.obnolio.microschool.util.image.StorageUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Network and SD-card state, picture addresses and the local files they are kept in, date texts,
 * pinyin keys, the app version and the soft keyboard.
 *
 * Local files of pictures and voices end in "_" (BitmapUtils.saveBitmap(bitmap, dir, name) and the
 * downloaders write that name); a thumbnail sits beside its picture with the "s_" name prefix.
 */
public class NetworkUtil {

	/** Server of the pictures that are named by a bare name or user id. */
	static final String IMAGE_HOST = "http://img.school.example/";

	/** Bottom of the top bar when its menu was last opened. */
	public static int topBarBottom;

	/**
	 * Only an active network that reports isConnected counts; one that is still connecting counts
	 * as unavailable.
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * A forwarding alias. Each worker below has several such names, so a change to the worker
	 * reaches all of them.
	 */
	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	/**
	 * Reads the ScreenEngine activity instead of a passed context, so that activity must exist.
	 * Mobile data gives false even when connected.
	 */
	public static boolean isWifiConnected() {
		NetworkInfo info = ((ConnectivityManager) ScreenEngine.getInstance().getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isSdCardAvailable() {
		// Only MEDIA_MOUNTED counts, so a read-only card gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isSdcardAvailable() {
		return isSdCardAvailable();
	}

	public static boolean isSdCardMounted() {
		return isSdCardAvailable();
	}

	public static boolean isSdCardReady() {
		return isSdCardAvailable();
	}

	public static boolean isSdcardUsable() {
		return isSdCardAvailable();
	}

	public static void ensureDirExists(String path) {
		// mkdirs also creates missing parents, and an existing directory is left as it is.
		new File(path).mkdirs();
	}

	/** Where upgrade packages are downloaded. */
	public static String getDownloadDir() {
		// The directory is created as a side effect, so callers can write into it straight away.
		String dir = Environment.getExternalStorageDirectory() + "/Microschool/download/";
		ensureDirExists(dir);
		return dir;
	}

	/** The largest download that fits: the free space of the download directory. */
	public static int getMaxDownloadSize() {
		// Free space is a long, capped at Integer.MAX_VALUE so that a volume with more than about
		// 2 GB free still gives a positive int.
		return (int) Math.min(Integer.MAX_VALUE, StorageUtil.getAvailableSpace(new File(getDownloadDir())));
	}

	public static void downloadFile(String url, String path, DownloadListener listener, Context context,
			boolean encrypt) {
		// Nothing is returned; the progress and the outcome reach the listener.
		new FileDownloader(path, url, context, listener, encrypt).start();
	}

	/**
	 * Address of a picture or avatar. A bare name or user id is a picture of IMAGE_HOST; an http
	 * address or a local file stays as it is. The server keeps one picture per address, so thumb
	 * (thumbnail or full size) only changes the size the loader decodes.
	 */
	public static String getImageUrl(boolean thumb, String s) {
		// Null and empty give "", so optional fields can be passed straight through.
		if (s == null || s.equals("")) {
			return "";
		}
		// For example, "abc.jpg" becomes IMAGE_HOST plus "abc.jpg", while "/sdcard/a.jpg" and any
		// text starting with "http" (https included) come back unchanged.
		return s.startsWith("http") || s.startsWith("/") ? s : IMAGE_HOST + s;
	}

	public static String buildAvatarUrl(boolean thumb, String s) {
		return getImageUrl(thumb, s);
	}

	public static String getAvatarUrl(boolean thumb, String s) {
		return getImageUrl(thumb, s);
	}

	public static String getAvatarPath(boolean thumb, String s) {
		return getImageUrl(thumb, s);
	}

	public static String getFullAvatarPath(boolean thumb, String s) {
		return getImageUrl(thumb, s);
	}

	public static String buildCachePath(boolean thumb, String s) {
		return getImageUrl(thumb, s);
	}

	/**
	 * The local file of a picture or voice: for an http address or a bare file name the user's
	 * storage directory plus its file name, an absolute path as it is; either way ending in "_".
	 * Applying it again changes nothing.
	 */
	public static String toLocalPath(String s) {
		if (s == null || s.equals("")) {
			return "";
		}
		// Only values not starting with "/" move into the storage directory. The directory part of
		// an address is dropped, so two addresses with the same file name share one local file.
		if (!s.startsWith("/")) {
			// For example, an address ending in "/a/b.jpg" becomes the storage path followed by
			// "b.jpg", and then "b.jpg_".
			s = UserManager.getInstance().getStoragePath() + getFileName(s);
		}
		// "x_" stays "x_" and "x" becomes "x_".
		return s.endsWith("_") ? s : s + "_";
	}

	public static String getLocalPath(String s) {
		return toLocalPath(s);
	}

	public static String getCachedPath(String s) {
		return toLocalPath(s);
	}

	public static String getImagePath(String s) {
		return toLocalPath(s);
	}

	public static String toCacheName(String s) {
		return toLocalPath(s);
	}

	public static String toVoicePath(String s) {
		return toLocalPath(s);
	}

	public static String resolvePath(String s) {
		return toLocalPath(s);
	}

	public static String resolveUrl(String s) {
		return toLocalPath(s);
	}

	public static String normalizePath(String s) {
		return toLocalPath(s);
	}

	public static String convertPath(String s) {
		return toLocalPath(s);
	}

	public static String toFileUrl(String path) {
		return "file://" + path;
	}

	/** The text after the last "/". */
	public static String getFileName(String path) {
		// Without a "/", lastIndexOf gives -1 and the whole text is returned; a path ending in "/"
		// gives "".
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static String getSafeFileName(String path) {
		return getFileName(path);
	}

	/** The name a local file is sent under. */
	public static String toRemotePath(String localPath) {
		// Only the file name is sent, so a local "_" suffix goes with it.
		return getFileName(localPath);
	}

	public static String getThumbName(String name) {
		return "s_" + name;
	}

	public static String toThumbnailPath(String path) {
		int i = path.lastIndexOf('/') + 1;
		// For example, "/d/p.jpg_" gives "/d/s_p.jpg_"; the prefix goes on the file name, not on
		// the directory.
		return path.substring(0, i) + getThumbName(path.substring(i));
	}

	public static String getThumbnailPath(String path) {
		return toThumbnailPath(path);
	}

	public static String getTempFilePath(String name) {
		// The temp directory text is joined directly, so it must end with a separator for name to
		// land inside it.
		return UserManager.getInstance().getTempDir() + name;
	}

	public static String createTempName(String name) {
		return getTempFilePath(name);
	}

	public static String getFilePath(String name) {
		return UserManager.getInstance().getUserDir() + name;
	}

	public static String toPictureFile(String name) {
		return UserManager.getInstance().getImageDir() + name;
	}

	/** The day, "yyyy-MM-dd". */
	public static String format(Date date) {
		return formatDate(date, "yyyy-MM-dd");
	}

	/** Timeline label split on blanks: "M月 dd" (month, day) in this year, "yyyy M月 dd" before. */
	public static String formatDate(Date date) {
		// The current year is read before the calendar is moved to date, so the comparison is
		// between this year and the year of date.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		c.setTime(date);
		// Both Calendar.getInstance and SimpleDateFormat use the default time zone and locale.
		return formatDate(date, c.get(Calendar.YEAR) == year ? "M月 dd" : "yyyy M月 dd");
	}

	public static String formatDate(Date date, String pattern) {
		// A new SimpleDateFormat on each call, so any thread can use this.
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String formatTime(Date date, String pattern) {
		return formatDate(date, pattern);
	}

	/** "yyyy-MM-dd" of month 1-12 and day 1-31. */
	public static String formatDate(int year, int month, int day) {
		// The numbers are only zero-padded, never checked; for example, year 5, month 3, day 9
		// gives "0005-03-09".
		return String.format("%04d-%02d-%02d", year, month, day);
	}

	public static String formatMonthDay(int month, int day) {
		return String.format("%02d-%02d", month, day);
	}

	/** null when text does not match pattern. */
	public static Date parseDate(String text, String pattern) {
		try {
			// SimpleDateFormat is lenient by default, so an out-of-range field such as month 13
			// rolls over instead of giving null; only unreadable text gives null.
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/** Validity unit (0 day, 1 month, 2 year ...) as its name. */
	public static String getUnitText(byte unit) {
		// unit must be a valid index of the string array, or the lookup throws
		// ArrayIndexOutOfBoundsException.
		return ScreenEngine.getInstance().getActivity().getResources()
				.getStringArray(ArrayIds.array_recharge_card_unit_name)[unit];
	}

	/** The pinyin sort key of a name, see PinyinUtil.toSortKey. */
	public static String getPinyin(String name) {
		return PinyinUtil.toSortKey(name);
	}

	public static String toPinyin(String name) {
		return PinyinUtil.toSortKey(name);
	}

	public static String getSortKey(String name) {
		return PinyinUtil.toSortKey(name);
	}

	/** The number s, 0 when s is not a number. */
	public static int parseId(String s) {
		try {
			// Parsing as a long lets values above Integer.MAX_VALUE clamp to it instead of
			// failing. s must not be null, and " 12 " gives 12.
			return (int) Math.min(Long.parseLong(s.trim()), Integer.MAX_VALUE);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			// A missing package gives "" instead of an exception.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static void hideSoftInput(Context context) {
		// Only an Activity has a focused view whose window token the keyboard is bound to; other
		// contexts, or an activity without focus, do nothing.
		if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
			((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					((Activity) context).getCurrentFocus().getWindowToken(), 0);
		}
	}

	public static void updateTopBarPosition(Context context, int bottom) {
		// Only bottom is stored; context is not used.
		topBarBottom = bottom;
	}
}
