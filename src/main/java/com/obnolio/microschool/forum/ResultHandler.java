/*
 * Runs when the wait after submission ends. It closes the progress, shows the order-success dialog
 * only when the selection is not completed and no failure was recorded, and otherwise clears the
 * card fields when no failure was recorded.
 */
package com.obnolio.microschool.forum;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler
{
	final AccountRechargeMobileScreen owner;
	
	ResultHandler(AccountRechargeMobileScreen fragment)
	{
		owner = fragment;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		owner.dismissProgress();
		if (!owner.account.isCompleted()
				&& !owner.rechargeFailed)
		{
			owner.showOrderSuccessDialog();
		}
		if (!owner.rechargeFailed)
		{
			owner.cardNumberInput.setText("");
			owner.cardPwdInput.setText("");
		}
	}
}
