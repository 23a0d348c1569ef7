/*
 * Switches the engine to screen 61 when the favorite message list's right top-bar edit button is
 * clicked.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class FavoriteEditClickListener implements View.OnClickListener{

	final FavoriteMsgListFragment fragment;
	
	FavoriteEditClickListener(FavoriteMsgListFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.engine.switchScreen(61);
	}
	
}
