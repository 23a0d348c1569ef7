/*
 * Lists pending contact requests from ContactCache with NewContactAdapter. onCreateView sets up a
 * top bar with a clear button and a back button, binds the adapter, clears the contact request
 * notification, then loads the pending requests into the cache. The adapter reads the cache on
 * every call, so onConnectionChanged only has to notify it for the list to redraw.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.message.ContactNotifier;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.widget.TopBar;

public class NewContactScreen extends BaseFragment {
	public static final String TAG = NewContactScreen.class.getCanonicalName();
	/**
	 * Package-visible so that the adapter and the clear listener reach the same cache instance.
	 */
	ContactCache accountManager;
	private NewContactAdapter adapter;
	private ListView list;

	public NewContactScreen() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		accountManager = ContactCache.getInstance();
		View view = inflater.inflate(LayoutIds.new_contact_list, container,
				false);

		// 设置标题
		TopBar topBar = (TopBar) view.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.new_contact_verify);
		topBar.getRightBtn().setBackgroundResource(DrawableIds.title_btn_del);
		// The right button empties the pending requests and then refreshes through
		// onConnectionChanged.
		topBar.getRightBtn().setOnClickListener(
				new ClearContactsClickListener(this));
		topBar.getLeftBtn().setOnClickListener(
				new NewContactBackClickListener(this));

		adapter = new NewContactAdapter(this, container.getContext());

		list = (ListView) view.findViewById(ViewIds.new_contact_list);
		list.setAdapter(adapter);

		// 清空好友请求通知
		ContactNotifier.getInstance().clearNotification();

		// Requests are loaded after the adapter is bound; because getCount reads the cache each
		// time, a later notifyDataSetChanged, as in onConnectionChanged, shows what was loaded.
		accountManager.loadPendingRequests();

		return view;
	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
	}

	/**
	 * Redraws the list from the cache; the clear button also calls this after emptying it.
	 */
	@Override
	public void onConnectionChanged(boolean arg0) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void initData(Bundle arg0) {
	}
}
