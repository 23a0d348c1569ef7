/*
 * Handles a tap on one listed card: it stores the card's list position in the shared
 * CardSelection, then opens the kind dialog for that product.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.recharge.CardProduct;

class MobileCardClickListener implements View.OnClickListener {
    final MobileCardSelectScreen screen;
    private final int index;
    private final CardProduct card;
    
    MobileCardClickListener(MobileCardSelectScreen mobilecardselectscreen, int index, CardProduct card) {
    	screen = mobilecardselectscreen;
        this.index = index;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
    	// Non-null here because card rows are only added after initData has set cardSelection.
    	screen.cardSelection.setSelectedIndex(index);
    	screen.showCardKindDialog(card);
    }
}
