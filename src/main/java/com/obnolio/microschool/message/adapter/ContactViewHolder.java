/*
 * Caches the avatar, name and reply-icon views of one contact row so TopicContactAdapter looks
 * them up only once per inflated row.
 */
package com.obnolio.microschool.message.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ContactViewHolder {
	public ImageView avatarView;
	public TextView nameView;
	public ImageView repliedView;
	final TopicContactAdapter adapter;
	
	public ContactViewHolder(TopicContactAdapter contactadapter) {
		adapter = contactadapter;
	}
}
