/*
 * Lists the user's groups from ContactCache and lets a long-press delete one. The context menu
 * leads to a confirm dialog, and its GroupDeleteListener calls quitGroup, which sends a delete
 * request, shows progress and schedules NetworkTimeoutTask. When the reply packet reaches
 * initData, the group is removed from the database, the cache and the message threads, and the
 * list is refreshed. requestPending is shared with NetworkTimeoutTask so that only the first of
 * reply or timeout acts.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.message.MessageManager2;
import com.obnolio.microschool.message.MessageThread;
import com.obnolio.microschool.model.ClassContact;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.ContactGroup;
import com.obnolio.microschool.model.ContactItem;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.GroupDeleteRequest;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.widget.TopBar;

import net.sqlcipher.database.SQLiteDatabase;

public class GroupListFragment extends BaseFragment {
	private ListView listView;
	ContactCache contacts;
	private GroupListAdapter adapter;
	private Context context;
	private SQLiteDatabase database;
	/**
	 * Set while a delete request waits for a reply; cleared by initData or NetworkTimeoutTask.
	 */
	boolean requestPending = false;

	/**
	 * Id of the only context-menu entry, matched again in onContextItemSelected.
	 */
	private static final int MENU_QUIT = 2;

	/**
	 * Bound to the looper of the thread that constructs the fragment; it carries the delete
	 * timeout.
	 */
	private final Handler handler2 = new Handler();

	void quitGroup(ContactGroup group) {
		// When the network is not ready, nothing is sent and no progress is shown.
		if (isNetworkReady()) {
			GroupDeleteRequest request = new GroupDeleteRequest();
			request.command = 4673;
			request.groupId = group.id;
			ServiceRequest serviceRequest = new ServiceRequest(1, 0L, request.toBytes());
			engine.sendRequest(serviceRequest);
			// The flag is raised before the 10-second timeout is posted. If the reply arrives
			// first, initData clears the flag and the timeout task then does nothing.
			requestPending = true;
			showProgressById(StringResources.wait, true, true);

			//配置了handler定时任务
			handler2.postDelayed(new NetworkTimeoutTask(this), 10000L);

		}
	}

	/**
	 * Handles a reply packet passed under "pack"; only GroupDeleteRequest is acted on. The local
	 * rows for that group and the current user are deleted, the group is dropped from the cache,
	 * its message thread is deleted, progress is dismissed and the list refreshes.
	 */
	@Override
	public void initData(Bundle bundle) {
		Packet pack = (Packet) bundle.get("pack");
		long userId = UserManager.getInstance().getCurrentUser().getUserId();
		if (pack instanceof GroupDeleteRequest) {
			requestPending = false;
			final GroupDeleteRequest request = (GroupDeleteRequest) pack;
			String deletegroupsql = "delete from group_member_table where group_id=? and userId=? ";
			// One parameter array serves both deletes because both filter on group_id and userId.
			// For group 42 and user 7 it is {"42", "7"}. Members are removed before the group row.
			String params1[] = { "" + request.groupId, String.valueOf(userId) };
			//删除群成员数据
			database.execSQL(deletegroupsql, params1);
			//删除群组数据
			database.execSQL("delete from group_table where group_id=? and userId=?", params1);

			// A group already missing from the cache is tolerated.
			ContactGroup group = contacts.findGroupById(request.groupId);
			if (group != null) {
				contacts.getGroups().remove(group);
			}
			
			MessageThread thread=MessageManager2.getInstance().findThread(request.groupId, (short) 1);
			MessageManager2.getInstance().deleteThread(thread);

			dismissProgress();
			// Reuses the connection callback only to call notifyDataSetChanged on the adapter.
			this.onConnectionChanged(true);
		}
	}

	@Override
	public void onConnectionChanged(boolean available) {
		// The adapter is null until onCreateView runs, so early calls do nothing.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Only MENU_QUIT on a type-0 item does anything. A ClassContact gets an information dialog and
	 * stops there, while any other group gets a confirm dialog. The method returns true for every
	 * selection.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		ContactItem contactItem = (ContactItem) adapter.getItem(info.position);
		switch (item.getItemId()) {
			case MENU_QUIT:
				if (contactItem.getType() == 0) {
					if (contactItem instanceof ClassContact) {
						new AlertDialog.Builder(context).setTitle(StringResources.tip).setMessage(StringResources.delete_preset_class_contact_tip)
								.setPositiveButton(StringResources.yes, null).show();
						break;
					}

					final ContactGroup contact = (ContactGroup) contactItem;
					DialogInterface.OnClickListener deleteListener = new GroupDeleteListener(this,contact);

					new AlertDialog.Builder(engine.getCurrentActivity()).setTitle(getString(StringResources.tip)).setMessage(StringResources.confirm_delete_group)
							.setPositiveButton(getString(StringResources.confirm), deleteListener)
							.setNegativeButton(getString(StringResources.cancel), new DialogDismissListener(this)).show();
				}
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		ContactItem contactItem = (ContactItem) adapter.getItem(info.position);
		// Taken together, the tests reduce to type 0, so only groups get a header and the delete
		// entry.
		if (contactItem.getType() != 2 && contactItem.getType() != 1 && contactItem.getType() == 0) {
			menu.setHeaderTitle(((ContactGroup) contactItem).name);
			menu.add(Menu.NONE, MENU_QUIT, Menu.NONE, StringResources.delete_group);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.contact_group_list, container, false);
		context = view.getContext();
		database = DatabaseHelper.getDatabase();
		contacts = ContactCache.getInstance();
		// Groups are sorted before the adapter is built, so the adapter and GroupItemClickListener
		// see the same order by position.
		contacts.sortGroups();

		listView = (ListView) view.findViewById(ViewIds.contact_group_lv);
		TopBar topBar = (TopBar) view.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.group_notification_txt);
		topBar.getLeftBtn().setOnClickListener(new GroupBackListener(this));
		topBar.getRightBtn().setVisibility(View.GONE);

		// Long-pressing a row then calls onCreateContextMenu.
		registerForContextMenu(listView);
		adapter = new GroupListAdapter(this, view.getContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GroupItemClickListener(this));
		return view;
	}
}
