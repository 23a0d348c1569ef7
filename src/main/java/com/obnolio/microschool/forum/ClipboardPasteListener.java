/*
 * Paste hook for the content editor that adds any clipboard text to the existing content.
 */
package com.obnolio.microschool.forum;

import com.obnolio.microschool.widget.OnInsertListener;

class ClipboardPasteListener implements OnInsertListener {

	final ForumPublishScreen owner;

	ClipboardPasteListener(ForumPublishScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onPaste() {
		if (owner.hasClipboardText()) {
			String text = owner.getClipboardText();
			// The pasted text goes at the end of the content, not at the cursor.
			owner.contentEditText.setText(owner.contentEditText.getText()
					.append(text));
		}
	}
}
