/*
 * Resets the top bar action button to its normal background whenever the popup closes, including
 * closes by an outside touch that never reach PopupButtonClickListener.
 */
package com.obnolio.microschool.forum;

import android.widget.PopupWindow.OnDismissListener;

import com.obnolio.microschool.DrawableIds;

class PopupDismissListener implements OnDismissListener
{
	final TopicListScreen screen;
	
	PopupDismissListener(TopicListScreen screen)
	{
		this.screen = screen;
	}

	public void onDismiss()
	{
		screen.topBar.getActionBtn().setBackgroundResource(DrawableIds.topbar_function_normal);       
	}
}
