/*
 * Flips a group item's expanded flag once its animation finishes and swaps the arrow icon to
 * match. The state change waits for onAnimationEnd, so the item still reads as its old state while
 * the animation runs. Start and repeat do nothing.
 */
package com.obnolio.microschool.forum;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.model.ContactGroupItem;

class ExpandAnimationListener2 implements Animation.AnimationListener {
	final ReceiverSelectFragment page;

    private final ContactGroupItem expandable;

    private final ImageView arrowImage;

    ExpandAnimationListener2(ReceiverSelectFragment page,ContactGroupItem expandable, ImageView arrowImage) {
    	this.page = page;
        this.expandable = expandable;
        this.arrowImage = arrowImage;
    }

    public void onAnimationStart(Animation animation) {
    }

    /**
     * An expanded item becomes collapsed with the show arrow; a collapsed one becomes expanded
     * with the hidden arrow.
     */
    public void onAnimationEnd(Animation animation) {
        if (expandable.isExpanded()) {
            expandable.setExpanded(false);
            arrowImage.setImageResource(DrawableIds.check_btn_expand_show);
        } else {
            expandable.setExpanded(true);
            arrowImage.setImageResource(DrawableIds.check_btn_expand_hidden);
        }
    }

    public void onAnimationRepeat(Animation animation) {

    }
}
