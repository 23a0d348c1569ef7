/*
 * Builds the add-contact screen: a top bar whose left button gets a
 * ContactListRefreshClickListener, an add-contact row wired to a ToolbarClickListener, and an
 * add-to-group row that stays hidden. The two click methods move the engine to fixed page numbers.
 * Connection changes, initData and activity results are ignored.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.widget.TopBar;

public class AddContactFragment extends BaseFragment {
	public static final String TAG = AddContactFragment.class.getCanonicalName();

	@Override
	public void onConnectionChanged(boolean connected) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(LayoutIds.add_contact, container, false);

		TopBar topBar = (TopBar) view.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.add_contact);
		topBar.getRightBtn().setVisibility(View.GONE);
		topBar.getLeftBtn().setOnClickListener(new ContactListRefreshClickListener(this));

		RelativeLayout addContact = (RelativeLayout) view.findViewById(ViewIds.add_contact_btn);
		addContact.setOnClickListener(new ToolbarClickListener(this));
		RelativeLayout addContactGroup = (RelativeLayout) view.findViewById(ViewIds.add_contact_to_group_btn);

		// Only teachers get a click listener on the group row, but the row is set to GONE in both
		// branches, so it is not shown to any user.
		if (engine.isTeacher()) {
			addContactGroup.setOnClickListener(new DelegatingClickListener(this));
			addContactGroup.setVisibility(View.GONE);
		} else {
			addContactGroup.setVisibility(View.GONE);
		}

		return view;
	}

	public void onAddContactClick(View view) {
		// Switches the engine to page 21 without passing any data; onAddToGroupClick does the same
		// for page 25.
		engine.showPage(21);
	}

	public void onAddToGroupClick(View view) {
		engine.showPage(25);
	}

	@Override
	public void initData(Bundle data) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
