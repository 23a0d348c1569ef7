/*
 * Save handler bound to the bitmap decoded in PhotoSaveScreen.onResume; a click passes that
 * bitmap, which may be null, to saveBitmapAsPhoto.
 */
package com.obnolio.microschool.forum;

import android.graphics.Bitmap;
import android.view.View;

class SaveClickListener2 implements View.OnClickListener {

    final PhotoSaveScreen screen;
    /**
     * Every resume binds a new listener, so this always holds the latest decoded bitmap.
     */
    private final Bitmap bitmap;

    SaveClickListener2(PhotoSaveScreen forumPhotoSaveScreen, Bitmap saveBitmap) {
        this.screen = forumPhotoSaveScreen;
        this.bitmap = saveBitmap;
    }

    @Override
    public void onClick(View v) {
        screen.saveBitmapAsPhoto(bitmap);
    }

}
