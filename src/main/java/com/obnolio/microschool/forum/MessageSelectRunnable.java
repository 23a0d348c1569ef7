/*
 * Marks the given message as failed to send, then calls the chat screen's
 * onConnectionChanged(false).
 */
package com.obnolio.microschool.forum;

class MessageSelectRunnable implements Runnable {
    final MessageListScreen chatFragment;
	long messageId;
	
	public MessageSelectRunnable(MessageListScreen chatFragment, long messageId) {
		super();
		this.chatFragment = chatFragment;
		this.messageId = messageId;
	}

	public void run() {
		chatFragment.markSendFailed(messageId);
		
		chatFragment.onConnectionChanged(false);
	}
}
