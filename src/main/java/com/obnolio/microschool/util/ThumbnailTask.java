/*
 * Runnable run on ImageCache's pool that fetches the MediaStore mini thumbnail for an image id,
 * rotates it by the EXIF orientation of the file at path, and sends it through the handler. A
 * missing thumbnail sends a null message and is not cached. Otherwise the bitmap is sent and then
 * stored under the id's decimal string, the key loadNativeImage2 looks up.
 */
package com.obnolio.microschool.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

class ThumbnailTask implements Runnable {

    ThumbnailTask(ImageCache imageCache, Context context, long imageId, Handler handler, String path) {
        this.context = context;
        this.imageId = imageId;
        this.handler = handler;
        this.path = path;
        this.imageCache = imageCache;
    }

    final ImageCache imageCache;
    private final Context context;
    private final long imageId;
    private final Handler handler;
    private final String path;

    @Override
    public void run() {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // This runs on a pool thread, so the blocking MediaStore query stays off the caller's
        // thread.
        Bitmap mBitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),
                imageId, MediaStore.Images.Thumbnails.MINI_KIND, options);

        if (mBitmap == null) {
            Message message = handler.obtainMessage();
            message.obj = null;
            handler.sendMessage(message);
        } else {
            if (mBitmap != null) {
                LogUtil.logDebug("dcc",
                        "*** mBitmap.getWidth()=" + mBitmap.getWidth() + ", mBitmap.getHeight()="
                                + mBitmap.getHeight());

                // The angle is read from the full image file at path, not from the thumbnail.
                int degree = BitmapUtils.readExifRotation(path);
                if (degree > 0) {

                    Matrix matrix = new Matrix();
                    matrix.setRotate(degree);

                    Bitmap rotateBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
                            mBitmap.getHeight(), matrix, true);

                    if (rotateBitmap != null) {

                        // The unrotated thumbnail is released once the rotated copy replaces it,
                        // so the handler and the cache get the same single bitmap.
                        mBitmap.recycle();
                        mBitmap = rotateBitmap;
                    }
                }
            }

            Message message = handler.obtainMessage();
            message.obj = mBitmap;
            handler.sendMessage(message);

            imageCache.putCache(imageId + "", mBitmap);
        }
    }
}
