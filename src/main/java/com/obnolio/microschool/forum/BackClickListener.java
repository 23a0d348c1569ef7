/*
 * Click handler that sends the topic-name screen's engine back to its previous page.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final ChangeTopicNameFragment host;

	BackClickListener(ChangeTopicNameFragment cntx) {
		host = cntx;
	}

	@Override
	public void onClick(View view) {
		host.engine.goBack();
	}
}
