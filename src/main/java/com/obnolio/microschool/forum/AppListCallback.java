/*
 * Gets the app-list download on the worker thread and decodes it, then posts itself so the cache
 * update and the tab refresh run on handler6's thread.
 */
package com.obnolio.microschool.forum;

import com.google.gson.Gson;
import com.obnolio.microschool.thirdapp.AppInfo;
import com.obnolio.microschool.thirdapp.AppListInfo;
import com.obnolio.microschool.thirdapp.ThirdAppCache;
import com.obnolio.microschool.util.HttpCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 第三方应用列表的回调：data为应用的JSON数组，存入ThirdAppCache（third_app_table）后在主线程刷新班级圈tab
 */
class AppListCallback implements HttpCallback, Runnable {

	final ForumListFragment appCenter;
	private List<AppInfo> apps;

	AppListCallback(ForumListFragment appCenter) {
		this.appCenter = appCenter;
	}

	@Override
	public void onResult(int resultState, int what, String resultTxt) {
		// Failed results and decode errors leave the cache and the tabs as they were.
		if (resultState == 1) {
			try {
				Gson gson = new Gson();
				AppListInfo info = gson.fromJson(resultTxt, AppListInfo.class);
				// data holds a second JSON text, which is decoded into the app array; copying it
				// into an ArrayList gives a list that can grow, unlike the fixed-size
				// Arrays.asList view.
				apps = new ArrayList<AppInfo>(Arrays.asList(gson.fromJson(info.data, AppInfo[].class)));
				appCenter.handler6.post(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void run() {
		ThirdAppCache.getInstance().setAppList(apps);
		ThirdAppCache.getInstance().saveToDatabase();
		appCenter.showForums();
	}
}
