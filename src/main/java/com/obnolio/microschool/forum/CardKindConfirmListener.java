/*
 * Confirms the card kind dialog. If no kind row was tapped, it records the first kind, matching
 * the dialog's pre-checked row 0. It then closes the dialog and opens screen 56.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

import com.obnolio.microschool.recharge.CardProduct;

class CardKindConfirmListener implements DialogInterface.OnClickListener {
    final MobileCardSelectScreen screen;
    private final CardProduct card;

    CardKindConfirmListener(MobileCardSelectScreen mobilecardselectscreen, CardProduct product) {
    	screen = mobilecardselectscreen;
        card = product;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!screen.kindSelected) {
            // Byte.parseByte throws NumberFormatException if the kind value is not a whole number
            // within -128..127.
            screen.cardSelection.setKindValue(Byte.parseByte(card.getKindValues()[0]));
            screen.cardSelection.setKindName(card.getKindNames()[0]);
        }
        dialog.dismiss();
        screen.engine.showScreen(56);
    }
}
