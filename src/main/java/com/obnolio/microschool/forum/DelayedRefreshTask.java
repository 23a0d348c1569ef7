/*
 * Runs after the favorite request's delay: if the progress dialog is still shown, it closes it and
 * navigates with code 59.
 */
package com.obnolio.microschool.forum;

class DelayedRefreshTask implements Runnable
{
	final PopMenuClickListener menuListener;
	
	DelayedRefreshTask(PopMenuClickListener menuListener)
	{
		this.menuListener = menuListener;
	}
	
	@Override
	public void run() 
	{

		// If the progress is already gone, nothing happens.
		if (menuListener.screen.hasProgress())
		{
			menuListener.screen.dismissProgress();
			menuListener.screen.engine.navigateTo(59);
		}
	}
}
