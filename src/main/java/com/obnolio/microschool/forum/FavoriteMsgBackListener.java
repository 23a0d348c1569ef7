/*
 * Switches the engine to screen 59 when the favorite message list's left top-bar button is
 * clicked.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class FavoriteMsgBackListener implements View.OnClickListener{

	final FavoriteMsgListFragment fragment;
	
	FavoriteMsgBackListener(FavoriteMsgListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.engine.switchScreen(59);
	}
	
}
