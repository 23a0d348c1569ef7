/*
 * Toggles the top bar's popup menu when the action button is tapped. If the menu is hidden, it
 * opens below the top bar and the button gets its pressed background. If the menu is showing, it
 * is dismissed and the button goes back to its normal background.
 */
package com.obnolio.microschool.forum;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.util.NetworkUtil;

class PopupButtonClickListener implements OnClickListener
{
	final TopicListScreen screen;
	
	PopupButtonClickListener(TopicListScreen screen)
	{
		this.screen = screen;
	}

	public void onClick(View view)
	{
		// Nothing happens until initPopupMenu has created popupWindow.
		if (screen.popupWindow != null)
		{
			if (!screen.popupWindow.isShowing())
			{
	    		// 重新获得topbar的位置
				NetworkUtil.hideSoftInput(screen.context);
				// The top bar's bottom edge is passed on each open so the stored position follows
				// layout changes.
				NetworkUtil.updateTopBarPosition(screen.context, screen.topBar.getBottom());
				int location[] = new int[2];
	    		view.getLocationOnScreen(location);
	    		// The y offset is the button's top on screen plus its height plus half the height
	    		// gap between bar and button. For example, a button at y=40 with height 60 in a
	    		// bar of height 80 gives 40+60+10=110, the bar's bottom edge.
	    		screen.popupWindow.showAtLocation(view, Gravity.RIGHT|Gravity.TOP, 0, location[1] + view.getHeight()+(screen.topBar.getHeight() - view.getHeight())/2);
				
				view.setBackgroundResource(DrawableIds.topbar_function_pressed);
			} else
			{
				screen.popupWindow.dismiss();
				
				view.setBackgroundResource(DrawableIds.topbar_function_normal);
			}
		}
	}
}
