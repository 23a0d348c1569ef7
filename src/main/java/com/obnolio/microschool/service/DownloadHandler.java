/*
 * Runs on the thread that created DownloadService and turns codes posted by DownloadTask and
 * DownloadBinder into notification, file and callback actions. Code 0 finishes the download and 1
 * reports progress. Code 2 clears the notification. Codes 4 and 5 clear it, send "finish" to the
 * client's progress callback and show a toast.
 */
package com.obnolio.microschool.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.util.LogUtil;

import java.io.File;

class DownloadHandler extends Handler {
	final DownloadService service;

	DownloadHandler(DownloadService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			service.lastProgress = 0;
			service.notificationManager.cancel(0);
			// The finished data sits in the .tmp file and becomes the .apk before installApk runs;
			// installApk installs only if the .apk exists.
			File f = new File(DownloadService.tempPath);
			File f2 = new File(DownloadService.apkPath);
			if (f.exists()) {
				f.renameTo(f2);
				f.delete();
			}
			service.progressCallback.onProgressUpdate("finish");
			service.installApk();
			break;
		case 1:
			int progress = msg.arg1;
			// DownloadTask posts only when progress rises by at least one percent, so the bar is
			// redrawn at most once per percent.
			if (progress < 100) {
				RemoteViews contentView = service.notification.contentView;
				contentView.setTextViewText(ViewIds.tv_progress,
						progress + "%");
				contentView.setProgressBar(ViewIds.progressbar, 100,
						progress, false);
			} else {
				LogUtil.logMessage("下载完毕!!!!!!!!!!!");
				service.notification.contentView = null;
				Intent intent = new Intent( service.appContext,
						service.config.getActivity().getClass() );
				intent.putExtra("completed", "yes");
				// FLAG_UPDATE_CURRENT with request code 0 replaces the extras of a matching
				// existing PendingIntent, so the completed extra is present when it fires.
				PendingIntent contentIntent = PendingIntent
						.getActivity( service.appContext, 0,
								intent,
								PendingIntent.FLAG_UPDATE_CURRENT); 
				service.notification.setLatestEventInfo(service.appContext,
						"下载完成", "文件已下载完毕", contentIntent);
				service.completed = true;
				service.stopSelf();

			}
			service.notificationManager.notify(0, service.notification);
			break;
		case 2: // stop
			service.notificationManager.cancel(0);
			break;
		case 4:// sdcard空间不足
			service.notificationManager.cancel(0);
			service.progressCallback.onProgressUpdate("finish");
			Toast.makeText(service.appContext, StringResources.update_sdcard_full,
					Toast.LENGTH_SHORT).show();
			break;
		case 5:// 获取安装包失败
			service.notificationManager.cancel(0);
			service.progressCallback.onProgressUpdate("finish");
			Toast.makeText(service.appContext, StringResources.update_get_pack_error,
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
