/*
 * The defaults forward onTouchingLetterChanged to onLetterChanged to onQueryChanged, which does
 * nothing, so whichever one an implementation overrides receives the calls that enter above it.
 */
package com.obnolio.microschool.widget;

/**
 * Told by MyLetterListView which index letter the finger is on. The screens name the callback
 * differently; each overrides one of them.
 */
public interface LetterTouchListener {
	default void onTouchingLetterChanged(String letter) {
		onLetterChanged(letter);
	}

	default void onLetterChanged(String letter) {
		onQueryChanged(letter);
	}

	default void onQueryChanged(String letter) {
	}
}
