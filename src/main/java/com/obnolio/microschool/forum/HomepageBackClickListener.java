/*
 * Click handler for the homepage's left top-bar button; it asks the owning fragment's engine to
 * show screen 11.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class HomepageBackClickListener implements View.OnClickListener {

	final HomepageFragment owner;
	
	HomepageBackClickListener(HomepageFragment owner){
		this.owner = owner;
	}
	
	
	@Override
	public void onClick(View v) {
		owner.engine.showScreen(11);
	}

}
