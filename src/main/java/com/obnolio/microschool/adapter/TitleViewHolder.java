package com.obnolio.microschool.adapter;

import android.widget.TextView;

/**
 * Holds the single label of a title row, looked up once per inflated row.
 */
public class TitleViewHolder {
	
	 public TextView label;

     final BaseFragment owner;
     
     public TitleViewHolder(BaseFragment owner) {
         this.owner = owner;
     }

}
