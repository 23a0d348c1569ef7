/*
 * Handles the input widget's insert callback for MessageListScreen. It sets recordingTimerActive,
 * and then, if the clipboard holds text, either passes that text on for delayed sending or appends
 * it to the message field.
 */
package com.obnolio.microschool.forum;

import com.obnolio.microschool.widget.OnInsertListener;

class PicPrefixCallback implements OnInsertListener {
	final MessageListScreen fragment;

	PicPrefixCallback(MessageListScreen fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onInputChanged() {
		fragment.recordingTimerActive = true;
		if (fragment.hasClipboardText()) {
			String msg = fragment.getClipboardText();
			// text starting with the "PIC" prefix is handed on without the prefix
			if (msg.length() >= 3
					&& msg.substring(0, 3).contains("PIC")) {
				fragment.sendTextAfterDelay(msg.substring(3));
			} else {
				fragment.messageEdit.setText(fragment.messageEdit.getText()
						.append(msg));
			}
		}
	}
	
}
