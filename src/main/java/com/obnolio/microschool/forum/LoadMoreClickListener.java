/*
 * Handles taps on the flower list footer. It shows the loading state, then either restores the
 * tap-to-load text when offline or requests the next page from the last loaded index, the same way
 * scrolling to the end does. It works directly on the screen's package-private fields and
 * requestRecords.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.StringResources;

class LoadMoreClickListener implements View.OnClickListener {

	final FlowerDetailScreen flowerDetailScreen;

	LoadMoreClickListener(FlowerDetailScreen screen) {
		this.flowerDetailScreen = screen;
	}

	@Override
	public void onClick(View v) {
		flowerDetailScreen.footerView.setMoreTextContent(
				flowerDetailScreen.getString(StringResources.text_loading));

		flowerDetailScreen.footerView.setProgressBarVisible(View.VISIBLE);
		if (!flowerDetailScreen.checkNetwork(true)) {
			flowerDetailScreen.footerView.setMoreTextContent(
					flowerDetailScreen.getString(StringResources.more));
			flowerDetailScreen.footerView.setProgressBarVisible(View.GONE);
		} else {
			flowerDetailScreen.loadingMore = true;
			flowerDetailScreen
					.requestRecords(flowerDetailScreen.records.size() - 1);
		}
		
	}

}
