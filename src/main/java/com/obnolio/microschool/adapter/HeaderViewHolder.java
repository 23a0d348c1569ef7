package com.obnolio.microschool.adapter;

import android.widget.TextView;

/**
 * Holds the title and content labels of a header row so they are looked up once per inflated row.
 */
public class HeaderViewHolder {
    public TextView titleLabel;

    public TextView contentLabel;

    final BaseFragment owner;

    public HeaderViewHolder(BaseFragment owner) {
        this.owner = owner;
    }
}
