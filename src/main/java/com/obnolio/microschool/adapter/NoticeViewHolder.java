package com.obnolio.microschool.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of a notice row so they are looked up once per inflated row.
 */
public class NoticeViewHolder {
    final BaseFragment owner;

    public ImageView avatar;
    public ImageView icon;

    public TextView titleLabel;
    
    public TextView subtitleLabel;

    public TextView timeLabel;

    public Button actionButton;

    public NoticeViewHolder(BaseFragment owner) {
        this.owner = owner;
    }
}
