/*
 * Binds a list of MessageAttachment entries to contact rows that show an avatar, a name and a
 * reply icon. Each attachment's size field is used as a contact id and resolved through
 * ContactCache. ImageLoader2 fetches the avatar at the thumbnail size. Rows are recycled through a
 * ContactViewHolder stored as the view tag. The reply icon is picked by matching the attachment's
 * url against the quick-message string array.
 */
package com.obnolio.microschool.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolio.microschool.ArrayIds;
import com.obnolio.microschool.DimenIds;
import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.message.MessageAttachment;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.util.image.ImageLoader2;

import java.util.List;

public class TopicContactAdapter extends ArrayAdapter<MessageAttachment> {

	private Context context;
	private LayoutInflater inflater;
	private List<MessageAttachment> items;
	private String[] quickMessages = null;
	private int thumbSize = 100;
	public TopicContactAdapter(Context context, List<MessageAttachment> items) {
		super(context, 0, items);
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
		// getView compares against only the first two entries, so the array needs at least two
		// items; a url matching neither entry gets the third icon.
		quickMessages = this.context.getResources().getStringArray(ArrayIds.quick_message_list);
		thumbSize = context.getResources().getDimensionPixelSize(DimenIds.forum_image_thumb_dimen);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;

		// A fresh row is inflated and its views are looked up once; later calls reuse them through
		// the tag set below.
		if (convertView == null) {
			holder = new ContactViewHolder(this);
			convertView = inflater.inflate(LayoutIds.topic_detail_contact_item,
					null);
			holder.avatarView = (ImageView) convertView
					.findViewById(ViewIds.topic_contact_avatar);
			holder.nameView = (TextView) convertView
					.findViewById(ViewIds.topic_contact_name);
			holder.repliedView = (ImageView) convertView.findViewById(ViewIds.replied_iv);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		
		MessageAttachment bean = items.get(position);
		// If the attachment is null or no contact matches, the row is returned untouched, so a
		// recycled view still shows the previous row's data.
		if(bean != null){
			Contact contactBuddy = ContactCache.getInstance().findContactById(bean.size, true);
			if(contactBuddy != null){
				ImageLoader2 imageLoader = new ImageLoader2(context);
				imageLoader.display(NetworkUtil.buildAvatarUrl(true, contactBuddy.getAvatarUrl()),
						holder.avatarView, thumbSize, thumbSize, DrawableIds.avatar_default_mid);
				holder.nameView.setVisibility(View.VISIBLE);
				holder.nameView.setText(contactBuddy.getName());
				// Only attachments with fileType 5 show a reply icon; every other type hides it,
				// which also clears an icon left over from a recycled row.
				if(bean.fileType == 5){
					if(quickMessages[0].equals(bean.url)){
						holder.repliedView.setImageResource(DrawableIds.reply_type_1);
					}else if(quickMessages[1].equals(bean.url)){
						holder.repliedView.setImageResource(DrawableIds.reply_type_2);
					}else{
						holder.repliedView.setImageResource(DrawableIds.reply_type_3);
					}
					holder.repliedView.setVisibility(View.VISIBLE);
				}else{
					holder.repliedView.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

}
