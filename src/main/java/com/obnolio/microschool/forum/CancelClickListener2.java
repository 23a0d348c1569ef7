/*
 * Cancel handler for the photo save screen; a click opens screen 73 through its engine without
 * touching the photo holder.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {

    final PhotoSaveScreen screen;

    CancelClickListener2(PhotoSaveScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.engine.openScreen(73,
                false);
    }

}
