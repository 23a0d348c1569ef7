/*
 * Screen listing the current user's favorite folders, backed by the MessageManager singleton and a
 * local SQLCipher database. onCreateView sets up the list, the top-bar buttons, the sync bar and
 * the context menu. It must run before any other method here, because each of them uses the fields
 * it assigns. Row taps, the back button and the sync button are handled by separate listener
 * classes that reach into this fragment's package-visible fields. Deleting a folder updates the
 * database, the in-memory list and the server in one pass.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.message.ChatMessage;
import com.obnolio.microschool.message.FavoriteEntry;
import com.obnolio.microschool.message.MessageManager;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.FavoriteRequest;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.widget.TopBar;

import java.util.Vector;

import net.sqlcipher.database.SQLiteDatabase;

public class FavoriteFragment extends BaseFragment {

	ListView listView;

	Context context;

	/**
	 * MessageManager singleton shared with the adapter and the listeners; assigned in
	 * onCreateView.
	 */
	MessageManager dataManager;

	FavoriteListAdapter adapter;

	Button syncButton;

	/**
	 * Visible only while MessageManager holds unsynced favorite ids; toggled by
	 * onConnectionChanged.
	 */
	LinearLayout syncBar;

	/**
	 * Removes a folder for the current user in this order: it flags the favorite_table row with
	 * upload action 3, deletes the folder's detail rows, saves the entry, and drops it from
	 * MessageManager. It then sends a command 4647 request with opera type 5 carrying the folder
	 * id. The request goes out only when encoding yields bytes; the local deletion stands either
	 * way.
	 */
	public void deleteFavorite(FavoriteEntry favorite) {
		long userId = UserManager.getInstance().getCurrentUser().getUserId();
		// 更新syncaction
		ContentValues cv = new ContentValues();
		cv.put("favorite_detail_upload_action", (byte) 3);
		String where = "favorite_id = ?  and userId=? ";
		// Both ids are bound as strings, in the same order as the two placeholders in the where
		// clause.
		String[] wherArgs = { "" + favorite.getId(), userId + "" };
		database.update("favorite_table", cv, where, wherArgs);

		Object[] bindArgs = { favorite.getId(), userId + "" };
		database.execSQL("delete from favorite_detail_table where favorite_id = ? and userId=? ", bindArgs);

		favorite.save(database);
		dataManager.removeFavorite(favorite);

		FavoriteRequest request = new FavoriteRequest();
		request.command = 4647;
		request.operaType = 5;
		request.favoriteID = favorite.getId();

		byte[] data = request.encode();
		if (data != null) {
			engine.sendRequest(new ServiceRequest(1, 0L, data));
		}
		// Redrawn last so the list reads the manager after the entry has been removed.
		adapter.notifyDataSetChanged();

	}

	/**
	 * Shows the sync bar only when the unsynced id list is non-null and non-empty; for example,
	 * two pending ids show it, while null or an empty list hides it. The list is then redrawn.
	 */
	@Override
	public void onConnectionChanged(boolean showToast) {
		if (dataManager.getUnsyncedFavoriteIds() != null && dataManager.getUnsyncedFavoriteIds().size() > 0) {
			syncBar.setVisibility(View.VISIBLE);
		} else {
			syncBar.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();

	}

	/**
	 * Same three-way exit as FavoriteBackClickListener, clearing the pending message or the
	 * selection before leaving, with the mode always reset to 0.
	 */
	@Override
	public void disconnect() {
		if (dataManager.getFavoriteMessage() != null && dataManager.getFavoriteMode() == 1) {
			MessageManager.getInstance().setFavoriteMessage((ChatMessage) null);
			MessageManager.getInstance().setFavoriteMode((byte) 0);
			engine.showPage(10);
		} else if (dataManager.getSelectedMessages() != null
				&& dataManager.getSelectedMessages().size() > 0 && dataManager.getFavoriteMode() == 2) {
			dataManager.setSelectedMessages((Vector) null);
			dataManager.setFavoriteMode((byte) 0);
			engine.showPage(60);
		} else {
			dataManager.setFavoriteMode((byte) 0);
			engine.switchPage(2, false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Handles the menu built in onCreateContextMenu. The tapped row's entry is stored as the
	 * current favorite before the switch, because the delete dialog's listener reads it from
	 * MessageManager instead of receiving it. Returns true for every item id, including unknown
	 * ones.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		final FavoriteEntry favorite = (FavoriteEntry) adapter
				.getItem(menuInfo.position);
		dataManager.setCurrentFavorite(favorite);
		switch (item.getItemId()) {
		case 1:
			new AlertDialog.Builder(context)
					.setTitle(StringResources.tip)
					.setMessage(StringResources.del_favorite_tip)
					.setPositiveButton(StringResources.confirm,
							new FavoriteDeleteConfirmListener(this))
					.setNegativeButton(StringResources.cancel, null).show();
			break;
		case 2:
			engine.showPage(64);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Titles the menu with the row's folder name and adds item ids 1 (delete) and 2 (rename),
	 * which onContextItemSelected switches on.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		menu.setHeaderTitle(((FavoriteEntry) adapter
				.getItem(info.position)).getName());

		menu.add(0, 1, 0, StringResources.del_favorite);
		menu.add(0, 2, 0, StringResources.rename);
	}

	@Override
	public void initData(Bundle arguments) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		dataManager = MessageManager.getInstance();
		dataManager.refresh(); // the folders stored at login (favorite_table)

		// Assigned before the tip check below, which saves the user through it, and before
		// deleteFavorite can run.
		database = DatabaseHelper.getDatabase();

		View view = inflater.inflate(LayoutIds.favorite, container, false);
		context = view.getContext();

		TopBar topBar = (TopBar) view.findViewById(ViewIds.top_bar);
		topBar.setMode(1);

		topBar.getTilte().setText(StringResources.favorite);
		topBar.getRightBtn().setBackgroundResource(
				DrawableIds.title_btn_add_kind);
		topBar.getRightBtn().setOnClickListener(
				new FavoriteAddClickListener(FavoriteFragment.this));
		topBar.getLeftBtn().setOnClickListener(
				new FavoriteBackClickListener(FavoriteFragment.this));

		listView = (ListView) view.findViewById(ViewIds.favorite_list);
		adapter = new FavoriteListAdapter(FavoriteFragment.this, view.getContext());

		// One-time tip: when a message is waiting to be filed and the user's tip flag is set, the
		// list opens in edit mode. The flag is cleared and saved to the database before the dialog
		// is shown.
		if (dataManager.getFavoriteMessage() != null
				&& UserManager.getInstance().getCurrentUser().needFavoriteTip()) {
			adapter.setEditMode(true);

			UserManager.getInstance().getCurrentUser().clearFavoriteTip();

			UserManager.getInstance().getCurrentUser().save(database, false);

			new AlertDialog.Builder(view.getContext())
					.setTitle(StringResources.tip)
					.setMessage(StringResources.favorite_msg_tip)
					.setNegativeButton(StringResources.confirm, null).show();
		} else {
			adapter.setEditMode(false);
		}
		listView.setAdapter(adapter);

		listView.setDivider(null);

		listView.setOnItemClickListener(new FavoriteItemClickListener(FavoriteFragment.this));

		// Without this registration, long-pressing a row would not call onCreateContextMenu.
		registerForContextMenu(listView);

		syncBar = (LinearLayout) view.findViewById(ViewIds.favorite_syn_bg);
		syncButton = (Button) view.findViewById(ViewIds.favorite_syn_btn);
		syncButton.setOnClickListener(new FavoriteSyncClickListener(FavoriteFragment.this));
		// Called last, once syncBar and adapter are assigned, to set the sync bar's initial
		// visibility.
		onConnectionChanged(false);

		return view;
	}

	public static final String CLASS_NAME = FavoriteFragment.class
			.getCanonicalName();

	/**
	 * Assigned in onCreateView; deleteFavorite writes through it.
	 */
	private SQLiteDatabase database;

}
