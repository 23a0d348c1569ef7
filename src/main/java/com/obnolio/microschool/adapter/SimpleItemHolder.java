/*
 * View holder for a simple row: avatar, title, detail text and row layout, plus the owning
 * fragment.
 */
package com.obnolio.microschool.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public  class SimpleItemHolder {
    public ImageView avatar;
    public TextView title;
    public RelativeLayout layout;
    public TextView detail;
    final BaseFragment fragment;

    public SimpleItemHolder(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
