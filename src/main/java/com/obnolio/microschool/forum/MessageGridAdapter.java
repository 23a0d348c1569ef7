/*
 * Adapter for the chat action grid. The constructor fixes an array of item kinds, and getView
 * binds kind 0 to the album handler, 1 to the camera handler and 2 to the flower handler, each
 * with its icon and label. The flower kind is offered only when the engine reports a teacher and
 * the conversation qualifies, and the array never changes after construction. getItem and
 * getItemId carry no data, so clicks go through the listener set on each row.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.ImageTextHolder;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.ParentContact;

public class MessageGridAdapter extends BaseAdapter {
	final MessageListScreen screen;

	/**
	 * Item kinds in display order; the array's length is the item count.
	 */
	private int[] itemTypes;
	private LayoutInflater inflater;
	ImageTextHolder holder = null;

	public MessageGridAdapter(MessageListScreen screen, Context c) {
		this.screen = screen;

		inflater = LayoutInflater.from(c);

		// 如果在线添加红花，单聊、群聊均可
		if (screen.engine.isTeacher()) {

			// Conversation type 100 gets the flower item only if the peer is a ParentContact whose
			// isTeacher returns true.
			if (screen.messageCache
					.getCurrentConversation().type == 100) {
				Contact contact = ContactCache.getInstance()
						.findContactById(
								screen.messageCache
										.getCurrentConversation().peerId, true);
				if ((contact instanceof ParentContact) && contact != null
						&& contact.isTeacher()) {
					itemTypes = new int[] { 0, 1, 2 };
				} else {
					itemTypes = new int[] { 0, 1 };
				}
			} else if (screen.messageCache
					.getCurrentConversation().type == 200
					|| screen.messageCache
							.getCurrentConversation().type == 1) {
				// Types 200 and 1 scan the member ids and stop at the first ParentContact
				// reporting isTeacher. For example, members A and B where only B matches give {0,
				// 1, 2}.
				long[] ids = screen.messageCache
						.getCurrentConversation().getMemberIds();
				boolean isTearcher = false;
				for (int i = 0; i < ids.length; i++) {
					Contact contact = ContactCache.getInstance()
							.getContactById(ids[i]);
					if ((contact instanceof ParentContact) && contact != null
							&& contact.isTeacher()) {
						isTearcher = true;
						break;
					}
				}
				if (isTearcher) {
					itemTypes = new int[] { 0, 1, 2 };
				} else {
					itemTypes = new int[] { 0, 1 };
				}

			} else {
				// Any other conversation type gets all three items.
				itemTypes = new int[] { 0, 1, 2 };
			}
		} else {
			// offline: album and camera only
			itemTypes = new int[] { 0, 1 };
		}
	}

	/**
	 * 返回长度
	 */
	@Override
	public int getCount() {

		return itemTypes.length;
	}

	/**
	 * 返回对象
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	/**
	 * 返回Id号
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 返回视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are recycled: a holder is built only for a fresh view and stored as its tag. The
		// holder field is overwritten on every call.
		if (convertView == null) {
			holder = new ImageTextHolder(screen);
			convertView = inflater.inflate(LayoutIds.message_list_grid_item,
					null);
			holder.avatar = (ImageView) convertView
					.findViewById(ViewIds.msg_item_pic);
			holder.text = (TextView) convertView
					.findViewById(ViewIds.msg_item);
			convertView.setTag(holder);
		} else {
			holder = (ImageTextHolder) convertView.getTag();

		}

		// A new click listener is set on every bind, because a recycled row may now show a
		// different kind.
		if (itemTypes[position] == 0) {
			holder.avatar
					.setImageResource(DrawableIds.app_panel_pic_icon);
			holder.text.setText("相册");
			convertView.setOnClickListener(new AlbumClickListener(this));
		} else if (itemTypes[position] == 1) {
			holder.avatar
					.setImageResource(DrawableIds.app_panel_camera_icon);
			holder.text.setText("拍照");
			convertView.setOnClickListener(new CameraClickListener4(this));
		} else if (itemTypes[position] == 2) {
			holder.avatar
					.setImageResource(DrawableIds.icon_flower);
			holder.text.setText("小红花");
			convertView.setOnClickListener(new FlowerClickListener(this));
		}
		return convertView;
	}

}
