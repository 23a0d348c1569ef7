/*
 * Lets the user pick a contact to chat with, either from the friends list or by name search.
 * onCreateView gets the database and ContactCache, builds a ContactAdapter over the friends, and
 * wires the search field to ContactSearchWatcher, which calls searchContacts and swaps the
 * adapter's data. A row tap runs ContactItemClickListener3, which calls openChat to find or create
 * the message thread and navigate on. searchResults is created in onCreateView and reused, so
 * searchContacts needs the view to have been created.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolio.microschool.DimenIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.message.MessageManager2;
import com.obnolio.microschool.message.MessageThread;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.util.StringUtils;
import com.obnolio.microschool.widget.TopBar;

import java.util.Date;
import java.util.Vector;

import net.sqlcipher.database.SQLiteDatabase;

public class RecipientContactFragment extends BaseFragment {

	/** 联系人列表. */
	private ListView contactList;

	/** 联系人管理. */
	ContactCache contactManager;
	private Context context;

	BaseFragment host;

	Button clearButton;

	EditText searchBar;

	/**
	 * The default 30 is replaced in onCreateView by the classes_icon_dimen pixel size before the
	 * adapter is built.
	 */
	int iconSize = 30 /* 分班图标尺寸 */;

	private SQLiteDatabase database;

	/**
	 * Created in onCreateView, then cleared and refilled by searchContacts; during a search the
	 * adapter shows this same Vector.
	 */
	public Vector<Contact> searchResults = null;

	/**
	 * Shown or hidden by ContactSearchWatcher depending on whether a search found anything.
	 */
	TextView noResultText = null;

	ContactAdapter adapter;

	@Override
	public void initData(Bundle args) {

	}

	/**
	 * 发送聊天.
	 * 
	 * @param contact
	 *            联系人
	 */
	public void openChat(final Contact contact) {
		MessageManager2 messageManager = MessageManager2.getInstance();

		// Threads are looked up by contact id and thread type 100, and an existing thread is
		// reused.
		MessageThread thread = messageManager.findThread(contact.getId(),
				(short) 100);
		if (thread == null) {
			// A new thread is named after the contact and gets the current time as both its last
			// time and its created time.
			thread = new MessageThread(contact.getId(),
					(short) 100);
			thread.setName(contact.getName());
			thread.lastTime = new Date(System.currentTimeMillis());
			thread.createdTime = new Date(System.currentTimeMillis());
		}
		// updateThread runs for both found and new threads before navigation.
		messageManager.updateThread(thread);
		engine.navigateTo(10);
	}

	@Override
	public void onConnectionChanged(boolean connected) {

	}

	public void searchContacts(String name) {
		// Results are cleared first, so a null or empty name leaves searchResults empty.
		searchResults.clear();
		if (name == null || name.equals("")) {
			return;
		}
		// Single quotes are removed because the name is placed inside quoted LIKE patterns; only
		// the pinyin pattern also goes through escapeLike.
		name = name.replace("'", "");
		long self = UserManager.getInstance().getCurrentUser().getUserId();
		String[] columns = { "contact_id", "contact_name",
				"contact_aliass", "contact_pinyin_name" };
		// Example: for name ab this gives (contact_name like '%ab%' or contact_aliass like '%ab%'
		// or contact_pinyin_name like '%' + escaped ab + '%') and userId= followed by the current
		// user id. Matches are therefore limited to the logged-in user's rows.
		String criteria = "(contact_name like '%" + name
				+ "%' or contact_aliass like '%" + name
				+ "%' or contact_pinyin_name like '%"
				+ StringUtils.escapeLike(name, "%") + "%') and userId="
				+ self;
		Cursor cursor = database.query("contact_table", columns,
				criteria, null, null, null, null, null);

		// Only contact_id is read from each row; the Contact added to the results comes from
		// ContactCache.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			long contactId = cursor.getLong(cursor
					.getColumnIndex("contact_id"));
			Contact contact = contactManager.getContactById(contactId);

			searchResults.add(contact);
			cursor.moveToNext();
		}
		cursor.close();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public static final String CLASS_NAME = RecipientContactFragment.class
			.getCanonicalName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		host = this;

		// The database and cache are set up before the adapter, which is built on
		// contactManager.getFriends().
		database = DatabaseHelper.getDatabase();
		contactManager = ContactCache.getInstance();
		View view = inflater.inflate(LayoutIds.reciver_contact_list,
				container, false);
		context = view.getContext();
		TopBar topBar = (TopBar) view.findViewById(ViewIds.top_bar);
		topBar.getTilte().setText(StringResources.select_contact_receivers_txt);
		topBar.getRightBtn().setVisibility(View.GONE);
		topBar.getLeftBtn().setOnClickListener(new ContactBackListener(this));

		iconSize = this.getResources().getDimensionPixelSize(
				DimenIds.classes_icon_dimen);

		// container.getContext() is dereferenced, so this needs a non-null container.
		adapter = new ContactAdapter(this,
				container.getContext(), contactManager.getFriends());
		contactList = (ListView) view.findViewById(ViewIds.reciver_group_list);

		contactList.setAdapter(adapter);

		searchBar = (EditText) view.findViewById(ViewIds.reciver_search_bar);
		clearButton = (Button) view.findViewById(ViewIds.search_clear_btn);
		clearButton.setVisibility(View.GONE);

		// Created before the listeners are attached. The setText("") below then runs the watcher's
		// empty branch, which loads the friends list and hides noResultText.
		searchResults = new Vector<Contact>();

		noResultText = (TextView) view.findViewById(ViewIds.no_search_result_tv);

		searchBar.addTextChangedListener(new ContactSearchWatcher(this));
		clearButton.setOnClickListener(new ContactSearchClearListener(this));
		searchBar.setText("");
		return view;
	}

}
