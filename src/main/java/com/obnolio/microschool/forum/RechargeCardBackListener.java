/*
 * Back button of the card recharge screen; it calls returnToAccount, the same exit a disconnect
 * takes.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class RechargeCardBackListener implements View.OnClickListener
{
	final AccountRechargeCardScreen owner;
	
	RechargeCardBackListener(AccountRechargeCardScreen paramFragment)
	{
		this.owner = paramFragment;
	}
	
	@Override
	public void onClick(View paramView)
	{
		this.owner.returnToAccount();
	}
}
