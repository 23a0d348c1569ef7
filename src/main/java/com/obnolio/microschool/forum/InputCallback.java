/*
 * Paste handler for the topic list's reply box. When the owner reports clipboard text, that text
 * is added to the reply input.
 */
package com.obnolio.microschool.forum;

import com.obnolio.microschool.widget.OnInsertListener;

class InputCallback implements OnInsertListener {
	final ForumTopicListScreen owner;

	InputCallback(ForumTopicListScreen screen) {
		owner = screen;
	}

	/**
	 * Appends clipboard text at the end of the reply, not at the cursor.
	 */
	public void onInsert() {
		if (owner.hasClipboardText()) {
			// getText returns the field's Editable, and append changes it in place before setText
			// writes the result back.
			owner.replyInput.setText(owner.replyInput.getText().append(owner.getClipboardText()));
		}
	}
}
