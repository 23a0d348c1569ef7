/*
 * Fragment that shows a web page under a top bar. onCreateView inflates the layout, sets the bar's
 * title, hides its right button and wires its left button to HomepageBackClickListener. It then
 * starts loading a fixed page in the WebView. The remaining lifecycle callbacks do nothing.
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

public class HomepageFragment extends BaseFragment{
	
	/**
	 * Set from the inflated layout in onCreateView and null before that runs.
	 */
	private WebView webView = null;
	
	
	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(LayoutIds.setting_my_homepage, container, false);
		TopBar bar = (TopBar)root.findViewById(ViewIds.top_bar);
		bar.setMode(1);
		bar.getTilte().setText(StringResources.my_page);
		bar.getRightBtn().setVisibility(View.GONE);
		bar.getLeftBtn().setOnClickListener(new HomepageBackClickListener(this));
		webView = (WebView)root.findViewById(ViewIds.webView);
		webView.loadUrl("http://www.baidu.com");
		
		return root;
	}
	

	@Override
	public void initData(Bundle arg0) {
		
	}

	@Override
	public void onConnectionChanged(boolean arg0) {
		
	}

}
