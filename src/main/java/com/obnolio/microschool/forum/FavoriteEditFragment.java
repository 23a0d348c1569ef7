/*
 * Builds the screen for selecting messages of the current favorite in the shared MessageManager
 * and removing them. onCreateView must run first: it fetches the manager and database, creates the
 * empty selection, and wires the adapter, the row listener and the select-all, delete and sort
 * buttons. All of these read and change this fragment's package-visible fields. Deleting marks and
 * removes rows in the local database, drops the messages from the favorite and the manager, and
 * sends one request listing every removed id.
 */
package com.obnolio.microschool.forum;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.message.FavoriteEntry;
import com.obnolio.microschool.message.MessageManager;
import com.obnolio.microschool.message.MessageSummary;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.FavoriteRequest;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.TopBar;

import java.util.Vector;

import net.sqlcipher.database.SQLiteDatabase;

public class FavoriteEditFragment extends BaseFragment{

	public static final String CLASS_NAME = FavoriteEditFragment.class.getCanonicalName();
	Button selectAllBtn, deleteBtn, sortBtn;
	ListView listView;
	FavoriteEditAdapter adapter;
	RelativeLayout listBg;
	
	Context context;
	
	/**
	 * Holds the ticked messages and is shared with the adapter, which draws checkboxes from it,
	 * and with the item, select-all, delete and sort listeners. It is null until onCreateView
	 * runs.
	 */
	Vector<MessageSummary> selectedMessages;
	
	MessageManager messageManager;
	private SQLiteDatabase database;
	
	@Override
	public void initData(Bundle savedInstanceState) {
		
	}
	
	/**
	 * For each selected message this marks its favorite_detail_table row with upload action 3,
	 * removes it from the entry and the manager, and deletes its favorite_msg_table row. Every
	 * step is limited to the current user, and the message's getUserId() value serves as the
	 * message id throughout.
	 */
	public void deleteFavoriteMessages(FavoriteEntry entry, Vector<MessageSummary> selMessages) {
		long userId = UserManager.getInstance().getCurrentUser().getUserId();
		// There is one slot per selected message, filled in iteration order, so a selection of 3
		// fills ids[0] to ids[2].
		long[] ids = new long[selMessages.size()];
		int i = 0;
		for(MessageSummary msg : selMessages) {
			ContentValues values = new ContentValues();
			values.put("favorite_detail_upload_action", Byte.valueOf((byte) 3));
			String id = entry.getId() + "";
			String cId = msg.getUserId() + "";
			// The values bind in order to favorite_id, favorite_msg_id and userId in the where
			// clause.
			String[] whereArg = {id, cId, userId +""};
			database.update("favorite_detail_table", values, "favorite_id = ? and favorite_msg_id =? and userId=? ", whereArg);
			
			entry.removeMessageId(msg.getUserId());
			MessageManager.getInstance().removeMessage(msg);
			
			Object[] obj = {msg.getUserId(), userId};
			database.execSQL("delete from favorite_msg_table where favorite_msg_id = ?  and userId=? ", obj);
			
			ids[i++] = msg.getUserId();
		}
		
		// One request carries all removed ids. It is sent only when toBytes gave a body; with a
		// null body the local changes still stand.
		FavoriteRequest request = new FavoriteRequest();
		request.command = 4647;
		request.operaType = 7;
		request.favoriteID = entry.getId();
		request.messageDelIDs = ids;
		
		byte[] body = request.toBytes();
		if(body != null) {
			engine.sendRequest(new ServiceRequest(1, 0L, body));
		}
	}

	/**
	 * The flag is ignored, and the listeners pass false here just to redraw the rows after a
	 * selection or deletion change.
	 */
	@Override
	public void onConnectionChanged(boolean isAvailable) {
		
		adapter.notifyDataSetChanged();
		LogUtil.logDebug("dcc", "favorite msg edit refresh() selFavoriteMsg.size()= " + selectedMessages.size());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		messageManager = MessageManager.getInstance();
		// Only deleteFavoriteMessages uses the database, so it depends on this view having been
		// created.
		database = DatabaseHelper.getDatabase();
		
		View root = inflater.inflate(LayoutIds.favorite_edit, container, false);
		context = root.getContext();
		
		TopBar bar = (TopBar) root.findViewById(ViewIds.top_bar);
		bar.setMode(1);
		bar.getTilte().setText(messageManager.getCurrentFavorite().getName());
		// The right button is hidden, leaving the left back button as the only active top-bar
		// control.
		bar.getRightBtn().setVisibility(View.GONE);
		bar.getLeftBtn().setOnClickListener(new FavoriteEditBackListener(this));
		
		// Each view creation starts from an empty selection, so recreating the view drops earlier
		// ticks.
		selectedMessages = new Vector<MessageSummary>();
		
		listBg = (RelativeLayout) root.findViewById(ViewIds.favorite_list_bg);
		listView = (ListView) root.findViewById(ViewIds.favorite_list);
		adapter = new FavoriteEditAdapter(this, root.getContext());
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FavoriteEditItemClickListener(this));
		
		selectAllBtn = (Button) root.findViewById(ViewIds.favorite_sel_all_btn);
		deleteBtn = (Button) root.findViewById(ViewIds.favorite_del_btn);
		sortBtn = (Button) root.findViewById(ViewIds.favorite_sort_btn);
		
		selectAllBtn.setOnClickListener(new SelectAllClickListener(this));
		deleteBtn.setOnClickListener(new DeleteClickListener2(this));
		sortBtn.setOnClickListener(new FavoriteSortClickListener(this));
		
		return root;
	}
	
}
