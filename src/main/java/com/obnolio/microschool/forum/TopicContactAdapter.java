/*
 * Lists the members of the message manager's current thread, one row per member id, each with an
 * avatar and a name. Each row looks up its contact by id in the shared contact cache, and a tap on
 * the row hands that contact to ContactClickListener.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.ContactViewHolder;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;

public class TopicContactAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	final ContactListFragment screen;
	/**
	 * Shared between calls: getView sets it to the current row's holder, either by creating a new
	 * holder or by reading it back from the recycled view's tag.
	 */
	ContactViewHolder holder = null;
	
	public TopicContactAdapter(ContactListFragment screen, Context context) {
		this.screen = screen;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// The row count follows the current thread's member id array, so it changes whenever that
		// thread or its members change.
		return screen.messageManager.getCurrentThread().getMemberIds().length;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null){
			holder = new ContactViewHolder(screen);
			view = inflater.inflate(LayoutIds.topic_detail_contact_item, null);
			holder.avatar = (ImageView)view.findViewById(ViewIds.topic_contact_avatar);
			holder.nameLabel = (TextView)view.findViewById(ViewIds.topic_contact_name);
			view.setTag(holder);
		}else{
			holder = (ContactViewHolder)view.getTag();
		}
		
		// Rechecks the bound in case the member list shrank after getCount. If the id has no
		// cached contact, the row keeps whatever the new or recycled view already shows, including
		// an older click listener.
		if(position < screen.messageManager.getCurrentThread().getMemberIds().length){
			Contact contact = ContactCache.getInstance().getContactById(screen.messageManager.getCurrentThread().getMemberIds()[position]);
			if(contact != null){
				screen.loadAvatar(contact, holder.avatar, DrawableIds.avatar_default_mid);
				
				holder.nameLabel.setVisibility(View.VISIBLE);
				holder.nameLabel.setText(contact.getName());
				
				view.setOnClickListener(new ContactClickListener(this, contact));
			}
		}
		
		return view;
	}
}
