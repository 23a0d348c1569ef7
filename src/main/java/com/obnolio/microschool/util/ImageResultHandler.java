/*
 * Handler that passes a worker's bitmap, carried in Message.obj, to the callback on the Looper
 * thread it was created on, together with the path given at construction.
 */
package com.obnolio.microschool.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ImageResultHandler extends Handler {

    ImageResultHandler(ImageCache imageCache, ImageCallback callback, String path) {
        this.callback = callback;
        this.path = path;
        this.imageCache = imageCache;
    }

    final ImageCache imageCache;
    private final ImageCallback callback;
    private final String path;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bitmap mBitmap = (Bitmap) msg.obj;

        callback.onImageLoaded(mBitmap, path);
    }
}
