/*
 * Runnable that LetterChangedListener posts through handler8 to hide the letter overlay once the
 * delay has passed.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class OverlayHideTask2 implements Runnable {

    final GroupMemberListFragment fragment;

    OverlayHideTask2(GroupMemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.overlayText.setVisibility(View.GONE);
    }
}
