/*
 * A plain ViewPager subclass with no added behaviour; the constructor only passes the XML
 * attributes on.
 */
package com.obnolio.microschool.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the publish image browser.
 */
public class MyViewPage extends ViewPager {
	public MyViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
