/*
 * Delayed check that closes the about screen's progress if neither a reply nor a cancel has
 * arrived.
 */
package com.obnolio.microschool.forum;

class VersionCheckTimeout implements Runnable
{
	final AboutScreen owner;
	
	VersionCheckTimeout(AboutScreen fragment)
	{
		owner = fragment;
	}
	
	@Override
	public void run()
	{
		if (!owner.responded)
		{
			owner.dismissProgress();
		}
	}
}
