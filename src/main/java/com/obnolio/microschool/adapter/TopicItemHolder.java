/*
 * Holds the views of one conversation-list row together with the fragment that owns it. An adapter
 * sets the public view fields after it inflates the row layout, so later code reaches each view
 * through this holder.
 */
package com.obnolio.microschool.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row view holder of the conversation lists; its public fields are filled by an adapter after it
 * inflates the row layout.
 */
public class TopicItemHolder {
    public ImageView avatar;
    public TextView name;
    public TextView title;
    public LinearLayout titleBar;
    public TextView preview;
    public TextView count;
    public TextView time;
    public TextView timeLabel;
    public TextView unread;
    public TextView unreadMsg;
    public CheckBox checkBox;
    public View dateBar;
    public TextView dateLabel;
    public View groupLayout;
    public TextView groupTitle;
    /**
     * Fixed at construction and the only field the holder sets itself; every view field stays null
     * until the adapter assigns it.
     */
    final BaseFragment fragment;

    public TopicItemHolder(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
