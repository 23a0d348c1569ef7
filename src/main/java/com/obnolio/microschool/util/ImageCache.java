/*
 * Process-wide singleton that serves MediaStore thumbnails by image id from an in-memory LRU cache
 * and loads misses on a three-thread pool. loadNativeImage2 returns a cached bitmap at once. On a
 * miss it returns null and queues a ThumbnailTask, which posts the result through an
 * ImageResultHandler to the callback and stores it with putCache.
 */
package com.obnolio.microschool.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v4.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageCache {

    private static ImageCache instance = new ImageCache();

    private LruCache<String, Bitmap> memoryCache;
    private ExecutorService executor;

    private ImageCache() {
        
        // A quarter of maxMemory() is passed to BitmapLruCache as its capacity.
        int memClass = (int) Runtime.getRuntime().maxMemory() / 4;
        memoryCache = new BitmapLruCache(this, memClass);

        executor = Executors.newFixedThreadPool(3);
    }
    
    private Bitmap getCached(String key) {

        Bitmap bmp = memoryCache.get(key);
        return bmp;
    }

    public static ImageCache getInstance() {
        return instance;
    }

    /**
     * The first bitmap stored under a key wins; later ones for that key, and null bitmaps, are
     * ignored.
     */
    final void putCache(String key, Bitmap bm) {

    	Bitmap cached = getCached(key);
        if (cached == null && bm != null) {
            memoryCache.put(key, bm);
        }
    }

    public Bitmap loadNativeImage2(final Context context, final long imageId, String path, Point point,
            ImageCallback callback) {
        LogUtil.logDebug("dcc", "loadNativeImage() , mPoint.x=" + point.x + ", mPoint.y=" + point.y
                + ", imageId=" + imageId);
        
        Bitmap mBitmap = getCached(imageId + "");
        if (mBitmap != null) {
            LogUtil.logDebug("dcc",
                    "&&& mBitmap.getWidth()=" + mBitmap.getWidth() + ", mBitmap.getHeight()="
                            + mBitmap.getHeight());
        }

        // Handler construction binds to the calling thread's Looper, so this must be called from
        // such a thread, and the callback runs there.
        final ImageResultHandler handler = new ImageResultHandler(this, callback, path);

        if (mBitmap == null) {
            executor.execute(new ThumbnailTask(this, context, imageId, handler, path));
        }

        return mBitmap;
    }

    public void clearCache() {
        memoryCache.evictAll();
    }
}
