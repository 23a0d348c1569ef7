/*
 * Returns to the previous screen through the flower detail screen's engine when the top bar's left
 * button is tapped.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class BackClickListener3 implements View.OnClickListener {

	final FlowerDetailScreen flowerDetailScreen;
	
	BackClickListener3(FlowerDetailScreen screen) {
		this.flowerDetailScreen = screen;
	}
	@Override
	public void onClick(View v) {
		flowerDetailScreen.engine.goBack();

	}

}
