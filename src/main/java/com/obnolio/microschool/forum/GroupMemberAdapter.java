/*
 * Fills the member preview grid on the group detail screen with the first eight members of the
 * last group at most. Each cell looks its member up again by id in ContactCache, loads the avatar
 * through the fragment, shows the name and attaches a MemberClickListener for that contact.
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

public class GroupMemberAdapter extends BaseAdapter {
	final GroupDetailFragment fragment;
	ContactViewHolder holder = null;

	public GroupMemberAdapter(GroupDetailFragment fragment, Context context) {
		super();
		this.fragment = fragment;
		inflater = LayoutInflater.from(context);
	}

	private LayoutInflater inflater;

	@Override
	public int getCount() {
		// Caps the grid at eight cells; example: 3 members give 3 cells, 20 members give 8.
		int count = fragment.groupManager.getLastGroup().members.size();
		if (count > 8) {
			return 8;
		} else {
			return count;
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ContactViewHolder(fragment);

			convertView = inflater.inflate(
					LayoutIds.topic_detail_contact_item, null);
			holder.avatar = (ImageView) convertView
					.findViewById(ViewIds.topic_contact_avatar);
			holder.nameLabel = (TextView) convertView
					.findViewById(ViewIds.topic_contact_name);

			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		// A position beyond the member list binds nothing and returns the cell unchanged.
		if (position < fragment.groupManager.getLastGroup().members.size()) {
			// The contact shown and handed to the click listener is the cached copy found by id,
			// not the list element.
			Contact contact = ContactCache.getInstance().getContactById(
					fragment.groupManager.getLastGroup().members.get(position)
							.getId());
			fragment.loadAvatar(contact, holder.avatar, DrawableIds.avatar_default_mid);
			holder.nameLabel.setVisibility(View.VISIBLE);
			holder.nameLabel.setText(contact.getName());
			// A new listener on every bind ties the cell to the contact at this position, so a
			// recycled cell opens the right member.
			convertView.setOnClickListener(new MemberClickListener(
					GroupMemberAdapter.this, contact));
		}

		return convertView;
	}

}
