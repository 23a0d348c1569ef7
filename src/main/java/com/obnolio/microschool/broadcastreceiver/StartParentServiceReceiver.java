/*
 * Broadcast receiver that picks a service class from the intent action and starts it through
 * Context.startService only when ActivityManager reports no running service with that class name,
 * so repeated broadcasts don't issue duplicate start requests.
 */
package com.obnolio.microschool.broadcastreceiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obnolio.microschool.service.MessageServiceImpl;
import com.obnolio.microschool.service.MessageServiceParent;

import java.util.List;

/**
 * Starts the build's message service (MessageServiceImpl for the teacher's alarm action,
 * MessageServiceParent otherwise) unless that service is already running.
 */
public class StartParentServiceReceiver extends BroadcastReceiver {

	//判断服务是否开启
    public boolean isServiceRunning(Context mContext,String className) {  
        boolean isRunning = false;  
        ActivityManager activityManager = (ActivityManager)  
                mContext.getSystemService(Context.ACTIVITY_SERVICE);  
        List<ActivityManager.RunningServiceInfo> serviceList  
                = activityManager.getRunningServices(Integer.MAX_VALUE);  
        // An empty list means nothing can match, so the result is false without scanning.
        if (!(serviceList.size() > 0)) {  
            return false;  
        }  
        for (int i = 0; i < serviceList.size(); i++) 
        {  
            // Compares fully qualified class names, which is why onReceive passes Class.getName().
            if (serviceList.get(i).service.getClassName().equals(className)) 
            {  
                isRunning = true;  
                break;  
            }  
        }  
        return isRunning;  
    } 

	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// The teacher build's alarm sends START_TEACHER_SERVICE, the parent build's START_PARENT_SERVICE.
		Class<?> service = "com.obnolio.microschool.action.START_TEACHER_SERVICE".equals(intent.getAction())
				? MessageServiceImpl.class : MessageServiceParent.class;
		// A null or unknown action falls to MessageServiceParent because equals is called on the
		// constant; the running check then uses the chosen class's full name.
		if(!isServiceRunning(context, service.getName()))
			context.startService(new Intent(context, service));
	}
}
