/*
 * Handles a click on the back control of the add-favorite fragment by switching that fragment's
 * engine to screen 59.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ActionBarBackListener implements View.OnClickListener
{
	final AddFavoriteFragment fragment;
	
	ActionBarBackListener(AddFavoriteFragment parent)
	{
		this.fragment = parent;
	}
	
	@Override
	public void onClick(View v)
	{
		fragment.engine.switchScreen(59);
	}

}
