/*
 * Cancel button of the save-image popup; it dismisses popupWindow, which showSavePopup creates
 * before this button can be pressed.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
		final FavoriteDetailFragment owner;

		CancelClickListener(FavoriteDetailFragment fragment) {
			owner = fragment;
		}

		@Override
		public void onClick(View v) {
			owner.popupWindow.dismiss();
		}
	}
