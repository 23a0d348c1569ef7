/*
 * Shows a help page in a WebView under a top bar that has only a back button; the page loaded
 * depends on whether the engine reports a teacher account. The onClick, onActivityResult,
 * onConnectionChanged and initData overrides have empty bodies, so the screen reacts only to the
 * back button and to the page itself.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.widget.TopBar;

/**
 * 家校开通方式
 */
public class OpenWayScreen extends BaseFragment implements View.OnClickListener {

	private WebView webView = null;

	@Override
	public void onClick(View v) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.open_way_layout, container,
				false);

		// 设置标题
		TopBar topBar = (TopBar) view.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.text_open_way_title);
		topBar.getRightBtn().setVisibility(View.GONE);
		// Back is handled by HelpCloseClickListener, which is given this screen.
		topBar.getLeftBtn().setOnClickListener(new HelpCloseClickListener(this));

		webView = (WebView) view.findViewById(ViewIds.webView);
		webView.setClickable(false);
		
		// 设置WebViewClient
		HelpWebViewClient helpWebViewClient = new HelpWebViewClient(this);
		// Page events go to HelpWebViewClient, which is created with this screen.
		webView.setWebViewClient(helpWebViewClient);

		// 加载页面地址
		String loadUrl = "";
		// Teacher accounts and all other accounts load different help pages.
		if (engine.isTeacher()) {
			loadUrl = "http://www.school.example/t_help.html";
		} else {
			loadUrl = "http://www.school.example/p_help.html";
		}
		webView.loadUrl(loadUrl);

		return view;
	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
	}

	@Override
	public void onConnectionChanged(boolean arg0) {
	}

	@Override
	public void initData(Bundle arg0) {
	}
}
