/*
 * Handles taps on the recharge screen's top-bar left button by asking that screen to open the page
 * it returns to.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class AccountRechargeBackListener implements View.OnClickListener {
    final AccountRechargeScreen screen;

    AccountRechargeBackListener(AccountRechargeScreen accountrechargescreen) {
    	screen = accountrechargescreen;
    }

    @Override
    public void onClick(View arg0) {
        screen.openRechargePage();
    }
}
