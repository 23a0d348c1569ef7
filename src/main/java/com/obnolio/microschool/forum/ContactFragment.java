/*
 * Builds and maintains the contact list screen. onCreateView wires up the top bar, the list, the
 * letter index, the search box and an overlay window, then fills the adapter from ContactCache,
 * using one of two layouts chosen by engine.isTeacher(). Deletions start from the list's context
 * menu and go through confirmation dialogs. The server's reply comes back as a packet in initData,
 * which soft-deletes rows in the SQLCipher database, updates the cache and rebuilds the list
 * through onConnectionChanged. searchContacts fills searchResults from three LIKE queries over the
 * local tables, and syncGroup shares the syncing flag with SyncTimeoutTask so that a reply stops
 * the timeout from reporting a failure.
 */
package com.obnolio.microschool.forum;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolio.microschool.DimenIds;
import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.message.MessageManager2;
import com.obnolio.microschool.message.MessageThread;
import com.obnolio.microschool.model.ClassContact;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.ContactGroup;
import com.obnolio.microschool.model.ContactGroupItem;
import com.obnolio.microschool.model.ContactItem;
import com.obnolio.microschool.model.ParentContact;
import com.obnolio.microschool.model.TeacherContact;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.ContactRequest;
import com.obnolio.microschool.protocol.GroupDeleteRequest;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.StringUtils;
import com.obnolio.microschool.widget.MyLetterListView;
import com.obnolio.microschool.widget.TopBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.sqlcipher.database.SQLiteDatabase;

@SuppressLint("HandlerLeak")
public class ContactFragment extends BaseFragment {

	/**
	 * Set by syncGroup and cleared either by initData when a group reply arrives or by
	 * SyncTimeoutTask; the timeout only reports a failure while this is still true.
	 */
	boolean syncing = false;

	/**
	 * Posts the sync timeout; a Handler built with no looper argument runs its tasks on the looper
	 * of the thread that created it.
	 */
	private final Handler handler4 = new Handler();

	/**
	 * Sends a group delete request for cg and allows 10000 ms (ten seconds) for the reply before
	 * SyncTimeoutTask gives up; when the network isn't ready, nothing is sent and no progress is
	 * shown.
	 */
	void syncGroup(ContactGroup cg) {
		if (isNetworkReady()) {
			GroupDeleteRequest request = new GroupDeleteRequest();
			request.command = 4673;
			request.groupId = cg.id;
			engine.sendRequest(new ServiceRequest(1, 0L, request.encode()));
			// The flag is raised before the timeout is posted, so the task sees a pending request
			// unless initData has already lowered it.
			syncing = true;
			showProgressById(StringResources.wait, true, true);
			handler4.postDelayed(new SyncTimeoutTask(this), 10000);
		}
	}

	public static final String CLASS_NAME = ContactFragment.class.getCanonicalName();

	ListView contactListView;

	ContactListAdapter3 contactAdapter;

	MyLetterListView letterListView;

	HideHintRunnable refreshTask;

	EditText searchBar;

	Button clearButton;

	Vector<ContactItem> contactItems;

	Context context;

	Handler uiHandler;

	TextView overlayView;

	TextView noResultView = null;

	private SQLiteDatabase database;

	ContactCache contactManager;

	int scrollPosition;

	@Override
	public void showProgressById(int resId, boolean show, boolean cancelable) {
		// Falls back to an empty message when there is no engine or current activity, since the
		// string can only be resolved through an activity.
		showProgress(engine != null && engine.getCurrentActivity() != null
				? engine.getCurrentActivity().getString(resId) : "", show, cancelable);
	}

	/**
	 * Handles a server reply passed as the "pack" entry of the bundle; the bundle must contain
	 * one, and packets of any other type are ignored. Both handled branches end by dismissing
	 * progress and rebuilding the list through onConnectionChanged.
	 */
	@Override
	public void initData(Bundle paramBundle) {

		Packet pack = (Packet) paramBundle.get("pack");
		long userId = UserManager.getInstance().getCurrentUser().getUserId();
		if (pack instanceof GroupDeleteRequest) {
			syncing = false;
			GroupDeleteRequest request = (GroupDeleteRequest) pack;
			// One argument array serves both updates: "1" binds to del_flag, followed by the group
			// id and the current user id, so the group and its member rows are flagged rather than
			// removed.
			String[] whereArgs = { "1", request.groupId + "",
					userId + "" };
			database.execSQL("update group_member_table set del_flag=?  where group_id = ? and userId=? ", whereArgs);
			database.execSQL("update group_table set del_flag=?  where group_id = ? and userId=? ", whereArgs);
			// The cache must drop the group as well, otherwise the rebuilt list would still show
			// it.
			contactManager.getGroups().remove(contactManager.findGroupById(request.groupId));
			dismissProgress();
			onConnectionChanged(true);
		} else if (pack instanceof ContactRequest) {
			ContactRequest cr = (ContactRequest) pack;
			String whereSQL = "select * from contact_table where contact_server_id = ? and userId=? ";
			String[] whereArgs = { cr.contactId + "", userId + "" };
			// Maps the server-side contact id to the local contact_id; when no row matches,
			// nothing changes and only the cursor is closed.
			Cursor cursor = database.rawQuery(whereSQL, whereArgs);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				long contactId = cursor.getLong(cursor.getColumnIndex("contact_id"));
				cursor.close();
				// Active memberships (del_flag 0) must be read before the member rows are flagged
				// further down, because after that update this query would return no rows.
				String whereSQL1 = "select * from group_member_table where group_member_id =?  and userId=?  and del_flag=?";
				String[] whereArgs1 = { contactId + "", userId + "", "0" };
				cursor = database.rawQuery(whereSQL1, whereArgs1);
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					long groupId = cursor.getLong(cursor.getColumnIndex("group_id"));
					ContactGroup g = contactManager.findGroupById(groupId);
					// Removes the cached contact from the in-memory member list of each group
					// found.
					g.members.remove(contactManager.getContactById(contactId));
					cursor.moveToNext();
				}
				Contact found = contactManager.getContactById(contactId);
				// Marks the cached contact deleted, drops it from the friends list and passes it
				// to indexContact so the cache reflects the deletion.
				if (found != null) {
					found.setDelFlag(1);
					contactManager.getFriends().remove(found);
					contactManager.indexContact(found);
				}
				// The same three arguments soft-delete the contact in the membership, contact,
				// teacher and parent tables.
				String[] delArgs = new String[] { "1", contactId + "",
						userId + "" };
				database.execSQL("update group_member_table set del_flag=?  where group_member_id = ? and userId=? ", delArgs);
				database.execSQL("update contact_table set del_flag=? where contact_id=? and userId=? ", delArgs);
				database.execSQL("update teacher_info_table set del_flag=? where contact_id=? and userId=? ", delArgs);
				database.execSQL("update parent_info_table set del_flag=? where contact_id=? and userId=? ", delArgs);
				// When the contact has a message thread, its unread count is subtracted from the
				// global total and the badge is refreshed before the thread is deleted, so the
				// total stops counting those messages.
				MessageThread mt = MessageManager2.getInstance().findThread(contactId, (short) 100);
				if (mt != null) {
					if (mt.unread > 0) {
						MessageManager2.getInstance().reduceUnreadCount(mt.unread);
						engine.refreshUnreadCount();
					}
					MessageManager2.getInstance().deleteThread(mt);
				}
			}
			// Closes whichever cursor is current: the membership cursor when the contact was
			// found, otherwise the lookup cursor.
			cursor.close();
			dismissProgress();
			onConnectionChanged(true);
		}
	}

	/**
	 * Replaces searchResults with matching classes, then groups, then contacts; a null or empty
	 * name leaves the results empty. searchResults is created in onCreateView, which must run
	 * first.
	 */
	public void searchContacts(String name) {
		long userId = UserManager.getInstance().getCurrentUser().getUserId();

		searchResults.clear();
		if (name == null || name.equals("")) {
			return;
		}
		// Single quotes are stripped because the text is spliced into quoted SQL literals; for
		// example, O'Neil is searched as ONeil.
		name = name.replace("'", "");
		String args[] = { "class_id", "class_name", "class_pinyin_name", "userId" };
		// The name columns are matched against the raw text, and the pinyin column against the
		// text after StringUtils.insertSeparator with "%". Each pattern is wrapped in leading and
		// trailing wildcards and limited to the current user's rows.
		String _reg = "(class_name like '%" + name
				+ "%' or class_pinyin_name like '%"
				+ StringUtils.insertSeparator(name, "%")
				+ "%') and userId="
				+ userId;
		Cursor cursor = database.query("class_table", args, _reg, null, null,
				null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			long classId = cursor.getLong(cursor.getColumnIndex("class_id"));
			ClassContact c = contactManager.findClassById(classId);
			// Rows are mapped back to cached objects, and classes or groups missing from
			// ContactCache are skipped.
			if (c != null) {
				searchResults.add(c);
			}
			cursor.moveToNext();
		}
		cursor.close();

		String args1[] = { "group_id", "group_name", "group_pinyin_name", "userId" };
		String _reg1 = "(group_name like '%" + name + "%' or group_pinyin_name like '%"
				+ StringUtils.insertSeparator(name, "%")
				+ "%') and userId="
				+ userId;
		cursor = database.query("group_table", args1, _reg1, null, null, null,
				null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			long groupId = cursor.getLong(cursor.getColumnIndex("group_id"));
			ContactGroup g = contactManager.findGroupById(groupId);
			if (g != null) {
				searchResults.add(g);
			}
			cursor.moveToNext();
		}
		cursor.close();

		String args2[] = { "contact_id", "contact_name", "contact_aliass", "contact_pinyin_name",
				"contact_type" };
		// Contacts of type 4 are excluded, and the alias column is searched in addition to the
		// name and pinyin columns.
		_reg = "contact_type<>4"
				+ " and ( contact_name like '%" + name
				+ "%' or contact_aliass like '%" + name
				+ "%' or contact_pinyin_name like '%"
				+ StringUtils.insertSeparator(name, "%") + "%' )  and userId=" + userId;
		cursor = database.query("contact_table", args2, _reg, null, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			long contactId = cursor.getLong(cursor.getColumnIndex("contact_id"));
			Contact c = contactManager.getContactById(contactId);
			searchResults.add(c);
			cursor.moveToNext();
		}
		cursor.close();
	}

	/**
	 * Rebuilds the adapter's items for the current role and refreshes the letter index; until
	 * onCreateView has created the adapter, it only dismisses progress.
	 */
	@Override
	public void onConnectionChanged(boolean paramBoolean) {
		LogUtil.logDebug("LXC", "refreshing");
		LogUtil.logDebug("dcc", "contactscreen refreshing");
		dismissProgress();
		if (contactAdapter != null) {
			if (engine.isTeacher()) {
				contactAdapter.setItems(buildTeacherContactList());
			} else {
				contactAdapter.setItems(buildParentContactList());
			}
			contactAdapter.setHideTitles(false);
			contactAdapter.notifyDataSetChanged();
			letterListView.setLetter(contactAdapter.getLetters());
		}

	}

	/**
	 * Removes the overlay that onCreateView added to the window manager; a failure, such as the
	 * view never having been added, is only printed.
	 */
	@Override
	public void onRefresh3() {
		try {
			((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.removeView(overlayView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The cancel-labelled positive button only closes the dialog, while the confirm-labelled
	 * negative button starts the contact sync through ConfirmSyncListener.
	 */
	final void showSyncConfirmDialog() {
		new AlertDialog.Builder(engine.getCurrentActivity())
				.setTitle(getString(StringResources.tip))
				.setMessage(StringResources.confirm_sync_contact)
				.setPositiveButton(getString(StringResources.cancel),
						new DismissDialogListener(this))
				.setNegativeButton(getString(StringResources.confirm),
						new ConfirmSyncListener(this)).show();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Acts on the menu ids set in onCreateContextMenu: 1 deletes a contact and 2 deletes a group.
	 * Preset contacts and class entries only get an explanatory dialog, and other entries get a
	 * confirmation whose confirm button does the work. It returns true for every item, consuming
	 * the selection.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		final ContactItem object = (ContactItem) contactAdapter
				.getItem(menuInfo.position);
		Contact contact;
		switch (item.getItemId()) {
		case 1:
			if (object.getType() == 1) {
				// A grouped parent row targets its child at childIndex, the same child
				// onCreateContextMenu uses for the menu title.
				if (object instanceof ContactGroupItem) {
					final ContactGroupItem parent = (ContactGroupItem) object;
					contact = (Contact) parent.getChildren().get(childIndex);
				} else {
					contact = (Contact) object;
				}
				// Preset contacts can't be deleted: a tip matching the contact's kind is shown and
				// the switch ends; a preset contact that is neither teacher nor parent gets no
				// dialog.
				if (contact.isPreset()) {
					if (contact instanceof TeacherContact) {
						new AlertDialog.Builder(context)
								.setTitle(StringResources.tip)
								.setMessage(
										StringResources.delete_preset_teacher_contact_tip)
								.setPositiveButton(StringResources.yes, null)
								.show();
					} else if (contact instanceof ParentContact) {
						new AlertDialog.Builder(context)
								.setTitle(StringResources.tip)
								.setMessage(
										StringResources.delete_preset_parent_contact_tip)
								.setPositiveButton(StringResources.yes, null)
								.show();
					}
					break;
				}
				new AlertDialog.Builder(engine.getCurrentActivity())
						.setTitle(getString(StringResources.tip))
						.setMessage(StringResources.confirm_delete_contact)
						.setPositiveButton(getString(StringResources.confirm),
								new DeleteContactListener(this, contact))
						.setNegativeButton(getString(StringResources.cancel),
								new DismissDialogListener2(this)).show();
			}
			break;
		case 2:
			if (object.getType() == 0) {
				// Class entries are also type 0 but can't be removed, so only a tip appears.
				if (object instanceof ClassContact) {
					new AlertDialog.Builder(context)
							.setTitle(StringResources.tip)
							.setMessage(
									StringResources.delete_preset_class_contact_tip)
							.setPositiveButton(StringResources.yes, null)
							.show();
				} else {
					final ContactGroup contactGroup = (ContactGroup) object;
					new AlertDialog.Builder(engine.getCurrentActivity())
							.setTitle(getString(StringResources.tip))
							.setMessage(StringResources.confirm_delete_group)
							.setPositiveButton(getString(StringResources.confirm),
									new ConfirmRemoveListener(this, contactGroup))
							.setNegativeButton(getString(StringResources.cancel),
									new CancelDialogListener(this)).show();
				}
			}
			break;
		}

		return true;
	}

	/**
	 * Type 2 entries get no menu. Type 1 entries get a delete-contact item with id 1, and type 0
	 * entries a delete-group item with id 2; these are the ids onContextItemSelected switches on.
	 * A type 1 contact that is neither a grouped row, a teacher nor a parent gets an empty menu.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		ContactItem object = (ContactItem) contactAdapter
				.getItem(info.position);
		if (object.getType() == 2) {
			return;
		} else if (object.getType() == 1) {
			Contact contact = (Contact) object;
			if (contact instanceof ContactGroupItem) {
				ContactGroupItem parent = (ContactGroupItem) contact;
				ParentContact d = (ParentContact) parent.getChildren().get(childIndex);
				menu.setHeaderTitle(d.getName());
				menu.add(0, 1, 0, StringResources.delete_contact);
			} else if (contact instanceof TeacherContact) {
				menu.setHeaderTitle(contact.getName());
				menu.add(0, 1, 0, StringResources.delete_contact);
			} else if (contact instanceof ParentContact) {
				menu.setHeaderTitle(contact.getName());
				menu.add(0, 1, 0, StringResources.delete_contact);
			}
		} else if (object.getType() == 0) {
			ContactGroup contactGroup = (ContactGroup) object;
			menu.setHeaderTitle(contactGroup.name);
			menu.add(0, 2, 0, StringResources.delete_group);
		}
	}

	/**
	 * Left margin of the sync button in pixels; onCreateView replaces this default with a
	 * dimension resource.
	 */
	private int leftMargin = 10;

	/**
	 * The cache and database are fetched first because the list builders and the search read them.
	 * The initial items are chosen by engine.isTeacher(), the same choice onConnectionChanged
	 * makes.
	 */
	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		// Pan mode keeps the window from resizing when the search keyboard opens.
		if (engine.getCurrentActivity() != null)
			engine.getCurrentActivity().getWindow()
					.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		contactManager = ContactCache.getInstance();
		database = DatabaseHelper.getDatabase();
		View view = paramLayoutInflater.inflate(LayoutIds.contact_list, paramViewGroup, false);
		context = view.getContext();
		TopBar topBar = (TopBar) view.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.contacts_txt);
		leftMargin = context.getResources().getDimensionPixelSize(
				DimenIds.topbar_left_btn_marginleft_dimen);
		((ViewGroup.MarginLayoutParams) topBar.getLeftBtn().getLayoutParams())
				.leftMargin = leftMargin;
		topBar.getLeftBtn().setVisibility(View.VISIBLE);
		topBar.getLeftBtn().setBackgroundResource(
				DrawableIds.title_btn_sync_contact);
		topBar.getLeftBtn().setOnClickListener(new SyncClickListener(this));
		topBar.getRightBtn().setBackgroundResource(DrawableIds.title_btn_add_contact);
		topBar.getRightBtn().setOnClickListener(new AddContactListener(this));
		contactListView = (ListView) view.findViewById(ViewIds.contact_group_list);
		contactAdapter = new ContactListAdapter3(this, paramViewGroup.getContext());
		contactAdapter.setHideTitles(false);
		letterListView = (MyLetterListView) view.findViewById(ViewIds.letter_list_view);
		letterListView.setOnTouchingLetterChangedListener(new SearchListenerAdapter(this));
		overlayView = (TextView) paramLayoutInflater.inflate(
				LayoutIds.overlay, null);
		overlayView.setVisibility(View.INVISIBLE);
		// The overlay sits in its own window that takes neither focus nor touches, so it never
		// blocks the list beneath it; it starts invisible.
		final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager mgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// A failed addView is only printed; onRefresh3 later removes the view and tolerates the
		// same failure.
		try {
			mgr.addView(overlayView, lp);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		uiHandler = new Handler();
		refreshTask = new HideHintRunnable(this);
		if (engine.isTeacher()) {
			contactItems = buildTeacherContactList();
		} else {
			contactItems = buildParentContactList();
		}
		contactAdapter.setItems(contactItems);
		// Restores the position that onSaveInstanceState saved as "pos"; negative values are
		// ignored.
		if (paramBundle != null) {
			final int p = paramBundle.getInt("pos");
			if (p >= 0) {
				contactListView.setSelection(p);
			}
		}
		contactListView.setAdapter(contactAdapter);
		letterListView.setLetter(contactAdapter.getLetters());
		contactListView.setOnItemClickListener(new ContactItemClickListener(this));
		// 注册带上下文菜单的列表
		registerForContextMenu(contactListView);
		noResultView = (TextView) view.findViewById(ViewIds.no_search_result_tv);
		// searchResults must exist before the text watcher can trigger searchContacts.
		searchResults = new Vector<ContactItem>();
		searchBar = (EditText) view.findViewById(ViewIds.contact_search_bar);
		searchBar.setText("");
		clearButton = (Button) view.findViewById(ViewIds.search_clear_btn);
		clearButton.setVisibility(View.GONE);

		searchBar.addTextChangedListener(new SearchTextWatcher2(this));

		clearButton.setOnClickListener(new ClearSearchClickListener(this));

		engine.refreshHost();

		return view;
	}

	/**
	 * Only hides the overlay; the overlay stays attached to the window until onRefresh3 removes
	 * it.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		if (overlayView != null) {
			overlayView.setVisibility(View.GONE);
		}
		LogUtil.logDebug("dcc", "onDetach");
	}

	/**
	 * Clears the search box and hides the no-result text so the screen reopens unfiltered; both
	 * views exist only after onCreateView.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (searchBar != null && noResultView != null) {
			searchBar.setText("");
			noResultView.setVisibility(View.GONE);
		}
	}

	/**
	 * Saves scrollPosition under "pos", the key onCreateView reads back.
	 */
	@Override
	public void onSaveInstanceState(Bundle paramBundle) {
		paramBundle.putInt("pos", scrollPosition);
	}

	/**
	 * Filled by searchContacts; null until onCreateView creates it.
	 */
	public Vector<ContactItem> searchResults = null;

	/**
	 * Teacher layout: a type 2 entry only when the blacklist is not empty, placeholder entries of
	 * types 4 and 5, all class groups, then the friends sorted with ContactNameComparator. Parents
	 * who share a child id are merged into one ContactGroupItem once a second such parent appears.
	 */
	public Vector<ContactItem> buildTeacherContactList() {
		Vector<ContactItem> ret = new Vector<ContactItem>();
		// 黑名单
		if (contactManager.getBlacklist().size() > 0) {
			ContactItem t = new ContactItem();
			t.setType(2);
			ret.add(t);
		}
		Contact classTitle = new Contact((byte) 4);
		classTitle.setType(4);
		ret.add(classTitle);
		Contact childTitle = new Contact((byte) 5);
		childTitle.setType(5);
		ret.add(childTitle);
		if (contactManager.getClassGroups().size() > 0) {
			for (ContactGroup child : contactManager.getClassGroups()) {
				ret.add(child);
			}
		}
		if (contactManager.getFriends().size() > 0) {
			parentGroups.clear();// 不加这句，列表会增长。
			List<ContactItem> temp = new ArrayList<ContactItem>();
			for (Contact p : contactManager.getFriends()) {
				if (p instanceof ParentContact) {
					ParentContact pa = (ParentContact) p;
					long cid = pa.getChildId();
					// Parents without a positive child id stay single rows. Example: given A and B
					// with child 7 and then C with child 9, temp becomes [A], then [group7]
					// holding A and B, then [group7, C].
					if (cid <= 0) {
						temp.add(p);
					} else {
						if (parentGroups.containsKey(cid)) {
							ContactGroupItem group = parentGroups.get(cid);
							// A group holding one parent is shown as that lone parent; when a
							// second parent arrives, that row is swapped for the group row.
							if (group.getChildren().size() == 1) {
								temp.remove(group.getChildren().get(0));
								temp.add(group);
							}
							group.getChildren().add(pa);
							parentGroups.put(pa.getChildId(), group);
						} else {
							ContactGroupItem group = new ContactGroupItem(pa);
							group.getChildren().add(pa);
							parentGroups.put(pa.getChildId(), group);
							temp.add(pa);
						}
					}
				} else {
					temp.add(p);
				}
			}
			Collections.sort(temp, new ContactNameComparator(this));
			ret.addAll(temp);
		}
		return ret;
	}

	/**
	 * Maps a child id to the merged row for that child's parents; it is cleared at the start of
	 * each teacher build that has friends.
	 */
	private Map<Long, ContactGroupItem> parentGroups = new HashMap<Long, ContactGroupItem>();

	/**
	 * Index of the child used for grouped parent rows in the context menu and its actions; it
	 * starts at 0.
	 */
	int childIndex = 0;

	/**
	 * Parent layout, in insertion order with no sorting: a type 2 entry when the blacklist is not
	 * empty, a type 4 placeholder, all groups, the teachers, then the friends not contained in the
	 * teacher list, so no teacher is added twice.
	 */
	public Vector<ContactItem> buildParentContactList() {
		Vector<ContactItem> ret = new Vector<ContactItem>();
		// 黑名单
		if (contactManager.getBlacklist().size() > 0) {
			ContactItem t = new ContactItem();
			t.setType(2);
			ret.add(t);
		}
		Contact classTitle = new Contact((byte) 4);
		classTitle.setType(4);
		ret.add(classTitle);
		if (contactManager.getGroups().size() > 0) {
			for (ContactGroup child : contactManager.getGroups()) {
				ret.add(child);
			}
		}

		if (contactManager.getTeachers().size() > 0) {
			for (Contact t : contactManager.getTeachers()) {
				ret.add(t);
			}
		}
		if (contactManager.getFriends().size() > 0) {
			for (Contact p : contactManager.getFriends()) {
				if (contactManager.getTeachers().contains(p))
					continue;
				ret.add(p);
			}
		}
		return ret;
	}

}
