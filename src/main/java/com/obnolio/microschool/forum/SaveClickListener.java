/*
 * Save button of the popup: runs saveImage, then dismisses the popup whether or not the save
 * succeeded.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
		final FavoriteDetailFragment owner;

		SaveClickListener(FavoriteDetailFragment fragment) {
			owner = fragment;
		}

		@Override
		public void onClick(View v) {
			owner.saveImage();
			owner.popupWindow.dismiss();
		}
	}
