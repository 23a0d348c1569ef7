/*
 * Displays a progress bar, a percent label and tip text, which callers update through setProgress
 * and setTip. Both setters store the value and touch widgets only when they are non-null, and
 * onCreateView and onResume reapply a stored tip. When visibility changes or disconnect runs,
 * saveInterceptedFlag records a per-user flag in private preferences and resets the shared sync
 * version to 0. disconnect also resets the service and goes back.
 */
package com.obnolio.microschool.forum;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.message.SyncSessionStore;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.util.LogUtil;

public class LoadingFragment extends BaseFragment {
	private ProgressBar progressBar;
	private TextView tipText;
	private TextView percentText;
	private String tip;
	private int progress;
	public static final String TAG = LoadingFragment.class.getCanonicalName();
	/**
	 * The key is the current user's id followed by "_loading_intercepted", e.g. id 42 gives
	 * "42_loading_intercepted". commit writes it synchronously before syncVersion is cleared.
	 */
	private void saveInterceptedFlag() {
		SharedPreferences prefs = engine.getActivity().getSharedPreferences("loading_intercepted_Preferences", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		String key = UserManager.getInstance().getCurrentUser().getUserId() + "_loading_intercepted";
		editor.putBoolean(key, true);
		editor.commit();
		SyncSessionStore.getInstance().syncVersion = 0;
	}
	
	public void setProgress(int newProgress) {
		this.progress = newProgress;
		if (progressBar != null) {
			progressBar.setProgress(progress);
			if (percentText != null) {
				percentText.setText(progress + "%");
			}
		}
	}

	@Override
	public void initData(Bundle bundle) {
	}
	
	public void setTip(String newTip) {
		this.tip = newTip;
		if (tipText != null) {
			tipText.setText(tip);
		}
	}
	
	@Override
	public void onConnectionChanged(boolean isConnected) {
	}

	@Override
	public void onVisibilityChanged(boolean visibility) {
		LogUtil.logDebug("dcc", "is net available " + visibility);
		saveInterceptedFlag();
	}
	
	@Override
	public void disconnect() {
		LogUtil.logDebug("dcc", "loading intercetped.");
		engine.resetService();
		saveInterceptedFlag();
		engine.goBack();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.logDebug("dcc", "LoadingScreen onCreateView");
		
		View v = inflater.inflate(LayoutIds.loading, container, false);
		progressBar = (ProgressBar) v.findViewById(ViewIds.loading_progress_bar);
		// This runs before percentText is looked up, so only the bar is reset here, and any
		// progress stored before the view existed is replaced by 0.
		setProgress(0);
		tipText = (TextView) v.findViewById(ViewIds.loading_tip);
		percentText = (TextView) v.findViewById(ViewIds.loading_percent_tv);
		if (tip != null) {
			tipText.setText(tip);
		}
		return v;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.logDebug("dcc", "LoadingScreen onResume");
		if (tip != null) {
			tipText.setText(tip);
		}
	}

}
