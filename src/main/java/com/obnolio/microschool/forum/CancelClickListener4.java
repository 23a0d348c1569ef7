/*
 * Cancel handler for the receiver page: clears any search text through the clear button, drops the
 * selected groups, then goes back.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class CancelClickListener4 implements View.OnClickListener {
    final ReceiverSelectFragment page;

    CancelClickListener4(ReceiverSelectFragment page) {
    	this.page = page;
    }

    public void onClick(View v) {
        if (page.clearButton != null)
            page.clearButton.performClick();
        page.clearSelectedGroups();
        page.engine.goBack();
    }
}
