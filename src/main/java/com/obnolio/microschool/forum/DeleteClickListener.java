/*
 * Delete button of the detail screen: when the network is ready it stops any playing audio and
 * opens a confirmation dialog; the deletion itself happens only through DeleteConfirmListener.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.view.View;

import com.obnolio.microschool.R;
import com.obnolio.microschool.message.MessageSummary;

class DeleteClickListener implements View.OnClickListener {
		final FavoriteDetailFragment owner;

		DeleteClickListener(FavoriteDetailFragment fragment) {
			owner = fragment;
		}

		@Override
		public void onClick(View v) {
			// With no network the tap does nothing at all, not even stopping audio.
			if (owner.isNetworkReady()) {
				MessageSummary message = owner.messageManager.getCurrentMessage();
				if (owner.playingId != -1) {
					owner.stopAudio(message);
				}

				// The negative button has a null listener, so cancelling only closes the dialog.
				new AlertDialog.Builder(v.getContext())
						.setTitle(R.string.tip)
						.setMessage(R.string.del_favorite_msg_tip)
						.setPositiveButton(R.string.confirm,
								new DeleteConfirmListener(this))
						.setNegativeButton(R.string.cancel, null)
						.show();
			}
		}
	}
