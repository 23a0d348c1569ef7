/*
 * Opens and closes the fragment's panel of selected contacts as its check box toggles. Checking
 * refreshes unselectedAdapter, relabels the box to its hide text, makes the panel visible and
 * plays the pop-in animation. Unchecking relabels the box to its show text, sets the panel to GONE
 * and plays the pop-out animation on it.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;

import com.obnolio.microschool.AnimIds;
import com.obnolio.microschool.StringResources;

class GroupCheckedChangeListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

	final ReceiverSelectFragment fragment;
	GroupCheckedChangeListener(ReceiverSelectFragment receiverselectfragment)
	{
		fragment = receiverselectfragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if(isChecked)
		{
			// The adapter is refreshed before the panel is made visible, so its list is redrawn
			// from current data before it shows.
			fragment.unselectedAdapter.notifyDataSetChanged();
			fragment.showSelectedCheckBox.setText(StringResources.hidden_selected_contact); 
			fragment.unselectedContactLayout.setVisibility(View.VISIBLE);
			Animation slideInAnim = AnimationUtils.loadAnimation(fragment.context, 
					AnimIds.popup_anim_in);
			fragment.unselectedContactLayout.startAnimation(slideInAnim);
		} else
		{
			fragment.showSelectedCheckBox.setText(StringResources.show_selected_contact);  
			fragment.unselectedContactLayout.setVisibility(View.GONE);
			Animation slideOutAnim = AnimationUtils.loadAnimation(fragment.context, 
					AnimIds.popup_anim_out);
			fragment.unselectedContactLayout.startAnimation(slideOutAnim);
		}
	}
}
