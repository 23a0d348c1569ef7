/*
 * ListView adapter that renders ForumTopic notices. It inflates a row only when no recycled view
 * is offered and caches the row's children in a NoticeViewHolder tag. For each position, getView
 * fills avatar, author, content and time. It then uses the item's read flag to choose between
 * showing the attachment as an image and showing it as text.
 */
package com.obnolio.microschool.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolio.microschool.DimenIds;
import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.data.ForumTopic;
import com.obnolio.microschool.util.DateFormatter;
import com.obnolio.microschool.util.image.ImageLoader2;

import java.util.List;

public class NoticeListAdapter extends BaseAdapter {
	private List<ForumTopic> items;
	private Context context;
	/**
	 * Pixel size for avatar and thumbnail loads; the 44 default is replaced from a dimension
	 * resource on every getView call.
	 */
	private int avatarSize = 44;
	private LayoutInflater inflater;

	public NoticeListAdapter(Context context, List<ForumTopic> items) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		NoticeViewHolder holder;
		// A null convertView means no recycled row is available, so one is inflated and its
		// children are stored in the holder, letting later binds skip findViewById.
		if (convertView == null) {
			holder = new NoticeViewHolder(this);
			convertView = inflater
					.inflate(LayoutIds.forum_notice_list_item, null);
			holder.avatar = (ImageView) convertView
					.findViewById(ViewIds.authorIconIv);
			holder.author = (TextView) convertView
					.findViewById(ViewIds.author_tv);
			holder.content = (TextView) convertView
					.findViewById(ViewIds.content_tv);
			holder.time = (TextView) convertView.findViewById(ViewIds.time_tv);
			holder.thumbnail = (ImageView) convertView
					.findViewById(ViewIds.thumbnailIv);
			holder.topicContent = (TextView) convertView
					.findViewById(ViewIds.topic_content_tv);

			convertView.setTag(holder);
		} else {
			holder = (NoticeViewHolder) convertView.getTag();
		}

		ForumTopic item = (ForumTopic) getItem(pos);

		avatarSize = context.getResources().getDimensionPixelSize(
				DimenIds.forum_avatar_thumb_dimen);
		// A new ImageLoader2 is made on each bind; the item's content value is passed as the
		// avatar source, with the default avatar drawable as placeholder.
		ImageLoader2 imageLoader = new ImageLoader2(context);
		imageLoader.load(item.getContent(),
				holder.avatar, avatarSize, avatarSize,
				DrawableIds.avatar_default_mid);

		holder.author.setText(item.getTitle());
		// A positive reply id puts a fixed prefix and the thumbnail path value before the author
		// name value; otherwise only the author name value is shown.
		if (item.getReplyId() > 0) {
			holder.content.setText("回复了" + item.getThumbnailPath() + ":"
					+ item.getAuthorName());
		} else {
			holder.content.setText(item.getAuthorName());
		}

		holder.time.setText(DateFormatter.format(item.getTime()));
		// Read items get the attachment loaded as an image and empty topic text, while unread
		// items get a gray placeholder with the attachment as text. Both branches set both views,
		// so a recycled row keeps nothing from its previous item.
		if (item.isRead()) {
			holder.topicContent.setText("");
			new ImageLoader2(context).load(item.getAttachment(),
					holder.thumbnail, avatarSize, avatarSize,
					DrawableIds.rect_gray);
		} else {
			holder.thumbnail.setImageResource(DrawableIds.rect_gray);
			holder.topicContent.setText(item.getAttachment());
		}

		return convertView;
	}

}
