/*
 * View holder pairing an image view with a text view, plus the owning fragment.
 */
package com.obnolio.microschool.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public  class ImageTextHolder {
    public ImageView avatar;
    public TextView text;
    final BaseFragment fragment;

    public ImageTextHolder(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
