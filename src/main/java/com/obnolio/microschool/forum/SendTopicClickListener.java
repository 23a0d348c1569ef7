/*
 * Click handler that first stops any playing message; a playingMessageId of -1 means none is
 * playing. It then opens screen 15 when the current conversation has a topic, or shows a short
 * toast when topicId is -1.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;

class SendTopicClickListener implements View.OnClickListener {
	final MessageListScreen screen;

	SendTopicClickListener(MessageListScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		if (screen.playingMessageId != -1) {
			screen.stopPlayingMessage();
		}
		if (screen.messageCache
				.getCurrentConversation().topicId == -1) {
			Toast.makeText(screen.context,
					StringResources.empty_topic_tip,
					Toast.LENGTH_SHORT).show();
		} else {
			screen.engine.showScreen(15);
		}
	}
}
