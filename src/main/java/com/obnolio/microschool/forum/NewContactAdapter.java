/*
 * Binds the contact cache's pending contact requests to list rows. Every getView call reads the
 * pending list by position, loads the avatar through the owning screen and shows a teacher flag
 * for TeacherContact entries. It then shows either an accept button or a state label, depending on
 * the contact's state. The button's listener sends the add request for that contact's id.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.NoticeViewHolder;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.TeacherContact;

public class NewContactAdapter extends BaseAdapter {
	final NewContactScreen owner;
	private LayoutInflater inflater;

	public NewContactAdapter(NewContactScreen owner, Context applicationContext) {
		this.owner = owner;
		inflater = LayoutInflater.from(applicationContext);
	}

	@Override
	public int getCount() {
		// The row count follows the cache's pending list, so calling notifyDataSetChanged after
		// that list changes is enough to refresh.
		return owner.accountManager.getPendingRequests().size();
	}

	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		NoticeViewHolder holder;
		// Views are inflated and looked up only for fresh rows; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			holder = new NoticeViewHolder(owner);
			convertView = inflater.inflate(LayoutIds.new_contact_list_item,
					null);

			holder.icon = (ImageView) convertView
					.findViewById(ViewIds.new_contact_avatar);
			holder.titleLabel = (TextView) convertView
					.findViewById(ViewIds.new_contact_name);
			holder.subtitleLabel = (TextView) convertView
					.findViewById(ViewIds.new_contact_verify);
			holder.avatar = (ImageView) convertView
					.findViewById(ViewIds.new_contact_teacher_flag);
			holder.timeLabel = (TextView) convertView
					.findViewById(ViewIds.new_contact_state);
			holder.actionButton = (Button) convertView
					.findViewById(ViewIds.add_contact_comfirm_btn);
			convertView.setTag(holder);
		} else {
			holder = (NoticeViewHolder) convertView.getTag();
		}
		// The entry is read by position on each bind, and the cast requires every entry to be a
		// Contact.
		Contact contact = (Contact) owner.accountManager.getPendingRequests().get(pos);
		owner.loadAvatar(contact, holder.icon, DrawableIds.avatar_default_mid);

		if (contact instanceof TeacherContact) {
			holder.avatar.setVisibility(View.VISIBLE);
		} else {
			holder.avatar.setVisibility(View.GONE);
		}

		holder.titleLabel.setText(contact.getName());

		holder.subtitleLabel.setText(contact.getVerifyMessage());

		// State 0 or 2 shows the button and hides the label, and any other state does the reverse;
		// a new listener on each bind carries this contact's id.
		if (contact.getState() == 0 || contact.getState() == 2) {
			holder.timeLabel.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.actionButton
					.setOnClickListener(new AddContactClickListener2(owner,
							contact.getId()));
		} else {
			holder.timeLabel.setVisibility(View.VISIBLE);
			holder.actionButton.setVisibility(View.GONE);
		}

		return convertView;
	}
}
