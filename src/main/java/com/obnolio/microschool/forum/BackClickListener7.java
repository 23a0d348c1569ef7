/*
 * Top-bar back button handler for the message status screen; a tap asks the engine to go back one
 * screen.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class BackClickListener7 implements View.OnClickListener {
	final MessageStateScreen owner;

	BackClickListener7(MessageStateScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.engine.goBack();
	}
}
