/*
 * Each default forwards to the next name: onPaste to onInsert, onInsert to onAppend, onAppend to
 * onInputChanged, which does nothing. Overriding any one of them therefore also catches calls made
 * through every earlier name.
 */
package com.obnolio.microschool.widget;

/**
 * Told by MSEditText when the user pastes, so the screen can insert the clipboard text itself.
 * The screens name the callback differently; each overrides one of them.
 */
public interface OnInsertListener {
	default void onPaste() {
		onInsert();
	}

	default void onInsert() {
		onAppend();
	}

	default void onAppend() {
		onInputChanged();
	}

	default void onInputChanged() {
	}
}
