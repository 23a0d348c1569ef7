/*
 * List adapter for choosing a contact group. Position 0 is a fixed all-contacts row, and each
 * later position p shows group p-1 from the fragment's contact manager, so the count is the number
 * of groups plus one. One selected index, set by setSelected, decides which row's checkbox getView
 * checks, and getSelectedName turns the same index back into a display name.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.SelectViewHolder;
import com.obnolio.microschool.model.ContactGroup;

public class GroupSelectAdapter extends BaseAdapter {
	
    private LayoutInflater inflater;
    /**
     * Index into adapter positions, not into the group list; 0 means the all-contacts row.
     */
    public int selected = 0;
    final ReceiverSelectFragment owner;
    
    public GroupSelectAdapter(ReceiverSelectFragment owner, Context context) {
    	this.owner = owner;
        inflater = LayoutInflater.from(context);
    }
    
    public String getSelectedName() {
    	String name = "";
    	int type = getItemViewType(selected);
    	if (type == 0) {
    		name = owner.getString(StringResources.all_contact_name_text);
    	} else {
    		// Bounds check against the current group list. With 3 groups, selected 3 reads group
    		// index 2, but selected 4 fails and the empty name is returned.
    		if (selected < owner.contactManager.getGroups().size() + 1) {
    			name = ((ContactGroup) owner.contactManager.getGroups().get(selected - 1)).name;
    		}
    	}
    	return name;
    }
    
    public void setSelected(int selected) {
    	this.selected = selected;
    }

    @Override
    public int getCount() {
        return owner.contactManager.getGroups().size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
    	return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row_view = convertView;
        SelectViewHolder holder = null;
        int type = getItemViewType(position);
        // Rows are reused through the holder stored as the view tag; both view types inflate the
        // same layout.
        if (row_view == null) {
            row_view = inflater.inflate(LayoutIds.reciver_select_group_list_item, null);

            holder = new SelectViewHolder(owner);
            holder.label = (TextView) row_view.findViewById(ViewIds.group_name);
            holder.checkBox = (CheckBox) row_view.findViewById(ViewIds.is_select);
            row_view.setTag(holder);
        } else {
            holder = (SelectViewHolder) row_view.getTag();
        }
        
        if (type == 0) {
        	holder.label.setText(StringResources.all_contact_name_text);
        } else {
        	if (position < owner.contactManager.getGroups().size() + 1) {
        		ContactGroup group = 
        				(ContactGroup) owner.contactManager.getGroups().get(position - 1);
        		holder.label.setText(group.name);
        	}
        }
        // The checkbox is set on every bind because a reused row still carries the check state of
        // the position it last showed.
        if (position == selected) {
        	holder.checkBox.setChecked(true);
        } else {
        	holder.checkBox.setChecked(false);
        }
        return row_view;
    }
    
    @Override
    public int getViewTypeCount()
    {    	
        return 2;
    }
}
