/*
 * Highlights the dot for the page the guide pager selects. It sets every dot in the fragment's
 * dots array to the plain indicator, then marks the dot at the selected position as focused.
 */
package com.obnolio.microschool.forum;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.obnolio.microschool.DrawableIds;

class GuidePageChangeListener implements OnPageChangeListener {
	final GuideFragment fragment;

	GuidePageChangeListener(GuideFragment fragment) {
	    this.fragment = fragment;
	  }
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		for (int i = 0; i < fragment.dots.length; i++) {
			fragment.dots[i]
 					.setBackgroundResource(DrawableIds.page_indicator);
 		}
 		fragment.dots[arg0].setBackgroundResource(DrawableIds.page_indicator_focused);
 	}
 
	
}
