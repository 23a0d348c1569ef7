/*
 * On click, empties the message input of a MessageListScreen and passes state 2 with false to the
 * screen's engine.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener  {
    final MessageListScreen chatFragment;
    
    ClearInputClickListener(MessageListScreen chatFragment) {
		super();
		this.chatFragment = chatFragment;
	}
	
	public void onClick(View v) {
		chatFragment.messageEdit.setText("");
		chatFragment.engine.setState(2, false);
	}
}
