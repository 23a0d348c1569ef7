/*
 * Toggles the tapped row's message in the edit fragment's selection and redraws the list. It then
 * updates the select-all label and enables delete and sort only while at least one message is
 * selected.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.AdapterView;

import com.obnolio.microschool.message.MessageSummary;

class FavoriteEditItemClickListener implements AdapterView.OnItemClickListener
{
	
	final FavoriteEditFragment fragment;
	
	FavoriteEditItemClickListener(FavoriteEditFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
	{
		// The message is found from the position the same way the adapter finds it, so the toggled
		// object is the one whose checkbox gets drawn.
		long messageId = fragment.messageManager.getCurrentFavorite().getMessageId(position);
		MessageSummary selMessage = fragment.messageManager.getMessageById(messageId);
		if (fragment.selectedMessages.contains(selMessage)) {
			fragment.selectedMessages.remove(selMessage);
		} else {
			fragment.selectedMessages.add(selMessage);
		}
		
		// The redraw must come before the label and button updates, which only read the selection
		// and don't touch rows.
		fragment.onConnectionChanged(false);
		
		// 切换“全选”和“取消全选”
		if (fragment.messageManager.getCurrentFavorite().getMessageCount() == fragment.selectedMessages.size()) {
			fragment.selectAllBtn.setText("取消全选");
		} else {
			fragment.selectAllBtn.setText("全选");
		}
		
		// The delete and sort listeners also reject an empty selection with a toast, so these
		// enabled states only keep the buttons in step.
		if(fragment.selectedMessages.size() > 0) {
			fragment.deleteBtn.setEnabled(true);
			fragment.sortBtn.setEnabled(true);
		}
		else {
			fragment.deleteBtn.setEnabled(false);
			fragment.sortBtn.setEnabled(false);
		}
	}

    	
}
