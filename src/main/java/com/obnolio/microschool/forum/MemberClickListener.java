/*
 * Click handler for a member cell in the detail preview grid: it records the bound contact as
 * ContactCache's last contact and then opens screen 6.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;

class MemberClickListener implements View.OnClickListener {

	final GroupMemberAdapter adapter;
	private final Contact member;

	MemberClickListener(GroupMemberAdapter adapter, Contact member) {
		this.adapter = adapter;
		this.member = member;
	}

	@Override
	public void onClick(View view) {
		// The contact is stored before the screen opens, the same order MemberItemClickListener
		// uses.
		ContactCache.getInstance().setLastContact(member);

		adapter.fragment.engine.openScreen(6);
	}

}
