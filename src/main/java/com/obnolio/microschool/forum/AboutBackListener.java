/*
 * Back button handler for the about screen: a click asks the owning fragment's engine to go back.
 */
package com.obnolio.microschool.forum;

import android.view.View;

// 关于
class AboutBackListener implements View.OnClickListener
{
	final AboutScreen owner;
	
	AboutBackListener(AboutScreen fragment)
	{
		owner = fragment;
	}
	
	@Override
	public void onClick(View view)
	{
		owner.engine.goBack();
	}
}
