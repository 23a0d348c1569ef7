/*
 * Completes a message notification once its image is fetched. It fills the RemoteViews with the
 * title, content and time, sets the main intent and the timestamp, and posts the notification
 * under the service's notificationId.
 */
package com.obnolio.microschool.service;

import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.obnolio.microschool.settings.NotificationSettings;
import com.obnolio.microschool.util.BitmapUtils;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.image.ImageCallback;

class NotificationImageCallback implements ImageCallback{
	final MessageService service;
	private final RemoteViews views;
	private final StringBuffer titleBuffer;
	private final StringBuffer contentBuffer;
	private final String time;

	NotificationImageCallback( MessageService messageservice, RemoteViews remoteviews, StringBuffer stringbuffer, StringBuffer stringbuffer1, String s )
	{
		super();
		service = messageservice;
		views = remoteviews;
		titleBuffer  = stringbuffer ;
		contentBuffer= stringbuffer1;
		time = s;
	}


	@Override
	public void onBitmapFetched(Bitmap bitmap) {
		LogUtil.logDebug("dcc", "fetchFinished bitmap="+bitmap);
		// The image is shown, with rounded corners, only while foregroundSessionId is set;
		// otherwise the views get no bitmap.
		if (service.foregroundSessionId != -1) {
			bitmap = BitmapUtils.roundCorners(bitmap);
			service.fillNotificationViews(views, titleBuffer.toString(), contentBuffer
					.toString(), time, bitmap);
		} else {
			service.fillNotificationViews(views, titleBuffer.toString(), contentBuffer
					.toString(), time, null);
			
		}
		service.notification.contentView = views;
		service.notification.contentIntent = service.mainPendingIntent;
		service.notification.when = System.currentTimeMillis();
		
		NotificationSettings theStatusBean = NotificationSettings.getInstance();
		// notify only inside the configured time window, or when mode is 1
		if(time.compareTo(theStatusBean.getStartTime()) > 0 && time.compareTo(theStatusBean.getEndTime()) < 0 || theStatusBean.getMode() == 1){
			service.notificationManager.notify(service.notificationId, service.notification);
		}
	
	}
}
