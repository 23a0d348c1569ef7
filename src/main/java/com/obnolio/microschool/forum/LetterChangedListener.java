/*
 * Reacts to the side letter bar by jumping the member list to the first member under the touched
 * letter and briefly showing that letter in the overlay.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.widget.LetterTouchListener;

class LetterChangedListener implements LetterTouchListener {

    final GroupMemberListFragment fragment;

    LetterChangedListener(GroupMemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchingLetterChanged(final String s) {

        int position = fragment.indexAdapter.getPositionForLetter(s);

        // A letter with no match does nothing; otherwise any pending hide is cancelled and posted
        // again for 1500 ms, so the overlay stays up while the finger moves and goes 1.5 s after
        // the last change.
        if (position != -1) {
            fragment.memberListView.setSelection(position);

            fragment.overlayText.setText(s);
            fragment.overlayText.setVisibility(View.VISIBLE);
            fragment.handler8.removeCallbacks(fragment.hideOverlayTask);
            fragment.handler8.postDelayed(fragment.hideOverlayTask, 1500);
        }
    }

}
