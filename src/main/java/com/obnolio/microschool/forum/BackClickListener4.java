/*
 * Back button handler for the image browser; a click calls the screen's disconnect, which leaves
 * the browser.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class BackClickListener4 implements View.OnClickListener {

    final PublishImageBrowseScreen screen;

    BackClickListener4(PublishImageBrowseScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.disconnect();
    }

}
