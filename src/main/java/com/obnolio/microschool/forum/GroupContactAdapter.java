/*
 * Supplies the cells of the full group contact grid from the fragment's contacts snapshot. Cells
 * whose contact type is 4 show an add or a delete icon, chosen by their action code. All other
 * cells look the contact up again in ContactCache by id, load its avatar and show its name.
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
import com.obnolio.microschool.model.ContactAction;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.util.image.ImageLoader2;

public class GroupContactAdapter extends BaseAdapter {
	final GroupContactFragment fragment;
	/**
	 * getView overwrites this field on every call, so it only ever refers to the cell being bound
	 * at that moment.
	 */
	ContactViewHolder holder = null;

	public GroupContactAdapter(GroupContactFragment fragment, Context context) {
		super();
		this.fragment = fragment;
		inflater = LayoutInflater.from(context);
	}

	private LayoutInflater inflater;

	@Override
	public int getCount() {
		// Count and items come from fragment.contacts, the copy built in
		// GroupContactFragment.onCreateView.
		return fragment.contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Cells are recycled: views are looked up and cached in a ContactViewHolder only when a
		// new cell is inflated.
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

		Contact contact = (Contact) getItem(position);
		// A null entry binds nothing and returns the cell as it is.
		if (contact != null) {
			// type 4 is an add/delete action entry rather than a real contact
			if (contact.getType() == 4) {
				ContactAction action = (ContactAction) getItem(position);
				// Action 1 shows the add icon; any other action value shows the delete icon.
				if (action.getAction() == 1) {
					holder.avatar.setImageDrawable(fragment.context
							.getResources().getDrawable(
									DrawableIds.groupinfo_add_btn));
				} else {
					holder.avatar
							.setImageDrawable(fragment.context
									.getResources()
									.getDrawable(DrawableIds.groupinfo_delete_btn));
				}

			}else {

				// The entry is looked up again by id, so the avatar and name shown come from the
				// cached contact rather than from the list element.
				final Contact c = ContactCache.getInstance().getContactById(
						contact.getId());

				// A new ImageLoader2 is made for each bound cell; it loads the avatar URL into the
				// image view at the fragment's thumbSize in both dimensions, with the default mid
				// avatar drawable.
				new ImageLoader2(fragment.engine.getContext()).load(
						NetworkUtil
								.getAvatarUrl(true, c.getAvatar()),
						holder.avatar, fragment.thumbSize, fragment.thumbSize,
						DrawableIds.avatar_default_mid);
				holder.nameLabel.setVisibility(View.VISIBLE);
				holder.nameLabel.setText(c.getName());
				// A new listener is attached on every bind of a real contact; action cells get
				// none in this method.
				convertView.setOnClickListener(new ContactItemClickListener2(GroupContactAdapter.this));
			}
			

		}
		return convertView;
	}

	

}
