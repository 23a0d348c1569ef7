/*
 * Backs the contact list shown by ContactSearchFragment, which swaps the vector given to setItems
 * between the full account list and the search results. getView binds each row through a holder
 * kept in the row's tag. getLetters and getLetterPosition feed the letter sidebar. setItems must
 * run before the list asks for a count, because items starts out null.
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
import com.obnolio.microschool.model.ContactItem;
import com.obnolio.microschool.util.PinyinUtil;

import java.util.Vector;

public class ContactListAdapter extends BaseAdapter {
	private Vector<ContactItem> items;
	final ContactSearchFragment owner;

	/**
	 * Scans in list order and returns the index of the first type-1 item whose pinyin starts with
	 * the given letter, ignoring case, or -1 when no item matches. For example, items whose pinyin
	 * are "an" and "bo" with letter "B" give 1. indexOf returns the first element equal to the
	 * match.
	 */
	public int getLetterPosition(String letter) {
		for (ContactItem item : items) {
			if (item.getType() == 1) {
				Contact contact = (Contact) item;
				if (contact.getPinyin().substring(0, 1).equalsIgnoreCase(letter)) {
					return items.indexOf(item);
				}
			}
		}
		return -1;
	}

	/**
	 * Collects each distinct first pinyin character in order of first appearance. Items with empty
	 * pinyin are skipped. The duplicate check is case-sensitive, so "a" and "A" would both be
	 * kept.
	 */
	public Vector<String> getLetters() {
		Vector<String> letters = new Vector<String>();
		for (ContactItem item : items) {
			if (item.getType() == 1) {
				Contact contact = (Contact) item;
				if (contact.getPinyin().length() >= 1) {
					String letter = contact.getPinyin().substring(0, 1);
					if (!letters.contains(letter)) {
						letters.add(letter);
					}
				}
			}

		}

		return letters;
	}

	public ContactListAdapter(ContactSearchFragment contactSearchFragment, Context context) {
		super();
		owner = contactSearchFragment;
		inflater = LayoutInflater.from(context);
	}

	public void setItems(Vector<ContactItem> items) {
		this.items = items;
	}

	private LayoutInflater inflater;

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so click listeners have to use the position, as
		// PubAccountItemClickListener does.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactItemHolder holder;
		// A new row is inflated and its views are looked up once, then the holder is stored in the
		// tag so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ContactItemHolder(owner);
			convertView = inflater.inflate(LayoutIds.contact_list_item, null);
			holder.avatar = (ImageView) convertView.findViewById(ViewIds.contact_avatar);
			holder.title = (TextView) convertView.findViewById(ViewIds.contact_name);

			holder.count = (TextView) convertView.findViewById(ViewIds.contact_signature);
			holder.time = (TextView) convertView.findViewById(ViewIds.alpha);
			holder.titleBar = (LinearLayout) convertView.findViewById(ViewIds.list_title);

			convertView.setTag(holder);
		} else {
			holder = (ContactItemHolder) convertView.getTag();
		}

		// The owner's context is overwritten with the row's context on every bind.
		owner.context = convertView.getContext();
		// Every item is cast to Contact, so the vector must hold only Contact objects or null. A
		// null entry leaves the recycled row's old text in place.
		Contact contact = (Contact) items.get(position);

		if (contact != null) {
			holder.title.setText(contact.getName());
			holder.time.setText(PinyinUtil.toPinyin(contact.getPinyin()));
			// The signature view is shown only when there is text. Otherwise it is set to GONE so
			// the row takes no space for it.
			if (contact.getSignature() != "" && contact.getSignature() != null && contact.getSignature().length() > 0) {
				holder.count.setVisibility(View.VISIBLE);
				holder.count.setText(contact.getSignature());
			} else {
				holder.count.setVisibility(View.GONE);
			}
			// Avatar loading is left to the owner, which is given the default drawable to use.
			owner.loadAvatar(contact, holder.avatar, DrawableIds.avatar_default_mid);

		}
		return convertView;
	}
}
