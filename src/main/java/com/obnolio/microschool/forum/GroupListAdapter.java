/*
 * Renders the cached group list for GroupListFragment. It reads owner.contacts on every call
 * instead of keeping a copy, so notifyDataSetChanged after the cache changes is enough to refresh.
 * Rows reuse the contact row layout with the title bar and signature hidden. The owner's contacts
 * must be set before the list first asks for a count.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.ContactItemHolder;
import com.obnolio.microschool.model.ContactGroup;

public class GroupListAdapter extends BaseAdapter {
	final GroupListFragment owner;
	private LayoutInflater inflater;
	public GroupListAdapter(GroupListFragment groupListFragment, Context context) {
		super();
		owner = groupListFragment;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count is read live, so a group removed from the cache disappears at the next
		// refresh.
		return owner.contacts.getGroups().size();
	}

	@Override
	public Object getItem(int position) {
		return owner.contacts.getGroups().get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactItemHolder holder;
		// Group rows never show a section title or signature, so both are hidden once when the row
		// is created. The holder is then cached in the tag.
		if (convertView == null) {
			holder = new ContactItemHolder(owner);
			convertView = inflater.inflate(LayoutIds.contact_list_item, null);
			holder.avatar = (ImageView) convertView.findViewById(ViewIds.contact_avatar);
			holder.title = (TextView) convertView.findViewById(ViewIds.contact_name);

			holder.titleBar = (LinearLayout) convertView.findViewById(ViewIds.list_title);
			holder.titleBar.setVisibility(View.GONE);
			holder.count = (TextView) convertView.findViewById(ViewIds.contact_signature);
			holder.count.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ContactItemHolder) convertView.getTag();
		}

		ContactGroup item = (ContactGroup) owner.contacts.getGroups().get(position);
		// The title joins the name, the member count and the localized "person" string in
		// parentheses. For example, a group of 12 named "Class 3" reads "Class 3(12" + person +
		// ")".
		holder.title.setText(item.name + "(" + item.members.size()+owner.getString(StringResources.person)+")");
		holder.count.setVisibility(View.GONE);
		// Every group gets the same default avatar; no per-group image is loaded.
		holder.avatar.setImageResource(DrawableIds.group_avatar_default_mid);
		return convertView;
	}
}
