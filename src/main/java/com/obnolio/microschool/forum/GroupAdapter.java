/*
 * Row adapter for RecipientGroupFragment that shows fragment.selectedContacts. In mode 0, the full
 * group list, selection shows as the checkbox state. In mode 1, search results, a selected row
 * shows selectState. An unselected row in mode 1 gets a click listener that adds it and returns to
 * the full list.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.obnolio.microschool.adapter.ReceiverListAdapter;
import com.obnolio.microschool.adapter.ReceiverViewHolder;
import com.obnolio.microschool.model.Contact;

import java.util.Vector;

public class GroupAdapter extends ReceiverListAdapter {

    final RecipientGroupFragment fragment;

    public GroupAdapter(RecipientGroupFragment a, Context context,
            CompoundButton.OnCheckedChangeListener checlistener,
            Vector<Contact> canMultiSelect) {
        super(a, context, checlistener, canMultiSelect);
        fragment = a;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        ReceiverViewHolder holder = (ReceiverViewHolder) view.getTag();

        Contact item = contacts.get(position);

        // selectedContacts is created in onCreateView and set to null by GroupConfirmListener when
        // the callback accepts the selection.
        if (fragment.selectedContacts.contains(item)) {
            if (mode == 0) {
                holder.checkBox.setChecked(true);
            } else {
                holder.selectState.setVisibility(View.VISIBLE);
            }
        } else {
            if (mode == 0) {
                holder.checkBox.setChecked(false);
            } else {
                holder.selectState.setVisibility(View.GONE);
                // Only unselected search rows get this listener, so GroupItemClickListener2 adds a
                // contact without checking for duplicates.
                view.setOnClickListener(new GroupItemClickListener2(fragment, item));
            }
        }

        return view;
    }
}
