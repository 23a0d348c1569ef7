/*
 * Handles the send button of the reply box: it checks the typed text, publishes it against the
 * draft replyComment, then clears the input, hides the keyboard and hides the box.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class SendReplyClickListener implements View.OnClickListener {
	final TopicDetailScreen owner;

	SendReplyClickListener(TopicDetailScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// isBlank itself shows the empty-message toast, so blank input just ends here with nothing
		// sent.
		if (!owner.isBlank(owner.replyInput.getText().toString())) {
			if (owner.isNetworkReady()) {
				// The text is stored on the draft so the publish response handler can cache the
				// finished comment with its content.
				owner.replyComment.setContent(owner.replyInput.getText()
						.toString());
				owner.publishComment3(owner.replyComment.getTopicId(),
						owner.replyComment.getId(), owner.replyInput.getText()
								.toString());
				owner.replyInput.setText("");
				owner.hideKeyboard();
				owner.replyPopupLayout.setVisibility(View.GONE);
			}
		}
	}
}
