/*
 * Back button of the mobile recharge screen: it logs the engine reference, then calls goBack on
 * that engine.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.util.LogUtil;

class MobileBackListener implements View.OnClickListener
{
    final AccountRechargeMobileScreen owner;

    MobileBackListener(AccountRechargeMobileScreen fragment)
    {
        owner = fragment;
    }

    @Override
    public void onClick(View view)
    {
        LogUtil.logDebug("dcc","engine="+owner.engine);
        owner.engine.goBack();
    }
}
