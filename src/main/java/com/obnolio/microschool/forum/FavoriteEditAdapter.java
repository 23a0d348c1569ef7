/*
 * Feeds the favorite edit list. The row count and each row's content come from the current
 * favorite in the shared MessageManager: a position is turned into a message id and then into a
 * MessageSummary. Rows keep a CheckableItemHolder in the view tag. Each checkbox mirrors whether
 * that message is in the fragment's selectedMessages, which the item and select-all listeners
 * change.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.CheckableItemHolder;
import com.obnolio.microschool.message.MessageSummary;

public class FavoriteEditAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	final FavoriteEditFragment favoriteEdit;
	
	public FavoriteEditAdapter(FavoriteEditFragment favoriteEdit, Context context) {
		super();
		this.favoriteEdit = favoriteEdit;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return favoriteEdit.messageManager.getCurrentFavorite().getMessageCount();
	}

	/**
	 * Rows are found by position inside getView, so neither an item object nor an id is exposed
	 * here.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CheckableItemHolder vh;
		
		// A row is inflated only when the list has no recycled view, and the holder caches its
		// child views so reused rows skip findViewById.
		if(convertView == null) 
		{
			vh = new CheckableItemHolder(favoriteEdit);
			convertView = inflater.inflate(LayoutIds.favorite_edit_list_item, null);
			vh.avatar = (ImageView) convertView.findViewById(ViewIds.topic_contact_avatar);
			vh.title = (TextView) convertView.findViewById(ViewIds.topic_contact_name);
			vh.detail = (TextView) convertView.findViewById(ViewIds.topic_contact_time);
			vh.subtitle = (TextView) convertView.findViewById(ViewIds.topic_contact_preview);
			vh.checkBox = (CheckBox) convertView.findViewById(ViewIds.topic_chkbox);
			// The checkbox can't take taps, so a tap reaches the row.
			// FavoriteEditItemClickListener then toggles the selection, and the checkbox is
			// redrawn from selectedMessages.
			vh.checkBox.setClickable(false);
			convertView.setTag(vh);
		}
		else {
			vh = (CheckableItemHolder) convertView.getTag();
		}
		
		long messageId = favoriteEdit.messageManager.getCurrentFavorite().getMessageId(position);
		MessageSummary msg = favoriteEdit.messageManager.getMessageById(messageId);
		// A missing message, or one with topic id 0, gets the default avatar and the group-message
		// title instead of a loaded avatar and its content.
		if(msg == null || msg.getTopicId() == 0) 
		{
			vh.avatar.setImageResource(DrawableIds.avatar_default_mid);
			vh.title.setText(StringResources.group_message);
		}
		else {
			
			favoriteEdit.loadImage(msg.getDisplayName(), vh.avatar, DrawableIds.avatar_default_mid);
			
			vh.title.setText(msg.getContent());
		}
		
		// Status 1 shows the sender name as subtitle, 2 the picture label and 4 the audio label.
		// Any other status leaves whatever subtitle the reused holder already had.
		if(msg.getStatus() == 1) {
			vh.subtitle.setText(msg.getSenderName());
		}
		else if(msg.getStatus() == 2) {
			vh.subtitle.setText(StringResources.picture);
		}
		else if(msg.getStatus() == 4) {
			vh.subtitle.setText(StringResources.audio);
		}
		
		vh.detail.setText(msg.formatDate(convertView.getContext()));

		// Both states are set on every bind because a reused row may still show another message's
		// check state.
		if (favoriteEdit.selectedMessages.contains(msg)) {
			vh.checkBox.setChecked(true);
		}
		else {
			vh.checkBox.setChecked(false);
		}
		return convertView;
	}
}
