/*
 * On a long press of a text bubble, opens a dialog listing the fragment's menuItems, and
 * QuickMessageClickListener handles a pick for the same message.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.view.View;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.message.MessageSummary;

class MessageLongClickListener implements View.OnLongClickListener
{
	final MessageListAdapter adapter;
	
	private final MessageSummary message;
	
	MessageLongClickListener(MessageListAdapter adapter, MessageSummary message)
	{
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public boolean onLongClick(View view)
	{
		new AlertDialog.Builder(adapter.fragment.context).setTitle(StringResources.select_quick_message).setItems(
				adapter.fragment.menuItems, new QuickMessageClickListener(this, message)).show();
		// Returning false reports the long click as not consumed by this listener.
		return false;
	}

    	
}
