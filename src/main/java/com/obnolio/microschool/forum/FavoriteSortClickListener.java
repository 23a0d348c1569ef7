/*
 * Hands the edit fragment's selection to the MessageManager with open mode 2 and switches to
 * screen 59. It first checks that something is selected and that the network is ready.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;

class FavoriteSortClickListener implements View.OnClickListener
{

	final FavoriteEditFragment fragment;
	
	FavoriteSortClickListener(FavoriteEditFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		// This gives the same empty-selection tip as the delete button.
		if(fragment.selectedMessages == null || fragment.selectedMessages.size() <= 0) 
		{
			Toast.makeText(fragment.context, StringResources.favorite_select_item_tip, Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (!fragment.isNetworkReady())
		{
			return;
		}
		
		fragment.messageManager.setSelectedMessages(fragment.selectedMessages);
		// The mode is set to 2 alongside the selected messages before the screen switch.
		fragment.messageManager.setOpenMode((byte) 2);
		fragment.engine.switchScreen(59);
	
	}

}
