/*
 * Handles a long press on a message row's content area. It logs the press, sets the owner screen's
 * keyboardShown flag, forwards a long click to the stored row view and consumes the event by
 * returning true.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.util.LogUtil;

class ContentLongClickListener implements View.OnLongClickListener
{

	final MessageListAdapter2 adapter;
	private final View contentView;

	ContentLongClickListener(MessageListAdapter2 adapter, View contentView)
	{
		this.adapter = adapter;
		this.contentView = contentView;
	}

	@Override
	public boolean onLongClick(View v)
	{
		LogUtil.logDebug("dcc", "holder.contentBox long click");
		adapter.owner.keyboardShown = true;
		contentView.performLongClick();
		return true;
	}
}
