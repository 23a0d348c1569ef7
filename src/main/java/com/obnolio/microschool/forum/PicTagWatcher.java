/*
 * Text watcher on the message input. When the input equals clipboard text that starts with PIC, it
 * sends the remainder after a delay and clears the input.
 */
package com.obnolio.microschool.forum;

import android.text.Editable;
import android.text.TextWatcher;

class PicTagWatcher implements TextWatcher {
	final MessageListScreen screen;

	PicTagWatcher(MessageListScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String message = s.toString();
		// A set recordingTimerActive flag swallows one change and is reset, so the next change is
		// checked normally.
		if (screen.recordingTimerActive) {
			screen.recordingTimerActive = false;
			return;
		}
		if (screen.hasClipboardText()) {
			// 判断是否为图片或者截屏
			String clip = screen.getClipboardText();

			// The whole input must equal the clipboard, ignoring case; for example, pasting
			// clipboard text PICabc alone sends abc.
			if (clip.equalsIgnoreCase(message)) {
				if (clip.length() >= "PIC".length()
						&& clip.substring(0, "PIC".length()).contains("PIC")) {// 图片
					clip = clip.substring("PIC".length());
					screen.sendTextAfterDelay(clip);
					screen.messageEdit.setText("");
				}
			}
		}

	}
}
