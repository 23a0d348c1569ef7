/*
 * Copies the long-pressed message's processed sender name through the fragment's copyText. The
 * chosen item index is ignored, so every entry does the same thing.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

import com.obnolio.microschool.message.MessageSummary;

class QuickMessageClickListener implements DialogInterface.OnClickListener
{
	final MessageLongClickListener parent;
	
	private final MessageSummary message;
	
	QuickMessageClickListener(MessageLongClickListener parent, MessageSummary message)
	{
		this.parent = parent;
		this.message = message;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		parent.adapter.fragment.copyText(parent.adapter.fragment.processText(message.getSenderName()));
	}

}
