/*
 * Shows a web page taken from engine.getCurrentPageInfo in a WebView created in code, with a
 * bottom bar of back, forward and refresh buttons. The WebView is kept in a field, so it survives
 * when the view is recreated. Helper classes share its package fields: DetailWebViewClient and
 * NavButtonListener use loadRequested to decide when the loading dialog shows, VideoChromeClient
 * swaps the WebView for full-screen video, and DetailBackListener calls disconnect. The WebView
 * and bottom bar are attached to rootView only in onResume and detached in onPause, so they are
 * never added twice.
 */
package com.obnolio.microschool.forum;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.model.UserInfo;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.util.AesCipher;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.TopBar;

public class WebDetailFragment extends BaseFragment {

	private View rootView;

	/**
	 * Package-visible so the helper classes can reach it. disconnect sets it to null, after which
	 * listeners that check it do nothing.
	 */
	WebView webView = null;
	private WebSettings webSettings = null;
	private PopupWindow popupWindow = null;
	private View emptyView = null;
	private Button backButton;
	private Button forwardButton;
	private Button refreshButton;
	private View bottomControl;

	TopBar topBar;

	private int requestState = 0;

	private VideoChromeClient chromeClient = null;
	
	/**
	 * Pending file-chooser callback. Each branch of onActivityResult answers it at most once and
	 * then clears it.
	 */
	private ValueCallback<Uri> uploadCallback;
	/**
	 * Static, so it is shared by all instances. Request 1 stores the resolved file path here, and
	 * request 2 turns the stored value into the Uri it returns.
	 */
	static String imagePath;
	
	/**
	 * Set just before a load that should show the loading dialog, and cleared by
	 * DetailWebViewClient.onPageStarted.
	 */
	boolean loadRequested = false;

	private void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Builds the encrypted "/sid/" suffix that carries the current user's identity.
	 */
	private String buildSidPath() {

		AesCipher cipher = AesCipher.getInstance("0123456789abcdef0123456789abcdef",
				"0123456789abcdef0123456789abcdef");

		// The role code is "1" for parent accounts and "2" for everyone else.
		String role = engine.isParent() ? "1" : "2";

		UserInfo user = UserManager.getInstance().getCurrentUser();

		// Builds the JSON by concatenation, inserting the values as they are and using an empty
		// string for a null avatar url. For example, a parent with no avatar yields "role":"1" and
		// "avatarurl":"".
		String content = "{" + "\"province\":\"0871\"," + "\"role\":\"" + role + "\", " + "\"platform\":\"android\","
				+ "\"mobile\":\"" + user.getMobile() + "\"," + "\"uid\":\"" + user.getUid() + "\"," + "\"avatarurl\":\""
				+ (user.getAvatarUrl() == null ? "" : user.getAvatarUrl()) + "\"" + "}";

		LogUtil.logDebug("dcc", "param=" + content);

		// The Base64 cipher text becomes the path segment that onCreateView appends to the page
		// url when appendSid is set.
		String param = cipher.encryptToBase64(content);

		return "/sid/" + param;
	}

	/**
	 * 更新导航按钮状态
	 */
	final void updateNavButtons() {
		// Both buttons are disabled first and then enabled only by the WebView's history state.
		// Nothing changes while there is no WebView.
		if (webView != null) {
			backButton.setEnabled(false);
			forwardButton.setEnabled(false);
			if (webView.canGoBack()) {
				backButton.setEnabled(true);
			} else {
				backButton.setEnabled(false);
			}
			if (webView.canGoForward()) {
				forwardButton.setEnabled(true);
			} else {
				forwardButton.setEnabled(false);
			}
		}
	}

	@Override
	public void showProgressById(int id, boolean cancelable, boolean modal) {
		// Resolves the string resource id to text before handing it to showProgress.
		showProgress(getString(id), cancelable, modal);
	}

	@Override
	public void initData(Bundle params) {
	}

	@Override
	public void onConnectionChanged(boolean connected) {
	}

	@Override
	public void disconnect() {
		dismissPopup();
		// The first back press only closes a full-screen video and stays on the screen. The next
		// press pauses the WebView, drops it and leaves.
		if (chromeClient.hasCustomView()) {
			chromeClient.onHideCustomView();
		} else {
			webView.onPause();
			webView = null;
			engine.goBack();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		requestState = 0;
		
		// Request 1 receives a chosen content Uri, which is null unless the result is OK and
		// carries data, and resolves it to a file path. If the result is OK but no path can be
		// resolved, an error dialog is shown and the callback is answered with null.
		if (requestCode == 1) {
            if (uploadCallback == null)
                return;
            Uri result = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
            imagePath = engine.getPathFromUri(result);
            if (imagePath == null && resultCode == Activity.RESULT_OK) {
                new AlertDialog.Builder(engine.getActivity()).setTitle(StringResources.tip)
                        .setMessage(StringResources.pic_error).setPositiveButton(StringResources.confirm, null).show();
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
                return;
            }
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
        }
		else if (requestCode == 2){
            
            if (uploadCallback == null)
                return;
            if (resultCode != Activity.RESULT_OK) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
                return;
            }

            // Request 2 ignores the returned intent and uses the imagePath stored beforehand,
            // which must be non-null because Uri.parse fails on null.
            Uri imgUri = Uri.parse(imagePath);
            uploadCallback.onReceiveValue(imgUri);
            uploadCallback = null;
		}
		// For any other request code, the pending callback is dropped without being answered.
		if(uploadCallback != null){
		    uploadCallback = null;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (engine.getActivity() != null) {
			// Lets the layout shrink for the soft keyboard and keeps the keyboard hidden when the
			// screen opens.
			engine.getActivity().getWindow()
					.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
							| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}

		rootView = inflater.inflate(LayoutIds.webview_detail, container, false);

		topBar = (TopBar) rootView.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(
				engine.getCurrentPageInfo().title);
		topBar.getRightBtn().setVisibility(View.GONE);
		topBar.getLeftBtn().setVisibility(View.VISIBLE);
		topBar.getLeftBtn().setOnClickListener(
				new DetailBackListener(this));

		// The bottom bar is built once per fragment instance and reused whenever the view is
		// recreated. Each button gets its own NavButtonListener, which picks its action from the
		// button id.
		if (bottomControl == null) {
			bottomControl = inflater.inflate(
					LayoutIds.webview_bottom_control, container,
					false);
			backButton = (Button) bottomControl
					.findViewById(ViewIds.btn_backward);
			forwardButton = (Button) bottomControl
					.findViewById(ViewIds.btn_forward);
			refreshButton = (Button) bottomControl
					.findViewById(ViewIds.btn_refresh);

			backButton.setOnClickListener(new NavButtonListener(this));
			forwardButton.setOnClickListener(new NavButtonListener(this));
			refreshButton.setOnClickListener(new NavButtonListener(this));
		}

		// The WebView is created only once. The loading dialog shown here is dismissed by
		// DetailWebViewClient when the first page finishes or fails.
		if (webView == null) {
			showProgressById(StringResources.text_loading, true, true);

			webView = new WebView(engine.getActivity());

			webSettings = webView.getSettings();

			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webSettings.setJavaScriptEnabled(true);

			if (engine.getCurrentPageInfo().appendSid) {
				webView.loadUrl(engine.getCurrentPageInfo().url + buildSidPath());
			} else {
				webView.loadUrl(engine.getCurrentPageInfo().url);
			}
			// Clearing the flag after the first load means that page info never gets the sid
			// suffix added twice.
			engine.getCurrentPageInfo().appendSid = false;

			webView.setWebViewClient(new DetailWebViewClient(this));
			webView.setOnTouchListener(new WebTouchListener(this));

			chromeClient = new VideoChromeClient(this);
			webView.setWebChromeClient(chromeClient);
			webView.setDownloadListener(new DetailDownloadListener(this));
		}

		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogUtil.logDebug("dcc", "onDetach()");
	}

	@Override
	public void onPause() {
		super.onPause();

		LogUtil.logDebug("dcc", "onPause");

		// Closing a full-screen video first puts the WebView back into rootView, so the removal
		// below detaches it.
		if (chromeClient.hasCustomView()) {
			chromeClient.onHideCustomView();
		}

		((ViewGroup) rootView).removeView(webView);
		((ViewGroup) rootView).removeView(bottomControl);

		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		LogUtil.logDebug("dcc", "onResume");

		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Weight 1 lets the WebView take the
		// remaining height, and the bottom bar is added after it so it sits below at its natural
		// height.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
		lp.weight = 1;
		((ViewGroup) rootView).addView(webView, lp);

		lp = new LinearLayout.LayoutParams(-1, -2);
		((ViewGroup) rootView).addView(bottomControl, lp);

		if (webView != null) {
			webView.onResume();
		}
	}
}
