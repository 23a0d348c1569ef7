/*
 * View holder for a checkable list row: widget references for avatar, title, subtitle, check box
 * and detail, plus the owning fragment.
 */
package com.obnolio.microschool.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public  class CheckableItemHolder {
    public ImageView avatar;
    public TextView title;
    public TextView subtitle;
    public CheckBox checkBox;
    public TextView detail;
    final BaseFragment fragment;

    public CheckableItemHolder(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
