package com.obnolio.microschool.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolio.microschool.widget.RoundCornerImageView;

/**
 * Holds the views of a feed row so they are looked up once per inflated row. It also keeps the
 * row's animation and an int state so a recycled row can carry them along.
 */
public class FeedViewHolder {
    public RelativeLayout container;

    public RoundCornerImageView avatar;

    public TextView titleLabel;

    public TextView label;

    public LinearLayout body;

    public TextView textLabel;

    public RelativeLayout panel;

    public ImageView image;

    public ImageView cover;

    public ImageView icon;

    public AnimationDrawable animation;

    public LinearLayout footer;

    public Button actionButton;

    public RelativeLayout root;

    public int state;

    public ImageView badge;

    // 聊天气泡行（MessageListAdapter）使用的控件
    public TextView content;

    public RelativeLayout contentLayout;

    public ImageView picture;

    public RoundCornerImageView roundPicture;

    public LinearLayout timeArea;

    public TextView receiveTime;

    public TextView audioLength;

    public ImageView stateIcon;

    public AnimationDrawable audioAnimation;

    /**
     * Fragment the holder was created for. It is set once in the constructor.
     */
    final BaseFragment owner;

    public FeedViewHolder(BaseFragment owner) {
        this.owner = owner;
    }
}
