/*
 * Letter index listener: it scrolls the list to the first contact matching the touched letter and
 * briefly shows that letter in the overlay. Letters with no match leave everything unchanged.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.widget.LetterTouchListener;

class SearchListenerAdapter implements LetterTouchListener {
    final ContactFragment owner;

    SearchListenerAdapter(ContactFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onQueryChanged(String query) {
        int position = this.owner.contactAdapter.findPositionByLetter(query);
        if (position != -1) {
            this.owner.contactListView.setSelection(position);
            this.owner.overlayView.setText(query);
            this.owner.overlayView.setVisibility(View.VISIBLE);
            // The pending callback is removed before reposting, so a run of touches restarts the
            // 1.5 second wait instead of stacking several runs.
            this.owner.uiHandler.removeCallbacks(this.owner.refreshTask);
            this.owner.uiHandler.postDelayed(this.owner.refreshTask, 1500);
        }
    }
}
