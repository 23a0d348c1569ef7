/*
 * Top-bar add button handler that asks the favorites page's engine to show page 63 when tapped.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.view.View.OnClickListener;

class FavoriteAddClickListener implements OnClickListener {

	final FavoriteFragment page;

	FavoriteAddClickListener(FavoriteFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.engine.showPage(63);

	}

}
