/*
 * Timer task that, when run, sends an empty message with what 0 to the owning screen's
 * ResultHandler.
 */
package com.obnolio.microschool.forum;

import java.util.TimerTask;

class ResultTimerTask extends TimerTask
{
	final AccountRechargeMobileScreen owner;
	
	ResultTimerTask(AccountRechargeMobileScreen fragment)
	{
		owner = fragment;
	}
	
	@Override
	public void run()
	{
		owner.resultHandler.sendEmptyMessage(0);
	}
}
