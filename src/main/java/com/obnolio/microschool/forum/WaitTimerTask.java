/*
 * Runs on the Timer thread after the five-second wait and hands the result step to ResultHandler
 * by message.
 */
package com.obnolio.microschool.forum;

import java.util.TimerTask;

class WaitTimerTask extends TimerTask
{
	final AccountRechargeMobileScreen owner;
	
	WaitTimerTask(AccountRechargeMobileScreen fragment)
	{
		owner = fragment;
	}	
	
	@Override
	public void run()
	{
		owner.resultHandler.sendEmptyMessage(0);
	}
}
