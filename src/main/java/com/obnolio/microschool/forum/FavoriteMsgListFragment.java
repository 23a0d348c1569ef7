/*
 * Shows the messages of the current favorite in the shared MessageManager, with an empty-state
 * layout when there are none and a top-bar edit button that leads to screen 61. onCreateView wires
 * the list and buttons, then calls onConnectionChanged once to choose between the empty and list
 * layouts. For a newly added favorite it shows one success dialog and clears that flag. A
 * disconnect sends the engine back to screen 59.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.message.MessageManager;
import com.obnolio.microschool.widget.TopBar;

public class FavoriteMsgListFragment extends BaseFragment {

	public static final String CLASS_NAME = FavoriteMsgListFragment.class.getCanonicalName();
	ListView listView;
	TopicListAdapter adapter;
	LinearLayout noMsgLayout;
	RelativeLayout listBg;
	
	Context context;
	
	ImageView icon;
	LinearLayout synBg;
	TopBar topBar;
	MessageManager messageManager;
	
	@Override
	public void initData(Bundle savedInstanceState) {
		
	}

	@Override
	public void onConnectionChanged(boolean isAvailable) {
		// With zero messages the list is gone and the edit button is invisible but keeps its
		// space; otherwise both show. The adapter is notified in either case so the rows match the
		// favorite.
		if (messageManager.getCurrentFavorite().getMessageCount() == 0) {

			noMsgLayout.setVisibility(View.VISIBLE);
			listBg.setVisibility(View.GONE);
			topBar.getRightBtn().setVisibility(View.INVISIBLE);
		} else {
			noMsgLayout.setVisibility(View.GONE);

			topBar.getRightBtn().setVisibility(View.VISIBLE);
			listBg.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void disconnect() {
		engine.switchScreen(59);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		messageManager = MessageManager.getInstance();
		
		View root = inflater.inflate(LayoutIds.favorite_msg_list, container, false);
		context = root.getContext();
		
		topBar = (TopBar) root.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(messageManager.getCurrentFavorite().getName());
		topBar.getRightBtn().setBackgroundResource(DrawableIds.title_btn_edit);
		topBar.getRightBtn().setOnClickListener(new FavoriteEditClickListener(this));
		// 8 is View.GONE, so the edit button starts hidden until the onConnectionChanged call
		// below sets its visibility.
		topBar.getRightBtn().setVisibility(8);
		topBar.getLeftBtn().setOnClickListener(new FavoriteMsgBackListener(this));
		
		noMsgLayout = (LinearLayout) root.findViewById(ViewIds.favorite_no_msg);
		
		icon = (ImageView) root.findViewById(ViewIds.favorite_icon);
		
		listBg = (RelativeLayout) root.findViewById(ViewIds.favorite_list_bg);
		listView = (ListView) root.findViewById(ViewIds.favorite_list);
		adapter = new TopicListAdapter(this, root.getContext());
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TopicItemClickListener(this));
		
		// This must come after the adapter, list background and empty layout above are set, since
		// it uses all of them.
		onConnectionChanged(false);
		
		// The two-choice dialog shows only for a newly added favorite opened either with a shared
		// item in open mode 1 or with a non-empty message list in open mode 2.
		if (((messageManager.getSharedItem() != null && messageManager.getOpenMode() == 1) || 
				(messageManager.getMessageList() != null && messageManager.getMessageList().size() > 0 && messageManager.getOpenMode() == 2))
				&& (messageManager.getCurrentFavorite().isNewlyAdded()==true)) 
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(root.getContext());
			alert.setTitle(StringResources.tip).setMessage(StringResources.add_favorite_suceess).setPositiveButton(StringResources.add_to_favorite, new TopicDialogClickListener(this)).setNegativeButton(StringResources.reallot_favorite, new TopicCancelListener(this));
			alert.show();

			// Clearing the flag here also stops the second dialog below, so at most one dialog
			// appears.
			messageManager.getCurrentFavorite().setNewlyAdded(false);		 
		}
			
		// The flag is still set here only when the first condition failed, and then a plain
		// confirmation dialog shows instead.
		if((messageManager.getCurrentFavorite().isNewlyAdded()==true)){
			AlertDialog.Builder alert2 = new AlertDialog.Builder(root.getContext());
			alert2.setTitle(StringResources.tip).setMessage(StringResources.add_favorite_suceess_1).setPositiveButton(StringResources.confirm, null);
			alert2.show();

			messageManager.getCurrentFavorite().setNewlyAdded(false);
		}
		
		synBg = (LinearLayout) root.findViewById(ViewIds.favorite_syn_bg);
		// The sync background is hidden on every creation of this view.
		synBg.setVisibility(View.GONE);
		
		return root;
	}



}
