/*
 * Back button handler for the disclaimer screen; a click calls goBack on the owning fragment's
 * engine.
 */
package com.obnolio.microschool.forum;

import android.view.View;

// 免责
class AboutLawBackListener implements View.OnClickListener
{
	final AboutLawScreen owner;
	
	AboutLawBackListener(AboutLawScreen fragment)
	{
		owner = fragment;
	}
	
	@Override
	public void onClick(View view)
	{
		owner.engine.goBack();
	}
}
