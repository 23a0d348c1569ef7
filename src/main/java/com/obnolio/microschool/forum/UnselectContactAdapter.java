/*
 * Adapter listing the fragment's selectedContacts. Each row shows an avatar, a name, a class name
 * for parents, and a remove icon. Tapping the icon goes through UnselectRemoveClickListener, which
 * clears the contact's selection and asks the fragment to slide the row out using the row's
 * position.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.GroupViewHolder;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ParentContact;
import com.obnolio.microschool.model.TeacherContact;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.util.image.ImageLoader2;

public class UnselectContactAdapter extends BaseAdapter{
	
    private LayoutInflater inflater;
    final ReceiverSelectFragment owner;
    
    public UnselectContactAdapter(ReceiverSelectFragment owner, Context context) {
    	this.owner = owner;
        inflater = LayoutInflater.from(context);
    }

	@Override
	public int getCount() {
		return owner.selectedContacts.size();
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
	public View getView(int position, View convertView, ViewGroup parentView) {
		
		// Each call inflates a fresh row and ignores convertView, so no state carries over between
		// positions; the holder is set as the tag but is not read back in this adapter.
		View row_view = inflater.inflate(LayoutIds.reciver_unselect_contact_item, null);
		
		GroupViewHolder holder = new GroupViewHolder(owner);
		
		holder.nameLabel = (TextView) row_view.findViewById(ViewIds.reciver_name);
		holder.icon = (ImageView) row_view.findViewById(ViewIds.reciver_avatar);
		holder.avatar = (ImageView) row_view.findViewById(ViewIds.unselect_iv);
		holder.summaryLabel = (TextView) row_view.findViewById(ViewIds.class_info_tv);
		row_view.setTag(holder);
		
		// The cast requires every entry in selectedContacts to be a Contact.
		final Contact receiver = (Contact) owner.selectedContacts.get(position);
		holder.nameLabel.setText(receiver.getName());
		
        new ImageLoader2(owner.engine.getContext())
            .load(NetworkUtil.buildAvatarUrl(true, receiver.getAvatarUrl()), holder.icon, 
            		owner.thumbSize, owner.thumbSize, DrawableIds.avatar_default_mid);
        
        if (receiver instanceof TeacherContact) {
        	holder.summaryLabel.setVisibility(View.GONE);
		} else if (receiver instanceof ParentContact) {
			ParentContact parent = (ParentContact) receiver;
			holder.summaryLabel.setVisibility(View.VISIBLE);
        	// More than one class adds a multi-class icon, iconSize square, at the end of the
        	// label, while only the first class name is shown as text.
        	if (parent.classes.size() > 1) {
        		Drawable drawable = owner.getResources().getDrawable(DrawableIds.multi_classes_info_icon);
        		drawable.setBounds(0, 0, owner.iconSize, owner.iconSize);
        		holder.summaryLabel.setCompoundDrawables(null, null, drawable, null);
        	}
        	// The class name is the text between the first and second dash; "G2-Art" gives "Art".
        	// If the first entry has no dash, the label is hidden.
        	if (parent.classes.get(0) != null && parent.classes.get(0).indexOf("-") >= 0) {
        		String className = parent.classes.get(0).split("-", -1)[1];
        		holder.summaryLabel.setText(className);
        	} else {
        		holder.summaryLabel.setVisibility(View.GONE);
        	}
		}else {
			holder.summaryLabel.setVisibility(View.GONE);
		}
        
        // The position captured at bind time is what later reaches slideOutView.
        holder.avatar.setOnClickListener(new UnselectRemoveClickListener(this, receiver, row_view, position));

		return row_view;
	}

}
