package com.obnolio.microschool.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the avatar, icon, name and summary views of a group row, looked up once per inflated row.
 */
public class GroupViewHolder {
	
	public ImageView avatar;

	public ImageView icon;

    public TextView nameLabel;
    
    public TextView summaryLabel;

    final BaseFragment owner;

    public GroupViewHolder(BaseFragment owner) {
        this.owner = owner;
    }
}
