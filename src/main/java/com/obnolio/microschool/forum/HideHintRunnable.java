/*
 * Runnable that hides the fragment's overlay view, which SearchListenerAdapter shows for a touched
 * letter.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class HideHintRunnable implements Runnable {
    final ContactFragment owner;

    HideHintRunnable(ContactFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        owner.overlayView.setVisibility(View.GONE);
    }
}
