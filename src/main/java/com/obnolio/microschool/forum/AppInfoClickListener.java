/*
 * Click handler for a third-party app's launch button: it keeps the AppInfo it was built with, and
 * on click asks the forum list fragment to launch that app's id.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.thirdapp.AppInfo;

/**
 * 点击了第3方应用的启动按钮
 * 
 */
class AppInfoClickListener implements View.OnClickListener
{
	final ForumListFragment appCenter;
    private final AppInfo appInfo;
    
    AppInfoClickListener(final ForumListFragment appCenter, final AppInfo appInfo)
    {
    	this.appCenter = appCenter;
        this.appInfo = appInfo;
    }
    
    @Override
    public void onClick(View v)
    {
    	appCenter.launchApp(this.appInfo.appId);
    }
}
