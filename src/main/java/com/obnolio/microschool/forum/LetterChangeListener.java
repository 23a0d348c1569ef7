/*
 * Jumps the search list to the first contact whose pinyin starts with the touched sidebar letter
 * and shows that letter in the overlay. Removing the pending hideTask before posting it again
 * keeps the overlay up until 1.5 seconds after the last change. A letter with no match (-1)
 * changes nothing.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.widget.LetterTouchListener;

class LetterChangeListener implements LetterTouchListener {
	final ContactSearchFragment owner;

	LetterChangeListener(ContactSearchFragment contactSearchFragment) {
		owner = contactSearchFragment;
	}

	@Override
	public void onLetterChanged(String letter) {
		int position = owner.adapter.getLetterPosition(letter);
		if (position != -1) {
			owner.listView.setSelection(position);
			owner.overlay.setText(letter);
			owner.overlay.setVisibility(View.VISIBLE);
			owner.handler3.removeCallbacks(owner.hideTask);
			owner.handler3.postDelayed(owner.hideTask, 1500L);
		}
	}
}
