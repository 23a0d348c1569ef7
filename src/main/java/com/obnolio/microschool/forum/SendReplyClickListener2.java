/*
 * Send button of the topic list's reply box. It publishes the typed text through the owner's
 * publishComment4, using the topic id and comment id held in owner.replyComment.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class SendReplyClickListener2 implements View.OnClickListener {
	final ForumTopicListScreen owner;

	SendReplyClickListener2(ForumTopicListScreen screen) {
		owner = screen;
	}

	/**
	 * Sends non-blank input while online as a reply to the target chosen in showReplyLayout, then
	 * clears the input and hides the reply box.
	 */
	public void onClick(View v) {
		String text = owner.replyInput.getText().toString();
		if (!owner.isBlankText(text) && owner.isNetworkReady()) {
			// The content is stored on replyComment before publishing, so the reply target carries
			// the sent text.
			owner.replyComment.setContent(text);
			owner.publishComment4(owner.replyComment.getTopicId(), owner.replyComment.getId(), text);
			// The input is cleared only after a send; blank text or no network leaves both the
			// text and the box as they are.
			owner.replyInput.setText("");
			owner.hideKeyboard();
			owner.replyLayout.setVisibility(View.GONE);
		}
	}
}
