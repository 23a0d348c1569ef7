/*
 * Receives a loaded bitmap, null if none, plus its path.
 */
package com.obnolio.microschool.util;

import android.graphics.Bitmap;

public interface ImageCallback {
    public void onImageLoaded(Bitmap bitmap, String path);
}
