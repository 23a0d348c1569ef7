/*
 * Records each tap in the card kind dialog into the screen's CardSelection and sets kindSelected,
 * so the confirm listener keeps that choice instead of defaulting.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

import com.obnolio.microschool.recharge.CardProduct;

class CardKindSelectListener implements DialogInterface.OnClickListener {
    final MobileCardSelectScreen screen;
    private final CardProduct card;

    CardKindSelectListener(MobileCardSelectScreen mobilecardselectscreen, CardProduct product) {
    	screen = mobilecardselectscreen;
        card = product;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        screen.kindSelected = true;
        // which is the tapped row index; kind values and kind names are parallel arrays, so both
        // must have an entry at that index.
        screen.cardSelection.setKindValue(Byte.parseByte(card.getKindValues()[which]));
        screen.cardSelection.setKindName(card.getKindNames()[which]);
    }
}
