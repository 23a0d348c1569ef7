/*
 * Downloads an update package in the background with resume support and then installs it. A client
 * binds with the URL and version, which onBind turns into static .apk and .tmp paths. The client
 * then calls DownloadBinder.startDownload, which shows an ongoing notification; through
 * DownloadStarter, prepareFiles measures the .tmp file and a thread runs DownloadTask. The task
 * and the binder share this service's package-private fields. They report back through
 * DownloadHandler on the thread that created the service, which renames the file and calls
 * installApk.
 */
package com.obnolio.microschool.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ScreenEngine;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.widget.ProgressCallback;

import java.io.File;
import java.io.IOException;

public class DownloadService extends Service {
	Thread downloadThread;
	boolean cancelled;
	int progress;
	NotificationManager notificationManager;
	String upgradeUrl = "";
	boolean completed = false;
	private DownloadBinder binder;
	long totalSize = -1;
	long downloadedSize = 0;
	private final static String downloadDir = NetworkUtil.getDownloadDir();
	Context appContext = this;
	ProgressCallback progressCallback;
	Notification notification;
	int lastProgress = 0;
	ScreenEngine config;
	static String apkPath;
	static String tempPath;

	/**
	 * Created along with the service, so messages posted from the download thread are handled on
	 * the thread that constructed the service.
	 */
	Handler handler = new DownloadHandler(this);

	private Runnable downloadTask = new DownloadTask(this);

	final void startDownload() {
		// Resetting the flag lets a download stopped by cancel be started again. prepareFiles must
		// run first because DownloadTask reads downloadedSize when it starts.
		cancelled = false;
		prepareFiles();
		startThread();
	}

	final void showNotification() {
		notification = new Notification(DrawableIds.update_package_download,
				"开始下载", System.currentTimeMillis());
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		RemoteViews views = new RemoteViews(getPackageName(),
				LayoutIds.download_notification_layout);
		views.setTextViewText(
				ViewIds.name,
				appContext
						.getString(StringResources.app_download_update_package));
		notification.contentView = views;
		notificationManager.notify(0, notification);
	}

	private void startThread() {
		downloadThread = new Thread(downloadTask);
		downloadThread.start();
	}

	final void installApk() {
		File file = new File(apkPath);
		if (file.exists()) {
			Intent intent = new Intent( Intent.ACTION_VIEW );
			// NEW_TASK is needed because the activity is started from a service context rather
			// than from an activity.
			intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			intent.setDataAndType(Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");
			appContext.startActivity(intent);
			progressCallback.onProgressUpdate("finish");
		}
	}

	private void prepareFiles() {
		try {
			File file = new File(downloadDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			File tempFile = new File(tempPath);
			if (!tempFile.exists()) {
				tempFile.createNewFile();
			}
			// The existing .tmp length becomes the resume offset; for example, 40000 bytes already
			// saved makes DownloadTask request bytes=40000-.
			downloadedSize = tempFile.length();
			LogUtil.logMessage("********* downloadedSize:" + downloadedSize);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {

		upgradeUrl = intent.getStringExtra("upgradeURL");
		String version = intent.getStringExtra("version");

		// The paths are plain concatenation: a directory "/d/", a teacher account and version "3"
		// give "/d/jxt_teacher_v_3.apk" and "/d/jxt_teacher_v_3.tmp". They must be set here before
		// startDownload, which reads tempPath.
		String filePrefix = config.isTeacher() ? "jxt_teacher_v_"
				: "jxt_parent_v_";
		apkPath = downloadDir + filePrefix + version + ".apk";
		tempPath = downloadDir + filePrefix + version + ".tmp";
		LogUtil.logMessage("是否执行了 onBind");

		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		binder = new DownloadBinder(this);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		config = ScreenEngine.getInstance();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.logMessage("downloadservice ondestroy");
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		LogUtil.logMessage("downloadservice onRebind");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.logMessage("downloadservice onUnbind");
		return super.onUnbind(intent);
	}

}
