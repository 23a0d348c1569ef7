package com.obnolio.microschool.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Holds the label and check box of a selectable row, looked up once per inflated row.
 */
public class SelectViewHolder {
	
	 public TextView label;
	 
	public CheckBox checkBox;

     final BaseFragment owner;
     
     public SelectViewHolder(BaseFragment owner) {
         this.owner = owner;
     }

}
