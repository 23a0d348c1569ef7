package com.obnolio.microschool.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the avatar and name of a contact row, looked up once per inflated row.
 */
public class ContactViewHolder {
    final BaseFragment owner;

    public ImageView avatar;

    public TextView nameLabel;

    public ContactViewHolder(BaseFragment owner) {
        this.owner = owner;
    }
}
