/*
 * Lists the messages filed in MessageManager's current favorite folder. The row count and each row
 * come from that folder's message ids, resolved to MessageSummary objects at bind time, so a
 * current favorite must be set before the list is shown. Each row shows an avatar chosen by
 * contact kind, the message content, a status-dependent preview and a formatted date.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.MessageViewHolder;
import com.obnolio.microschool.message.MessageSummary;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.PublicAccount;

/**
 * 消息列表的Adpater
 */
public class TopicListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	final FavoriteMsgListFragment page;

	public TopicListAdapter(FavoriteMsgListFragment page, Context context) {
		this.page = page;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		// Requires MessageManager to hold a current favorite; each row here maps to one of its
		// message ids.
		return page.messageManager.getCurrentFavorite().getMessageCount();
	}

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

		MessageViewHolder holder = null;

		// Header, badge and summary are hidden once at inflation; recycled rows keep those
		// settings, so binding never touches them.
		if (convertView == null) {
			holder = new MessageViewHolder(page);

			convertView = inflater.inflate(LayoutIds.topic_list_item, null);

			holder.avatar = (ImageView) convertView
					.findViewById(ViewIds.topic_contact_avatar);
			holder.title = (TextView) convertView
					.findViewById(ViewIds.topic_contact_name);
			holder.summary = (TextView) convertView
					.findViewById(ViewIds.topic_contact_count);
			holder.time = (TextView) convertView
					.findViewById(ViewIds.topic_contact_time);
			holder.badge = (TextView) convertView
					.findViewById(ViewIds.topic_unread_msg);
			holder.header = (LinearLayout) convertView
					.findViewById(ViewIds.topic_title_bar);
 
			holder.detail = (TextView) convertView.findViewById(ViewIds.topic_contact_preview);
			holder.header.setVisibility(View.GONE);
			holder.badge.setVisibility(View.GONE);
			holder.summary.setVisibility(View.GONE);
			convertView.setTag(holder);

		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		// The row position indexes the folder's message ids; the id is then resolved to a summary.
		long topic = page.messageManager.getCurrentFavorite().getMessageId(position);
		final MessageSummary message = page.messageManager.getMessageSummary(topic);

		// If no summary is found, the row is returned as inflated or recycled, without being
		// rebound.
		if (message != null) {
			// For a non-negative topic id, the contact cache picks the fallback image: public
			// accounts get their own avatar, an id missing from the cache gets the group avatar,
			// and other contacts get the default. The image is loaded by display name.
			if (message != null && message.getTopicId() >= 0) {
				//普通头像的加载
				long contactId = message.getTopicId();
				Contact contact = ContactCache.getInstance().getContactById(
						contactId);

				int defaultImage = DrawableIds.avatar_default_mid;
				if (contact != null && contact instanceof PublicAccount) {
					// 公众号使用公众号默认头像
					defaultImage = DrawableIds.pub_account_2x;
				} else if (contact == null) {
					defaultImage = DrawableIds.group_avatar_default_mid;
				}
				page.loadImage(message.getDisplayName(), holder.avatar,
						defaultImage);
				holder.title.setText(message.getContent());
			} else {
				// 无有效会话ID时显示固定头像
				holder.avatar.setImageResource(DrawableIds.avatar_default_mid);
				holder.title.setText(StringResources.group_message);
			}

			// Preview by status: 1 shows the sender name, 2 picture, 4 audio and 8 flower; any
			// other value leaves the preview text unchanged.
			if (message.getStatus() == 1) {
				holder.detail.setText(message.getSenderName());
			} else if (message.getStatus() == 2) {
				holder.detail.setText(StringResources.picture);
			} else if (message.getStatus() == 4) {
				holder.detail.setText(StringResources.audio);
			} else if (message.getStatus() == 8) {
				holder.detail.setText(StringResources.flower);
			}
			// Formatted with the row view's context, so it is rebound on every getView call.
			holder.time.setText(message.formatDate(convertView.getContext()));

		}
		return convertView;
	}
}
