package com.obnolio.microschool.forum;

import android.view.View;

/**
 * Handles the button on the adapter's "no message today" tip row by navigating with code 9.
 */
class SendMsgClickListener implements View.OnClickListener {

	final TopicListAdapter3 adapter;
	
	SendMsgClickListener(TopicListAdapter3 adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) 
	{
		adapter.screen.engine.navigateTo(9);
	}
	
}
