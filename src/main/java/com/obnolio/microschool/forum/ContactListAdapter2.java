/*
 * Lists the public accounts of the owning PubAccountListFragment. Each row shows an avatar and a
 * name taken by position from owner.contacts.getPubAccounts(), the same list that sets the row
 * count. Rows are recycled through a ContactItemHolder stored as the view's tag. The avatar is
 * loaded by the fragment's loadAvatar, which is given the pub_account drawable.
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
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.ContactItemHolder;
import com.obnolio.microschool.model.Contact;

public class ContactListAdapter2 extends BaseAdapter {

	final PubAccountListFragment owner;

	public ContactListAdapter2(PubAccountListFragment host, Context context) {
		owner = host;
		inflater = LayoutInflater.from(context);
	}

	private LayoutInflater inflater;

	@Override
	public int getCount() {
		return owner.contacts.getPubAccounts().size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactItemHolder holder;
		// The title bar and signature views are hidden once, when a row is first inflated;
		// recycled rows keep that state because nothing here shows them again.
		if (convertView == null) {
			holder = new ContactItemHolder(owner);
			convertView = inflater.inflate(LayoutIds.contact_list_item, null);
			// 初始化组件
			holder.avatar = (ImageView) convertView
					.findViewById(ViewIds.contact_avatar);
			holder.title = (TextView) convertView
					.findViewById(ViewIds.contact_name);
			holder.titleBar = (LinearLayout) convertView
					.findViewById(ViewIds.list_title);
			holder.titleBar.setVisibility(View.GONE);

			holder.count = (TextView) convertView
					.findViewById(ViewIds.contact_signature);
			holder.count.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ContactItemHolder) convertView.getTag();
		}

		// 设置资源
		Contact ct = (Contact) owner.contacts.getPubAccounts().get(position);
		owner.loadAvatar(ct, holder.avatar, DrawableIds.pub_account);
		holder.title.setText(ct.getName());

		return convertView;
	}
}
