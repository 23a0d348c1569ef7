/*
 * Positive button of the mobile recharge confirmation: it sends the request, starts the
 * five-second result wait, then closes the dialog, in that order.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class ConfirmRechargeListener implements DialogInterface.OnClickListener
{
	final AccountRechargeMobileScreen owner;
	
	ConfirmRechargeListener(AccountRechargeMobileScreen fragment)
	{
		owner = fragment;
	}
	
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		owner.submitRecharge();
		owner.startWaitForResult();
		paramDialogInterface.dismiss();
	}
}
