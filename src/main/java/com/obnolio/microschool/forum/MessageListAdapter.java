/*
 * Renders one row showing MessageManager's current message for the favorite detail fragment, with
 * a left or right bubble layout chosen from the message type. The status picks the audio, picture,
 * text or flower display. Audio drives an AnimationDrawable from sendStatus, pictures load through
 * ImageLoader2 at the fragment's preview size, and text gets a long-click quick menu. Reused rows
 * keep a FeedViewHolder in their tag.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolio.microschool.AnimIds;
import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.FeedViewHolder;
import com.obnolio.microschool.message.MessageSummary;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.util.DateFormatter;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.util.image.ImageLoader2;
import com.obnolio.microschool.widget.RoundCornerImageView;

public class MessageListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	final FavoriteDetailFragment fragment;
	
	public MessageListAdapter(FavoriteDetailFragment fragment, Context context) {
		super();
		this.fragment = fragment;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Always one row, because the list shows only the manager's current message whatever the
		// position.
		return 1;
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
	public int getViewTypeCount() {
		// Two view types make the list return only a reused view inflated with the matching side's
		// layout, so the holder's fields always point at that layout's ids.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// 1: own message (right layout), 0: received message (left layout)
		return (fragment.messageManager.getCurrentMessage().getType() == 0 ? 1 : 0);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final MessageSummary message = fragment.messageManager.getCurrentMessage();
		
		FeedViewHolder holder = null;
		
		// Worked once and reused below: a message of type 0 yields 1, which is the right-hand
		// layout.
		int layout_flag = getItemViewType(position);
		if(convertView == null) {
			holder = new FeedViewHolder(fragment);
			switch(layout_flag) {
			case 0:// 别人发的
				convertView = inflater.inflate(LayoutIds.message_box_left, null);
				holder.avatar = (RoundCornerImageView) convertView.findViewById(ViewIds.message_avatar);
				holder.content = (TextView) convertView.findViewById(ViewIds.message_content);
				holder.contentLayout = (RelativeLayout) convertView.findViewById(ViewIds.message_content_layout);
				holder.picture = (ImageView) convertView.findViewById(ViewIds.show_pic);
				holder.roundPicture = (RoundCornerImageView) convertView.findViewById(ViewIds.show_round_pic);
				holder.timeArea = (LinearLayout) convertView.findViewById(ViewIds.message_time_area);
				holder.receiveTime = (TextView) convertView.findViewById(ViewIds.message_receive_time);
				holder.audioLength = (TextView) convertView.findViewById(ViewIds.message_auido_len);
				// The avatar loads only when the row is first inflated, so a reused row keeps the
				// avatar it already had.
				fragment.loadImage(message.getDisplayName(), holder.avatar, DrawableIds.avatar_default_mid);
				break;
			case 1:// 我发的
				convertView = inflater.inflate(LayoutIds.message_box_right, null);

				holder.avatar = (RoundCornerImageView) convertView.findViewById(ViewIds.message_avatar_me);
				holder.content = (TextView) convertView.findViewById(ViewIds.message_content_me);
				holder.contentLayout = (RelativeLayout) convertView.findViewById(ViewIds.message_content_layout_me);
				holder.picture = (ImageView) convertView.findViewById(ViewIds.show_pic_me);
				holder.roundPicture = (RoundCornerImageView) convertView.findViewById(ViewIds.show_round_pic_me);
				holder.stateIcon = (ImageView) convertView.findViewById(ViewIds.message_state_me);
				holder.timeArea = (LinearLayout) convertView.findViewById(ViewIds.message_time_area_me);
				holder.receiveTime = (TextView) convertView.findViewById(ViewIds.message_receive_time_me);
				holder.audioLength = (TextView) convertView.findViewById(ViewIds.message_auido_len);
				// The right layout shows the current user's avatar path rather than the message's
				// display name.
				fragment.loadImage(NetworkUtil.getFullAvatarPath(true, UserManager.getInstance().getCurrentUser().getAvatar()), holder.avatar, DrawableIds.avatar_default_mid);
				break;
			}
			convertView.setTag(holder);
		}
		else {
			holder = (FeedViewHolder) convertView.getTag();
		}
		
		// Shared parts are reset on every bind, since a reused holder may still carry the
		// visibility set for another status.
		holder.receiveTime.setText(DateFormatter.format(message.getDate()));
		holder.avatar.setVisibility(View.VISIBLE);
		holder.audioLength.setVisibility(View.GONE);
		holder.contentLayout.setVisibility(View.VISIBLE);
		
		// Status 4 hides the text and shows the length label, filled from getUnreadCount(), plus
		// the picture view as the audio icon.
		if(message.getStatus() == 4) {
			holder.content.setVisibility(View.GONE);
			holder.audioLength.setVisibility(View.VISIBLE);
			holder.audioLength.setText(String.format(convertView.getContext().getString(StringResources.audio_len), message.getUnreadCount()));
			holder.picture.setVisibility(View.VISIBLE);
			// stateIcon is only set in the right layout, so it is touched only for view type 1.
			if(getItemViewType(position) == 1) {
				holder.stateIcon.setVisibility(View.GONE);
			}
			
			// playing: restart the animation
			if(message.sendStatus == 1) {
				if(layout_flag == 0) {
					holder.picture.setImageResource(AnimIds.msg_audio_playing_anim);
				}
				else {
					holder.picture.setImageResource(AnimIds.msg_audio_playing_me_anim);
				}
				holder.audioAnimation = (AnimationDrawable) holder.picture.getDrawable();
				holder.audioAnimation.setOneShot(false);
				// Stopping before starting restarts the looping animation from its first frame on
				// each rebind.
				holder.audioAnimation.stop();
				holder.audioAnimation.start();
			}
			
			// stopped: show the last frame
			if(message.sendStatus == 2) {
				// The reference is dropped so a later bind doesn't stop an animation this row no
				// longer shows.
				if(holder.audioAnimation != null) {
					holder.audioAnimation.stop();
					holder.audioAnimation = null;
				}
				
				if(layout_flag == 0) {
					holder.picture.setImageResource(DrawableIds.msg_audio_play_frame3);
				}
				else {
					holder.picture.setImageResource(DrawableIds.msg_audio_play_me_frame3);
				}
			}
		} 
		else if(message.getStatus() == 2) {
			holder.content.setVisibility(View.GONE);
			holder.picture.setVisibility(View.GONE);
			holder.roundPicture.setVisibility(View.VISIBLE);
			if(layout_flag == 1) {
				holder.stateIcon.setVisibility(View.GONE);
			}
			
			// The nickname is rewritten on the message object itself, so each bind of the same
			// message runs resolveUrl on the value the last bind stored.
			message.setNickname(NetworkUtil.resolveUrl(message.getNickname()));
			ImageLoader2 l = new ImageLoader2(fragment.engine.getContext());
			// The right layout with a null or blank remark loads from the converted nickname path;
			// otherwise the remark is passed as the image source.
			if(layout_flag == 1 && (message.getRemark() == null || "".equals(message.getRemark().trim()))) {
				l.loadImage(NetworkUtil.resolveUrl(NetworkUtil.convertPath(message.getNickname())), holder.roundPicture, fragment.previewSize, fragment.previewSize, DrawableIds.image_default);
			}
			else {
				l.loadImage(message.getRemark(), holder.roundPicture, fragment.previewSize, fragment.previewSize, DrawableIds.image_default);
			}
		}
		else if(message.getStatus() == 1) {
			holder.picture.setVisibility(View.GONE);
			holder.roundPicture.setVisibility(View.GONE);
			holder.content.setVisibility(View.VISIBLE);
			// Text rows show the processed sender name, which is the same text the long-click menu
			// copies.
			holder.content.setText(fragment.processText(message.getSenderName()));
			
			if(layout_flag == 1) {
				holder.stateIcon.setVisibility(View.GONE);
			}
			// A new listener is bound on each bind so it holds the message the row shows now.
			holder.content.setOnLongClickListener(new MessageLongClickListener(this, message));
		}
		else if(message.getStatus() == 8) {
			// Status 8 shows the flower icon with text. Own messages use a fixed string; received
			// ones use the contact's name followed by get_flower filled with the current user's
			// name.
			holder.picture.setVisibility(View.VISIBLE);
			holder.roundPicture.setVisibility(View.GONE);
			holder.content.setVisibility(View.VISIBLE);
			
			String text = null;
			if(getItemViewType(position) == 1) {
				text = fragment.context.getString(StringResources.send_a_flower);
			}
			else {
				// The contact is looked up by the message's topic id.
				String contactName = ContactCache.getInstance().getContactById(message.getTopicId()).getName();
				String userName = UserManager.getInstance().getCurrentUser().getName();
				text = contactName + String.format(fragment.context.getString(StringResources.get_flower), userName); 
			}
			
			holder.content.setText(text);
			holder.picture.setImageResource(DrawableIds.msg_icon_flower);
			if(getItemViewType(position) == 1) {
				holder.stateIcon.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
