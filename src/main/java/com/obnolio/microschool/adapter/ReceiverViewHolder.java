package com.obnolio.microschool.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the row views of a receiver list item. ReceiverListAdapter fills avatar, name, header,
 * alphaLabel, checkBox and selectState, and leaves the rest unset.
 */
public class ReceiverViewHolder {
	
	 public ImageView avatar;

     public TextView name;

     public LinearLayout header;
     
     public TextView alphaLabel;

     public CheckBox checkBox;

     public TextView selectState;
     

     public ImageView icon;
          
     public RelativeLayout panel;
     
     public LinearLayout footer;

     final BaseFragment owner;
     
     public ReceiverViewHolder(BaseFragment owner) {
         this.owner = owner;
     }

}
