/*
 * Shows the disclaimer page. onCreateView inflates the layout and sets up the top bar with a
 * title, a hidden right button and a back handler, then loads a fixed page into a WebView. The
 * data, connection, result and click callbacks have empty bodies, so the back button is the only
 * thing this screen reacts to.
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

public class AboutLawScreen extends BaseFragment implements View.OnClickListener
{
	
	/**
	 * Assigned in onCreateView and null until the view exists.
	 */
	private WebView webView = null;
	
	@Override
	public void initData(Bundle param)
	{
		
	}
	
	@Override
	public void onConnectionChanged(boolean connected)
	{
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
	}
	
	@Override
	public void onClick(View v)
	{
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(LayoutIds.setting_about_law, container, false);
		TopBar topBar = (TopBar)v.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.text_about_law_title);
		topBar.getRightBtn().setVisibility(View.GONE);
		topBar.getLeftBtn().setOnClickListener(new AboutLawBackListener(this));
		// Limits the title to a width of ten ems.
		topBar.getTilte().setMaxEms(10);
		
		webView = (WebView)v.findViewById(ViewIds.webView);
		// The page is requested each time the view is created; nothing here reloads it afterwards.
		webView.loadUrl("http://www.schoolapp.example/about.jsp");
		
		return v;
	}
	
}
