/*
 * Left-button action after the picture has been closed: it calls engine.goBack() instead of
 * showing a fixed fragment.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ReturnClickListener implements View.OnClickListener {
		final FavoriteDetailFragment owner;

		ReturnClickListener(FavoriteDetailFragment fragment) {
			owner = fragment;
		}

		@Override
		public void onClick(View v) {
			owner.engine.goBack();
		}
	}
