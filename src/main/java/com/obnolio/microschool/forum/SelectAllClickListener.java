/*
 * Toggles between selecting every message of the current favorite and clearing the selection, then
 * redraws the list. It also sets the button label and enables delete and sort only while the
 * selection is non-empty.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.message.MessageSummary;

class SelectAllClickListener implements View.OnClickListener
{
	final FavoriteEditFragment fragment;
	
	SelectAllClickListener(FavoriteEditFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{	
		// A selection the same size as the message count counts as all selected, so the click
		// clears it. With 3 of 5 selected, for example, the loop adds the missing 2.
		if (fragment.messageManager.getCurrentFavorite().getMessageCount() != fragment.selectedMessages.size()) 
		{
			// adapter.getCount() returns the favorite's message count, so every position is
			// visited, and contains() keeps already selected messages from being added twice.
			for(int i = 0; i < fragment.adapter.getCount(); i++)
			{
				long messageId = fragment.messageManager.getCurrentFavorite().getMessageId(i);
				MessageSummary msg = fragment.messageManager.getMessageById(messageId);

				if (!fragment.selectedMessages.contains(msg))
				{
					fragment.selectedMessages.add(msg);
				}
			}
			fragment.selectAllBtn.setText("取消全选");
		}
		else
		{
			fragment.selectedMessages.removeAllElements();
			fragment.selectAllBtn.setText("全选");
		}
		
		// The redraw makes every checkbox reflect the new selection before the buttons are
		// updated.
		fragment.onConnectionChanged(false);
		
		if(fragment.selectedMessages.size() > 0) 
		{
			fragment.deleteBtn.setEnabled(true);
			fragment.sortBtn.setEnabled(true);
		}
		else {
			fragment.deleteBtn.setEnabled(false);
			fragment.sortBtn.setEnabled(false);
		}
	}

}
