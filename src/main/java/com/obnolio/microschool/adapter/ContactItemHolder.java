/*
 * View holder that groups the widget references of a contact list row (avatar, title, preview,
 * unread count and time among them) with the fragment that owns the list.
 */
package com.obnolio.microschool.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ContactItemHolder {
    public ImageView avatar;
    public TextView title;
    public LinearLayout titleBar;
    public ImageView icon;
    public TextView preview;
    public RelativeLayout contentLayout;
    public TextView count;
    public LinearLayout unreadLayout;
    public TextView time;
    final BaseFragment fragment;

    public ContactItemHolder(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
