/*
 * Handles a tap on one row of the chat list. The row position, fixed when the listener is made, is
 * turned into a message of the current chat. Any other message that is playing is stopped. Then a
 * picture is shown in the screen's photo view, or a voice clip is played, toggled off or
 * downloaded again.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.message.Message2;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.util.image.ImageLoader2;

class MessageItemClickListener implements View.OnClickListener {
    final MessageListScreen chatFragment;
	int position;
	
	public MessageItemClickListener(MessageListScreen chatFragment, int position) {
		super();
		this.chatFragment = chatFragment;
		this.position = position;
	}

	public void onClick(View v) {
		if (position > 0) {

			// Header rows shift positions, so with one header, position 3 maps to messageList
			// index 2; positions of 0 or below do nothing.
			int index = position - chatFragment.messageListView.getHeaderViewsCount();
			Message2 msg = chatFragment.messageCache.getCurrentChat().messageList.get(index);

			// Tapping the message that is already playing skips this stop, so the audio branch
			// below can toggle it off.
			if (chatFragment.playingMessageId != msg.messageId) {
				chatFragment.stopPlayingMessage();
			}

			if (msg.messageType == 2) {
				chatFragment.photoView.setVisibility(View.VISIBLE);
				chatFragment.loadingBar.setVisibility(View.VISIBLE);
				chatFragment.photoView.setTag(chatFragment.loadingBar);
				ImageLoader2 loader = new ImageLoader2(chatFragment.context);
                // A non-blank tag is used as the image source ahead of the url. imageFileName gets
                // only a file name from the tag, but the whole resolved path in the fallback.
                if(msg.tag != null && !"".equals(msg.tag.trim())){                
                    loader.display(msg.tag, chatFragment.photoView, -1);
                    chatFragment.imageFileName = NetworkUtil.getFileName(msg.tag);
                }else {
                    loader.display(NetworkUtil.resolvePath(msg.url), chatFragment.photoView, -1);
                    chatFragment.imageFileName = NetworkUtil.resolvePath(msg.url);
                }          
			}
			else if (msg.messageType == 4) {
				// Audio plays only when flags is 100, meaning fully downloaded, and content holds
				// a path; otherwise the download starts again.
				if (msg.flags == 100  && msg.content != null) {
					LogUtil.debug("JXT", "click");		
					if (chatFragment.playingMessageId == msg.messageId) {
						chatFragment.stopPlayingMessage();					
					} else {
						chatFragment.stopPlayingMessage();
						chatFragment.playAudio(msg.messageId, msg.content);
					}
				} else {
			    	// content is passed as the local file path and senderName as the URL to fetch.
			    	DownloadThread t = new DownloadThread(
			    			chatFragment, msg.content, msg.senderName, msg.messageType, msg.messageId
			    		    );
			    	t.start();
					Toast.makeText(chatFragment.engine.getContext(), "重新下载，请稍后...", Toast.LENGTH_SHORT).show();
				}

			}
		}
	}
}
