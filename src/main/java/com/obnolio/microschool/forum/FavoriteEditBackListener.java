/*
 * Switches the engine to screen 60 when the left top-bar button of the favorite edit screen is
 * clicked.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class FavoriteEditBackListener implements View.OnClickListener 
{
	final FavoriteEditFragment fragment;
	
	FavoriteEditBackListener(FavoriteEditFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		fragment.engine.switchScreen(60);
	}

}
