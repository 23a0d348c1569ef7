/*
 * Stops the fragment's show-selected check box from opening while no contact is picked, and shows
 * a tip toast instead.
 */
package com.obnolio.microschool.forum;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;

class ContactCheckTouchListener implements android.view.View.OnTouchListener
{

	final ReceiverSelectFragment fragment;

	ContactCheckTouchListener(ReceiverSelectFragment receiverselectfragment)
	{
		fragment = receiverselectfragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		boolean actiondown = true;
		CheckBox openControl = (CheckBox) v;
		// Only a press (action 0) on an unchecked box with an empty selection returns true, which
		// consumes the touch so the box does not toggle.
		if(event.getAction() != 0 || fragment.selectedContacts.size() >=1 || openControl.isChecked())
			actiondown = false;
		else
			Toast.makeText(fragment.context, fragment.getString(StringResources.tip_no_selected_contacts), Toast.LENGTH_SHORT).show();			
		return actiondown;
	}
}
