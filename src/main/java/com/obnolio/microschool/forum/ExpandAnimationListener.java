/*
 * Finishes an expand or collapse started by ContactItemClickListener. When the animation ends, it
 * flips the group item's expanded flag and swaps the expand icon to match. Because the flag
 * changes only here, getView sees the new state on the next bind and picks the margin and
 * visibility to match.
 */
package com.obnolio.microschool.forum;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.model.ContactGroupItem;

class ExpandAnimationListener implements Animation.AnimationListener {
    final ContactItemClickListener owner;
    private final ContactGroupItem family;
    private final ImageView expandIcon;

    ExpandAnimationListener(ContactItemClickListener listener, ContactGroupItem family, ImageView expandIcon) {
        this.owner = listener;
        this.family = family;
        this.expandIcon = expandIcon;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Example: a collapsed item becomes expanded and gets the hide icon, while an expanded one
        // becomes collapsed and gets the show icon.
        if (family.isExpanded()) {
            family.setExpanded(false);
            expandIcon.setImageResource(DrawableIds.check_btn_expand_show);
        } else {
            family.setExpanded(true);
            expandIcon.setImageResource(DrawableIds.check_btn_expand_hidden);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
