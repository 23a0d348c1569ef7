/*
 * Runs a confirmed deletion of the edit fragment's selected messages from the current favorite,
 * then redraws the list and clears the selection. It leaves for screen 60 once the favorite holds
 * no messages.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class DeleteConfirmClickListener implements DialogInterface.OnClickListener
{

	final DeleteClickListener2 parent;
	
	DeleteConfirmClickListener(DeleteClickListener2 parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		
		parent.fragment.deleteFavoriteMessages(parent.fragment.messageManager.getCurrentFavorite(), parent.fragment.selectedMessages);
		parent.fragment.onConnectionChanged(false);
		// The selection is cleared only after deleteFavoriteMessages has gone through it, because
		// clearing it first would delete and send nothing.
		parent.fragment.selectedMessages.removeAllElements();
		if(parent.fragment.messageManager.getCurrentFavorite().getMessageCount() <= 0) {
			parent.fragment.engine.switchScreen(60);
		}
	
	}

}
