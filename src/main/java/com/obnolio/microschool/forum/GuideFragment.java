/*
 * Shows a three-page swipeable guide with a row of indicator dots. onCreateView inflates the
 * layout and collects the dot ImageViews from dotGroup's children. It builds pageViews from three
 * inflations of the same page layout, each given a different background. The package-visible
 * pageViews and dots fields are then read by GuidePagerAdapter and GuidePageChangeListener, so
 * these two fields are the state the three classes share.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class GuideFragment extends BaseFragment {
	private ViewPager guidePager = null;
	private LinearLayout dotGroup = null;
	List<View> pageViews;
	ImageView[] dots = null;
	PagerAdapter adapter = new GuidePagerAdapter(this);
		
	@Override
	public void initData(Bundle bundle) {
	}
	
	@Override
	public void onConnectionChanged(boolean isConnected) {	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutIds.guide, container, false);
		guidePager = (ViewPager) v.findViewById(ViewIds.guide_pager);
		dotGroup = (LinearLayout) v.findViewById(ViewIds.dotGroup);
		// The array is sized from the layout's child count, not the page count, and every child is
		// cast to ImageView.
		dots = new ImageView[dotGroup.getChildCount()];
		for (int i = 0; i < dotGroup.getChildCount(); i++) {
			dots[i] = (ImageView) dotGroup.getChildAt(i);
		}
		pageViews = new ArrayList<View>();
		View page1 = inflater.inflate(LayoutIds.guide_paper, null);
		page1.setBackgroundResource(DrawableIds.btn_style_alert_dialog_button_normal);
		View page2 = inflater.inflate(LayoutIds.guide_paper, null);
		page2.setBackgroundResource(DrawableIds.btn_style_alert_dialog_button_pressed);
		View page3 = inflater.inflate(LayoutIds.guide_paper, null);
		page3.setBackgroundResource(DrawableIds.btn_style_alert_dialog_cancel_normal);
		pageViews.add(page1);
		pageViews.add(page2);
		pageViews.add(page3);
		// The adapter was created with the fragment but reads pageViews on demand, so it is
		// attached only after all three pages are in the list.
		guidePager.setAdapter(adapter);
		guidePager.setOnPageChangeListener(new GuidePageChangeListener(this));
		return v;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {		
	}

}
