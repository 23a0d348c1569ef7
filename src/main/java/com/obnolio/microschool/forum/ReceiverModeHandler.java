/*
 * Runs as the fragment's handler10 to collapse the selected-contacts panel. Message 1 unchecks and
 * relabels the toggle box and hides the panel with a slide-out. When selectedContacts is empty it
 * also posts message 2 to the same handler 500 ms later. Message 2 hides the toggle box itself.
 */
package com.obnolio.microschool.forum;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obnolio.microschool.AnimIds;
import com.obnolio.microschool.StringResources;

class ReceiverModeHandler extends Handler 
{
	final ReceiverSelectFragment fragment;

	ReceiverModeHandler(ReceiverSelectFragment receiverselectfragment)
	{
		fragment = receiverselectfragment;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 1:
			fragment.showSelectedCheckBox.setChecked(false);
			fragment.showSelectedCheckBox.setText(StringResources.show_selected_contact);
			fragment.unselectedContactLayout.setVisibility(View.GONE);
			Animation slideOutAnim = AnimationUtils.loadAnimation(fragment.context, 
					AnimIds.popup_anim_out);
			fragment.unselectedContactLayout.startAnimation(slideOutAnim);
			if(fragment.selectedContacts.size() <=0)
			{
				// The delay makes the box disappear after the slide-out has begun rather than at
				// once.
				fragment.handler10.sendEmptyMessageDelayed(2, 500);
			}
			break;

		case 2:
			fragment.showSelectedCheckBox.setVisibility(View.GONE);
			break;
		}
	}
}
