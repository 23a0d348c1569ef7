/*
 * Shows a single web page in a WebView from the layout, with JavaScript and zoom turned on.
 * onCreateView takes the title and address from engine.getCurrentPageInfo and falls back to a
 * string resource and a fixed home address when there is none. OpenWayWebClient keeps followed
 * links inside the same view, and the left top-bar button returns through OpenWayBackListener. The
 * right button is hidden, and onClick and the other overrides do nothing.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.web.PageInfo;
import com.obnolio.microschool.widget.TopBar;

public class OpenWayFragment extends BaseFragment implements View.OnClickListener {

	private WebView webView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater.inflate(LayoutIds.open_way_layout, container,
				false);

		// pageInfo may be null; the title and the url below each fall back on their own when it
		// is.
		PageInfo pageInfo = engine.getCurrentPageInfo();

		TopBar topBar = (TopBar) root.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(
				pageInfo != null ? pageInfo.title : getString(StringResources.detail));
		topBar.getRightBtn().setVisibility(View.GONE);
		topBar.getLeftBtn().setOnClickListener(new OpenWayBackListener(this));

		webView = (WebView) root.findViewById(ViewIds.webView);
		webView.setClickable(false);

		OpenWayWebClient client = new OpenWayWebClient(this);
		webView.setWebViewClient(client);

		WebSettings settings = webView.getSettings();

		settings.setJavaScriptEnabled(true);
		// Built-in zoom controls plus zoom support let the user pinch-zoom, and the page opens at
		// MEDIUM default zoom.
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

		String url = pageInfo != null ? pageInfo.url
				: "http://www.homeschool.example/";

		webView.loadUrl(url);

		return root;
	}

	@Override
	public void initData(Bundle params) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onConnectionChanged(boolean connected) {

	}

}
