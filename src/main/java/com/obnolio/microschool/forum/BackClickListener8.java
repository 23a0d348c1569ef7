/*
 * Back-button click handler that passes the press to the owning rename fragment's engine back
 * navigation.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class BackClickListener8 implements View.OnClickListener {

	final FavoriteRenameFragment owner;
	
	BackClickListener8 (FavoriteRenameFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.engine.back();
	}

}
