/*
 * Stand-in for the analytics service's MobclickAgent: the service can't be reached here, so the
 * calls record nothing.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * Fetches no online configuration, unlike the real agent.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
