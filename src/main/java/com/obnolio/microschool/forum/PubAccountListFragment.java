/*
 * Shows public accounts from ContactCache as a plain list with a back button and no search or
 * letter index. ContactListAdapter2 draws the rows and PubAccountClickListener opens the tapped
 * account. initData, onConnectionChanged and onActivityResult are empty, so replies and connection
 * changes do not refresh this list.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.widget.TopBar;

public class PubAccountListFragment extends BaseFragment {
	private ListView listView;
	ContactCache contacts;
	private ContactListAdapter2 adapter;

	@Override
	public void initData(Bundle bundle) {
	}

	@Override
	public void onConnectionChanged(boolean available) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.contact_pubaccount_list_new, container, false);
		// The cache is set before the click listener is attached, because the listener reads
		// owner.contacts.
		contacts = ContactCache.getInstance();

		listView = (ListView) view.findViewById(ViewIds.contact_pubaccount_lv);

		TopBar topbar = (TopBar) view.findViewById(ViewIds.top_bar);
		topbar.setMode(1);
		topbar.getTilte().setText(StringResources.pubaccount_txt);
		topbar.getLeftBtn().setOnClickListener(new PubAccountBackListener(this));
		topbar.getRightBtn().setVisibility(View.GONE);
		
		// The adapter gets this fragment and the view's context; it is created only after contacts
		// is set.
		adapter = new ContactListAdapter2(this, view.getContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PubAccountClickListener(this));
		
		return view;
	}

}
