/*
 * Closes the card kind dialog of MobileCardSelectScreen on cancel, leaving the screen's card and
 * kind choice as they stood.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

class CardKindCancelListener implements DialogInterface.OnClickListener {
    final MobileCardSelectScreen screen;

    CardKindCancelListener(MobileCardSelectScreen mobilecardselectscreen) {
    	screen = mobilecardselectscreen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
    
}
