/*
 * Handles the top bar's left button on the topic detail page: a click asks the screen's engine to
 * show screen 10.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class BackButtonListener2 implements View.OnClickListener {

    final TopicDetailScreen2 screen;

    BackButtonListener2(TopicDetailScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.engine.showScreen(10);
    }
}
