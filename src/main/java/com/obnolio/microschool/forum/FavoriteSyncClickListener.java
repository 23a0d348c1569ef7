/*
 * Sync-bar button handler that uploads all unsynced favorite ids in one request, but only after
 * the page's network check passes. If the id list is null or empty, it only calls
 * onConnectionChanged, which hides the bar.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.view.View.OnClickListener;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.protocol.FavoriteRequest;
import com.obnolio.microschool.service.ServiceRequest;

class FavoriteSyncClickListener implements OnClickListener {

	final FavoriteFragment page;

	FavoriteSyncClickListener(FavoriteFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		if (page.checkNetwork(true)) {

			if (page.dataManager.getUnsyncedFavoriteIds() == null
					|| page.dataManager.getUnsyncedFavoriteIds().size() <= 0) {
				page.onConnectionChanged(false);
				return;
			}

			int len = page.dataManager.getUnsyncedFavoriteIds().size();
			if (len > 0) {
				FavoriteRequest request = new FavoriteRequest();
				request.command = 4647;

				// Copied into a primitive array; each element is cast to Long and unboxed, so the
				// list must hold Long values.
				long[] favoriteIDs = new long[len];
				for (int i = 0; i < favoriteIDs.length; i++) {
					favoriteIDs[i] = (Long) page.dataManager.getUnsyncedFavoriteIds().get(i);
				}
				// Command 4647 with opera type 2 carries the whole id array; deleteFavorite uses
				// opera type 5 with a single id.
				request.operaType = 2;
				request.favoriteIDs = favoriteIDs;

				byte[] data = request.encode();
				page.engine.sendRequest(new ServiceRequest(
						1, 0L, data));
				// The progress indicator is shown after the request is handed to the engine and is
				// not dismissed in this class.
				page.showProgressById(StringResources.wait, true, true);
			}
		}

	}
}
