/*
 * Supplies the fragment's prebuilt pageViews to the guide ViewPager. instantiateItem adds the view
 * at a position and returns that same view as its key, and destroyItem removes it.
 * isViewFromObject relies on that key, comparing by identity.
 */
package com.obnolio.microschool.forum;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePagerAdapter extends PagerAdapter {
	final GuideFragment fragment;

	GuidePagerAdapter(GuideFragment owner) {
	    this.fragment = owner;
	  }
	
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(fragment.pageViews.get(arg1));
	}

	@Override
	public int getCount() {
		return fragment.pageViews.size();
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView(fragment.pageViews.get(arg1));
		return fragment.pageViews.get(arg1);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
