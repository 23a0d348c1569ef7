package com.obnolio.microschool.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the row views of a message item so they are looked up once per inflated row and reused
 * after that.
 */
public class MessageViewHolder {
    public TextView badge;

    public ImageView avatar;

    public TextView title;

    public TextView detail;

    public TextView summary;

    public TextView time;

    public LinearLayout header;

    /**
     * Fragment the holder was created for.
     */
    final BaseFragment owner;


    public MessageViewHolder(BaseFragment owner) {
        this.owner = owner;
    }
}
