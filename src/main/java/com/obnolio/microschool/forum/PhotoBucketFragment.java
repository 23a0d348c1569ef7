/*
 * Lists the device's photo folders (media buckets) so pictures can be picked. On first display,
 * with BookCache's chapter map empty, it checks that external storage is mounted and runs
 * LoadImagesTask on a new thread. That task fills a thumbnail map, groups JPEG and PNG images by
 * bucket id into the shared chapter map, and posts message 1. PhotoBucketHandler then turns the
 * map into BookInfo rows and installs the list adapter. If the map is already filled, the scan is
 * skipped and message 1 is posted at once.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.forum.adapter.BucketAdapter;
import com.obnolio.microschool.cache.BookCache;
import com.obnolio.microschool.cache.BookInfo;
import com.obnolio.microschool.cache.ChapterInfo;
import com.obnolio.microschool.cache.ImageCache;
import com.obnolio.microschool.cache.ThumbnailItem;
import com.obnolio.microschool.adapter.BaseFragment;
// util.ImageCache (the bitmap cache) is named in full below
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.TopBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoBucketFragment extends BaseFragment {
	BucketAdapter adapter;
	ListView listView;
	BookCache selectionManager;
	/**
	 * Replaced wholesale by the handler on each message 1; the click listener indexes it by list
	 * position, so it must stay in the adapter's order.
	 */
	List<BookInfo> buckets = new ArrayList<BookInfo>();
	// message 1 fills the list with the loaded buckets
	Handler handler = new PhotoBucketHandler(this);

	/**
	 * Turns each bucket-id entry into one BookInfo: the first ChapterInfo supplies cover,
	 * publisher, author and name, and the list size becomes status. Lists are never empty here,
	 * because loadImagesInfo creates each one with an item. An empty map returns null. Rows follow
	 * HashMap iteration order, not the query's date order.
	 */
	List<BookInfo> buildBuckets(HashMap<String, List<ChapterInfo>> images) {
		LogUtil.logDebug("dcc", "getBucketImages *");
		if (images.size() == 0) {
			return null;
		}

		List<BookInfo> buckets = new ArrayList<BookInfo>();
		for (Map.Entry<String, List<ChapterInfo>> image : images.entrySet()) {
			BookInfo bucket = new BookInfo();
			List<ChapterInfo> list = image.getValue();

			// Images are queried newest first, so index 0 is the most recently added picture of
			// that bucket.
			bucket.setCover(list.get(0).getUrl());
			bucket.setPublisher(list.get(0).getLocalPath());
			bucket.setStatus(list.size());
			bucket.setAuthor(list.get(0).getTitle());
			bucket.setName(list.get(0).getId() + "");
			buckets.add(bucket);
		}

		LogUtil.logDebug("dcc", "getBucketImages **");
		return buckets;
	}

	/**
	 * When external storage is not mounted it shows a short toast and does not scan; otherwise the
	 * media queries run off the calling thread.
	 */
	private void startLoading() {
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(engine.getHostActivity(), "没有插入存储卡", Toast.LENGTH_SHORT).show();
		} else {
			Thread thread = new Thread(new LoadImagesTask(this));
            thread.start();
		}
	}

	/**
	 * Thumbnail rows keyed by the id of the image they belong to; filled by loadThumbnailsMap, and
	 * a later row for the same image overwrites an earlier one.
	 */
	private HashMap<Integer, ThumbnailItem> thumbnailsMap = new HashMap<Integer, ThumbnailItem>();

	final void loadThumbnailsMap(){
		LogUtil.logDebug("dcc", "getThumbnailsMap()");
		Uri uri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
		Cursor cursor = engine.getHostActivity().getContentResolver().query(uri, null, null, null, MediaStore.Images.Thumbnails.IMAGE_ID + " ASC");

		while (cursor.moveToNext()) {
			String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Thumbnails._ID));
			int fileId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID));
			ThumbnailItem item = new ThumbnailItem(id, fileId, path);
			thumbnailsMap.put(fileId, item);
		}
		cursor.close();
		LogUtil.logDebug("dcc", "getThumbnailsMap() thumbnailsMap.size()=" + thumbnailsMap.size());
	}

	/**
	 * Queries only JPEG and PNG images, newest first by DATE_ADDED. Each image is appended as a
	 * ChapterInfo to the list for its bucket id in BookCache's chapter map, and the list is
	 * created on that bucket's first image. For example, three pictures from one folder become one
	 * list of three, with the newest at index 0.
	 */
	final void loadImagesInfo() {
		LogUtil.logDebug("dcc", "getImagesInfo() *");

		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI; // pictures
		Cursor cursor = engine.getHostActivity().getContentResolver().query(uri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_ADDED + " desc ");
		while (cursor.moveToNext()) {
			String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			LogUtil.logDebug("dcc", "path=" + path);

			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
			String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
			LogUtil.logDebug("dcc", "bucketId=" + bucketId + ", bucketName=" + bucketName);

            String thumbnailsPath = null;
			// The media _ID is the key into the thumbnail map. If the recorded thumbnail file no
			// longer exists, it is dropped, and the ChapterInfo gets none, although the stale path
			// is still logged.
			ThumbnailItem item = thumbnailsMap.get(id);
			if(item != null) {
                thumbnailsPath = item.getPath();
                if(!new File(thumbnailsPath).exists()) {
                    item = null;
                }
            }
			LogUtil.logDebug("dcc", "thumbnailsPath=" + thumbnailsPath);

			HashMap<String, List<ChapterInfo>> imageMap = selectionManager.getChapterMap();

			if (!imageMap.containsKey(bucketId)) {
				ChapterInfo photoItem = new ChapterInfo(id, path, item, bucketId, bucketName);
				List<ChapterInfo> list = new ArrayList<ChapterInfo>();
				list.add(photoItem);
				imageMap.put(bucketId, list);
			} else {
				ChapterInfo photoItem = new ChapterInfo(id, path, item, bucketId, bucketName);
				imageMap.get(bucketId).add(photoItem);
			}
		}
		cursor.close();
		LogUtil.logDebug("dcc", "getImagesInfo() **");
	}

	@Override
	public void initData(Bundle fragmentArgs) {

	}

	@Override
	public void onConnectionChanged(boolean isConnect) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(LayoutIds.bucket_list, container, false);

		TopBar topBar = (TopBar) rootView.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.forum_photo_browser);
		topBar.getRightBtn().setVisibility(View.GONE);
		topBar.getRightBtn().setText(StringResources.cancel);

		topBar.getLeftBtn().setOnClickListener(new PhotoBucketBackListener(this));

		listView = (ListView) rootView.findViewById(ViewIds.bucket_lv);
		selectionManager = BookCache.getInstance();
		// A filled map means an earlier scan's results are still cached, so the list is rebuilt
		// from them without querying again.
		if (selectionManager.getChapterMap().size() <= 0) {
			startLoading();
		} else {
			handler.sendEmptyMessage(1);
		}
		listView.setOnItemClickListener(new BucketItemClickListener(this));
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Empties the chapter map and both image caches so the next visit rescans, then shows the page
	 * BookCache reports as current after that clear.
	 */
	@Override
	public void disconnect() {
		selectionManager.clear();
        ImageCache.getInstance().clearDataAndRecycle();
        com.obnolio.microschool.util.ImageCache.getInstance().clearCache();
		engine.showScreen(BookCache.getInstance().getCurrentPage(), false);
	}
}
