/*
 * Shows a searchable list of public accounts taken from ContactCache, with an alphabetic sidebar
 * and a floating letter overlay. onCreateView copies the accounts into allContacts, hands them to
 * the adapter and wires the helper listeners. SearchTextWatcher calls searchContacts, which
 * queries contact_table into searchResults, and the adapter is then pointed at one vector or the
 * other. LetterChangeListener and OverlayHideTask share overlay, handler3 and hideTask to show a
 * touched letter and hide it later. Those helpers read the package-private fields directly.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.ContactItem;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.StringUtils;
import com.obnolio.microschool.widget.MyLetterListView;
import com.obnolio.microschool.widget.TopBar;

import java.util.Vector;

import net.sqlcipher.database.SQLiteDatabase;

public class ContactSearchFragment extends BaseFragment {
	//检索结果
	public Vector<ContactItem> searchResults = null;
	/**
	 * The singleton cache, also used by PubAccountItemClickListener to record the tapped contact.
	 */
	ContactCache contacts;

	Context context;
	ListView listView;
	TextView overlay;

	ContactListAdapter adapter;
	private MyLetterListView letterListView;
	OverlayHideTask hideTask;
	Handler handler3;

	EditText searchBar;
	private SQLiteDatabase database;

	private int savedPosition;
	/**
	 * Copies the cache's public accounts into a new vector, logging each name. Both branches
	 * return that vector, so the result is empty rather than null when there are no accounts.
	 */
	public Vector<ContactItem> getContactList() {
		Vector<ContactItem> contactItems = new Vector<ContactItem>();

		if (contacts.getPubAccounts().size() > 0) {
			for (Contact contact : contacts.getPubAccounts()) {
				LogUtil.logMessage("contact:"+contact.getName());
				contactItems.add(contact);
			}

			return contactItems;

		} else {
			return contactItems;
		}
	}

	Button clearButton;

	@Override
	public void initData(Bundle bundle) {
	}

	/**
	 * The old results are cleared first, so a null or empty keyword leaves an empty result list.
	 * searchResults must already exist; onCreateView creates it.
	 */
	public void searchContacts(String keyword) {
		searchResults.clear();
		if (keyword == null || keyword.equals(""))
			return;

		// Single quotes are stripped because the keyword is spliced into quoted SQL literals. For
		// example, "o'ne" becomes "one".
		keyword = keyword.replace("'", "");

		String columns[] = { "contact_id", "contact_name", "contact_aliass", "contact_pinyin_name", "contact_type" };
		// Selects type-4 rows whose name or alias contains the keyword. The pinyin column is
		// matched against the pattern that StringUtils.toPinyinPattern builds with "%" as the
		// joiner. For keyword "li", the name test becomes contact_name like '%li%'.
		String condition = "contact_type=4 and ( contact_name like '%" + keyword + "%' or contact_aliass like '%" + keyword + "%' or contact_pinyin_name like '%"
				+ StringUtils.toPinyinPattern(keyword, "%") + "%' ) ";

		Cursor cur = database.query("contact_table", columns, condition, null, null, null, null, null);

		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop body
		// never runs.
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			long contactId = cur.getLong(cur.getColumnIndex("contact_id"));
			// Each id is resolved to the cached Contact, so a row holds the same object the rest
			// of the app uses. If the cache lacks that id, null is added, and the adapter skips
			// binding null entries.
			Contact contact = contacts.getContactById(contactId);
			searchResults.add(contact);
			cur.moveToNext();
		}

		cur.close();
	}

	@Override
	public void onConnectionChanged(boolean available) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The cache and database are fetched first because getContactList and searchContacts
		// depend on them.
		contacts = ContactCache.getInstance();
		database = DatabaseHelper.getDatabase();

		View view = inflater.inflate(LayoutIds.contact_pubaccount_list, container, false);

		context = view.getContext();

		TopBar topbar = (TopBar) view.findViewById(ViewIds.top_bar);
		topbar.setMode(1);
		topbar.getTilte().setText(StringResources.address_official_accounts_title);
		topbar.getRightBtn().setVisibility(View.GONE);
		topbar.getLeftBtn().setOnClickListener(new SearchBackListener(this));

		listView = (ListView) view.findViewById(ViewIds.contact_group_list);

		adapter = new ContactListAdapter(this, container.getContext());

		letterListView = (MyLetterListView) view.findViewById(ViewIds.letter_list_view);
		letterListView.setOnTouchingLetterChangedListener(new LetterChangeListener(this));

		// The overlay is inflated without a parent and added straight to the window as a
		// non-focusable, non-touchable view. It floats over the list without taking touches, and
		// it starts invisible.
		overlay = (TextView) inflater.inflate(LayoutIds.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// A failure to add the overlay is printed and otherwise ignored, so the screen still
		// opens.
		try {
			windowManager.addView(overlay, lp);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Created here so hideTask runs on the thread that builds the view.
		handler3 = new Handler();
		hideTask = new OverlayHideTask(this);

		// The full list is kept so the clear button and an emptied search box can restore it.
		allContacts = getContactList();
		adapter.setItems(allContacts);
		// A saved position stored under "pos" is applied only when it is not negative.
		if (savedInstanceState != null) {
			int savedPosition = savedInstanceState.getInt("pos");
			if (savedPosition >= 0) {
				listView.setSelection(savedPosition);
			}
		}
		listView.setAdapter(adapter);
		// The sidebar letters come from the full list set just above.
		letterListView.setLetter(adapter.getLetters());
		listView.setOnItemClickListener(new PubAccountItemClickListener(this));

		// Created before the text watcher is attached, because the watcher's first call goes
		// straight to searchContacts.
		searchResults = new Vector<ContactItem>();
		searchBar = (EditText) view.findViewById(ViewIds.contact_search_bar);
		// The box is emptied before the watcher is added below, so this does not start a search.
		searchBar.setText("");

		clearButton = (Button) view.findViewById(ViewIds.search_clear_btn);
		clearButton.setVisibility(Button.GONE);

		searchBar.addTextChangedListener(new SearchTextWatcher(this));
		clearButton.setOnClickListener(new SearchClearListener(this));

		engine.refreshHost();

		return view;
	}
	
	Vector<ContactItem> allContacts;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Written under "pos", the same key onCreateView reads back.
		outState.putInt("pos",savedPosition);
	}
}
