/*
 * Negative button of the mobile recharge confirmation dialog: it only dismisses the dialog, so
 * nothing is submitted.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class CancelDialogListener3 implements DialogInterface.OnClickListener
{

	final AccountRechargeMobileScreen owner;
	
	CancelDialogListener3(AccountRechargeMobileScreen fragment)
	{
		owner = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
		dialog.dismiss();
	}
}
