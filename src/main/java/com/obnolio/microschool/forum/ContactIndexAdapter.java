/*
 * Feeds the alphabetical member list of ContactCache's last opened group and backs its side letter
 * bar. getLetters and getPositionForLetter walk the members with the same filter: only items of
 * kind 1, no teacher contacts flagged visible when the engine says teachers can't be viewed, and
 * no empty sort keys. getCount and getView cover every member without that filter, so a position
 * from getPositionForLetter is also a row position in the list. getView shows a letter header only
 * where a row's pinyin initial differs from the row before it, so headers group rows only when
 * members are ordered by sort key.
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
import com.obnolio.microschool.model.TeacherContact;
import com.obnolio.microschool.util.PinyinUtil;

import java.util.Locale;
import java.util.Vector;

public class ContactIndexAdapter extends BaseAdapter {
    
    /**
     * Supplies the member list through groupManager, the engine permission check and avatar
     * loading.
     */
    final GroupMemberListFragment fragment;
	private LayoutInflater inflater;

	public ContactIndexAdapter(GroupMemberListFragment fragment, Context context) {
		super();
		this.fragment = fragment;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Returns the full-list index of the first filtered member whose sort key starts with the
	 * given letter, ignoring case, or -1 if there is none; example: members Amy and Bob, both kind
	 * 1, with letter "b" give 1.
	 */
	public int getPositionForLetter(String letter) {
		int myPosition = -1;

		for (ContactItem item : fragment.groupManager.getLastGroup().members) {
			if (item.getKind() != 1) {
				continue;
			}
			Contact contact = (Contact) item;
            // Same teacher test as in getLetters, so the letter bar never offers a letter that
            // this search would skip.
            if (!fragment.engine.canViewTeachers() && contact.isVisible()
            		&& contact instanceof TeacherContact) {
            		continue;
            }
            // An empty sort key has no first letter, and substring(0, 1) on it would throw.
            if (contact.getSortKey().length() < 1) {
                continue;
            }
			if (contact.getSortKey().substring(0, 1)
					.equalsIgnoreCase(letter)) {
				myPosition = fragment.groupManager.getLastGroup().members.indexOf(item);
				break;
			}
		}

		return myPosition;
	}
	
	/**
	 * Collects the distinct upper-cased first letters of the filtered sort keys in the order
	 * members first show them; example: keys "bob", "Ben", "amy" give [B, A].
	 */
	public Vector<String> getLetters() {
		Vector<String> letters = new Vector<String>();
		String name;
		for (ContactItem item : fragment.groupManager.getLastGroup().members) {
			if (item.getKind() != 1) {
				continue;
			}
			Contact contact = (Contact) item;
            if (!fragment.engine.canViewTeachers() && contact.isVisible()
            		&& contact instanceof TeacherContact) {
            		continue;
            }
            if (contact.getSortKey().length() < 1) {
                continue;
            }
			// Upper-casing with the device locale merges "a" and "A" into one entry, and the
			// contains check keeps each letter once.
			name = contact.getSortKey().substring(0, 1).toUpperCase(Locale.getDefault());
			if (!letters.contains(name)) {
				letters.add(name);
			}
		}
		return letters;
	}

	@Override
	public int getCount() {
		// Counts every member, including those the letter filter skips.
		return fragment.groupManager.getLastGroup().members.size();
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
		ContactItemHolder holder;
		if (convertView == null) {
			holder = new ContactItemHolder(fragment);
			convertView = inflater.inflate(LayoutIds.contact_list_item, null);
			holder.avatar = (ImageView) convertView.findViewById(ViewIds.contact_avatar);
			holder.title = (TextView) convertView.findViewById(ViewIds.contact_name);
			holder.time = (TextView) convertView.findViewById(ViewIds.alpha);
            holder.titleBar = (LinearLayout) convertView.findViewById(ViewIds.list_title);
            holder.count = (TextView) convertView.findViewById(ViewIds.contact_signature);
            // The signature text is hidden once, when the row is created, and recycled rows keep
            // that state.
            holder.count.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ContactItemHolder) convertView.getTag();
		}

		Contact contact = fragment.groupManager.getLastGroup().members
				.get(position);

        // Row 0 always gets a header, and later rows get one only when their initial differs from
        // the previous row's; example: initials A, A, B show headers on rows 0 and 2. Visibility
        // is set in every branch, so a recycled row never keeps an old header state.
        ContactItem before = null;
        if (position > 0) {
            before = fragment.groupManager.getLastGroup().members.get(position - 1);
        }
        if(before == null) {
            holder.titleBar.setVisibility(View.VISIBLE);
            holder.time.setText(PinyinUtil.toPinyinInitial(contact.getSortKey()));
        } else {
            String pinyin = PinyinUtil.toPinyinInitial(contact.getSortKey());
            if(pinyin.compareToIgnoreCase(PinyinUtil.toPinyinInitial(((Contact)before).getSortKey())) == 0) {
                holder.titleBar.setVisibility(View.GONE);
            } else {
                holder.titleBar.setVisibility(View.VISIBLE);
                holder.time.setText(pinyin);
            }
        }

		// Avatar loading goes through the fragment, with the default mid-size avatar drawable id
		// passed along.
		fragment.loadAvatar(contact, holder.avatar, DrawableIds.avatar_default_mid);
		holder.title.setText(contact.getName());

		return convertView;
	}

}
