/*
 * Button of the card recharge success dialog; it only dismisses the dialog and leaves the screen
 * as it is.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class CardDialogDismissListener implements DialogInterface.OnClickListener
{
	final AccountRechargeCardScreen owner;
	
	CardDialogDismissListener(AccountRechargeCardScreen fragment)
	{
		owner = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
		dialog.dismiss();
	}
}
