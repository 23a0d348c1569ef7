/*
 * Handles a tap on the avatar tip's set button by asking the owning screen's engine to show screen
 * 87.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.view.View.OnClickListener;

class AvatarTipClickListener implements OnClickListener {
	
	final TopicListScreen screen;
	
	AvatarTipClickListener(TopicListScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.engine.showScreen(87);
	}
}
