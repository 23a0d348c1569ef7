/*
 * Builds contact rows for RecipientContactFragment on top of ReceiverListAdapter's row building.
 * Each row hides its checkbox and shows a class label only for parent contacts. Each row also gets
 * a click listener that opens a chat with that contact.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.adapter.ReceiverListAdapter;
import com.obnolio.microschool.adapter.ReceiverViewHolder;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ParentContact;
import com.obnolio.microschool.model.TeacherContact;

import java.util.Vector;

public class ContactAdapter extends ReceiverListAdapter {

    final RecipientContactFragment fragment;

    public ContactAdapter(RecipientContactFragment a, Context context,
            Vector<Contact> contacts) {
        super(a, context, contacts);
        fragment = a;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentView) {
        View view = super.getView(position, convertView, parentView);

        Contact contact = contacts.get(position);

        // The base getView is expected to have tagged the row with a ReceiverViewHolder.
        ReceiverViewHolder holder = (ReceiverViewHolder) view.getTag();

        holder.checkBox.setVisibility(View.GONE);

        if (contact instanceof TeacherContact) {
            holder.selectState.setVisibility(View.GONE);
        } else if (contact instanceof ParentContact) {

            ParentContact parent = (ParentContact) contact;
            holder.selectState.setVisibility(View.VISIBLE);

            // A parent in more than one class gets an icon at the right of the label, drawn as a
            // square of fragment.iconSize pixels.
            if (parent.classNames.size() > 1) {
                Drawable drawable = fragment.getResources().getDrawable(
                        DrawableIds.multi_classes_info_icon);
                drawable.setBounds(0, 0, fragment.iconSize, fragment.iconSize);
                holder.selectState.setCompoundDrawables(null, null, drawable, null);
            }

            // The label is the text between the first and second '-' of the first class name; for
            // example "Grade1-Class3" gives "Class3". The limit of -1 keeps empty trailing parts,
            // so "Grade1-" gives an empty label. Names without '-' hide the label.
            if (parent.classNames.get(0) != null
                    && parent.classNames.get(0).indexOf("-") >= 0) {
                String[] names = parent.classNames.get(0).split("-", -1);
                String className = names[1];
                holder.selectState.setText(className);
            } else {
                holder.selectState.setVisibility(View.GONE);
            }

        } else {
            holder.selectState.setVisibility(View.GONE);
        }
        // A fresh listener on every bind keeps the click tied to the contact now shown, including
        // on recycled rows.
        view.setOnClickListener(new ContactItemClickListener3(fragment, contact));

        return view;
    }
}
