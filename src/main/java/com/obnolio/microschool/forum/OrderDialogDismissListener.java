/*
 * Button of the order-success dialog that ResultHandler shows; it only dismisses the dialog.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class OrderDialogDismissListener implements DialogInterface.OnClickListener
{
	final AccountRechargeMobileScreen owner;
	
	OrderDialogDismissListener(AccountRechargeMobileScreen fragment)
	{
		owner = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
		dialog.dismiss();
	}
}
