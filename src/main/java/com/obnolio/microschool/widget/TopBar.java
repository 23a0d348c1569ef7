/*
 * Builds all its children in code. addButton creates three buttons: the left one on the left edge,
 * and the right and action buttons sharing the right edge. A title TextView is centred over the
 * whole bar. setMode shows either the left and right pair or the action button alone, so the two
 * right-hand buttons never appear together; any value other than 0 or 1 hides all three. Screens
 * reach the children through the getters to set text, backgrounds and click handlers.
 */
package com.obnolio.microschool.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolio.microschool.ColorIds;
import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.ViewIds;

/**
 * Title bar of every screen: a centred title with a left (back) button and a right button, or in
 * mode 0 a single action button on the right. Screens may nest further views in it from XML.
 */
public class TopBar extends RelativeLayout {
	private final Button leftBtn;
	private final Button rightBtn;
	private final Button actionBtn;
	private final TextView title;

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(getResources().getColor(ColorIds.page_topbar_bg_color));
		// The bar is at least 48dp tall, and the 36dp buttons are centred vertically within it.
		setMinimumHeight(dp(48));
		leftBtn = addButton(ViewIds.left_btn, ALIGN_PARENT_LEFT);
		leftBtn.setBackgroundResource(DrawableIds.title_btn_back);
		rightBtn = addButton(ViewIds.right_btn, ALIGN_PARENT_RIGHT);
		actionBtn = addButton(ViewIds.action, ALIGN_PARENT_RIGHT);
		actionBtn.setBackgroundResource(DrawableIds.topbar_function_normal);

		title = new TextView(context);
		title.setId(ViewIds.title);
		title.setTextColor(getResources().getColor(ColorIds.page_topbar_title_color));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setSingleLine(true);
		title.setEllipsize(TextUtils.TruncateAt.END);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		addView(title, lp);
		// Starts in sub-page mode; tab pages switch to mode 0.
		setMode(1);
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: 36dp at density 2.625 is 94.5, plus 0.5 gives 95.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private Button addButton(int id, int side) {
		Button button = new Button(getContext());
		button.setId(id);
		button.setTextColor(Color.WHITE);
		button.setBackgroundColor(Color.TRANSPARENT);
		// Zeroing both the TextView and the View minimums lets a short caption or a background
		// icon keep its own width, instead of a style's minimum size.
		button.setMinWidth(0);
		button.setMinimumWidth(0);
		button.setMinHeight(0);
		button.setMinimumHeight(0);
		// Horizontal padding only; the fixed 36dp height set below decides the vertical size.
		button.setPadding(dp(8), 0, dp(8), 0);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(36));
		lp.addRule(side);
		lp.addRule(CENTER_VERTICAL);
		// Margins keep each button 8dp from its edge of the bar.
		lp.leftMargin = lp.rightMargin = dp(8);
		addView(button, lp);
		return button;
	}

	/**
	 * 0: top-level tab page, only the action button. 1: sub page with the left and right buttons.
	 */
	public void setMode(int mode) {
		// Mode 1 shows the left and right buttons, mode 0 only the action button.
		leftBtn.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
		rightBtn.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
		actionBtn.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
	}

	public Button getLeftBtn() {
		return leftBtn;
	}

	public Button getRightBtn() {
		return rightBtn;
	}

	public Button getActionBtn() {
		return actionBtn;
	}

	public TextView getTilte() {
		return title;
	}
}
