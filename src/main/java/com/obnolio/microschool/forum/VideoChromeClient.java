/*
 * Handles full-screen video for WebDetailFragment's WebView. onShowCustomView takes the WebView
 * out of its parent and puts the player view there at full size. onHideCustomView reverses the
 * swap and tells WebView the custom view is gone. customView and customViewCallback mark that a
 * video is showing, and hasCustomView lets the fragment close the video before it leaves or
 * pauses.
 */
package com.obnolio.microschool.forum;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.util.LogUtil;

class VideoChromeClient extends WebChromeClient {

	CustomViewCallback customViewCallback = null;
	View customView = null;
	View videoProgressView = null;
	
	final WebDetailFragment owner;
	
	VideoChromeClient(WebDetailFragment ownerFragment) {
	    owner = ownerFragment;
	}

	public boolean hasCustomView() {
		return customView != null;
	}

	/**
	 * Inflated lazily the first time it is needed and reused for every later video load.
	 */
	@Override
	public View getVideoLoadingProgressView() {
		if (videoProgressView == null) {
			videoProgressView = LayoutInflater.from(owner.engine.getActivity()).inflate(
					LayoutIds.video_loading_progress, null);
		}
		return videoProgressView;
	}

	@Override
	public void onHideCustomView() {
		LogUtil.logDebug("dcc", "onHideCustomView");

		if (customView != null) {
			// This is the parent that held the WebView, because onShowCustomView placed the video
			// view there, so re-adding the WebView restores the page.
			ViewGroup parent = (ViewGroup) customView.getParent();
			parent.removeView(customView);
			parent.addView(owner.webView);
			customView = null;

			if (customViewCallback != null) {
				customViewCallback.onCustomViewHidden();

				customViewCallback = null;
			}
		}
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		LogUtil.logDebug("dcc", "onShowCustomView view=" + view + ", callback=" + callback);

		// While a callback is still held, a new request is not shown. The previous callback is
		// told its view is hidden and is then cleared, and the new view is never added.
		if (customViewCallback != null) {
			customViewCallback.onCustomViewHidden();

			customViewCallback = null;
			return;
		} else {
			LogUtil.logDebug("dcc", "onShowCustomView 0");

			LogUtil.logDebug("dcc", " view.getHeight()= " + view.getMeasuredHeight());

			ViewGroup parent = (ViewGroup) owner.webView.getParent();
			parent.removeView(owner.webView);
			// MATCH_PARENT in both directions with vertical centering lets the video fill the
			// space the WebView held.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); // 充满全屏
			lp.gravity = Gravity.CENTER_VERTICAL;
			parent.addView(view, lp);
			customView = view;
			customViewCallback = callback;
		}
	}
}
