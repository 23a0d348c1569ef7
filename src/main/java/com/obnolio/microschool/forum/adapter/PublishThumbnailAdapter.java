/*
 * Grid adapter for the thumbnails of a topic being published. An item with an image shows its
 * bitmap, and an item without one shows the post_image_btn drawable. Every thumbnail tap goes
 * through ImageClickListener to the listener set by setOnImageClickListener.
 */
package com.obnolio.microschool.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.data.PhotoItem;

import java.util.List;

public class PublishThumbnailAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private List<PhotoItem> items = null;
	/**
	 * Must be set before any thumbnail is tapped, because ImageClickListener calls it directly.
	 */
	OnImageClickListener listener;
	
	public PublishThumbnailAdapter(Context context, List<PhotoItem> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}
	
	public void setOnImageClickListener(OnImageClickListener listener) {
		this.listener = listener;
	}
	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		PublishThumbnailViewHolder holder = null;
		if(convertView == null) {
			holder = new PublishThumbnailViewHolder(this);
			view = inflater.inflate(LayoutIds.forum_publish_topic_item_thumbnail, null);
			holder.thumbnailView = (ImageView)view.findViewById(ViewIds.thumbnailIv);
			view.setTag(holder);
		} else {
			holder = (PublishThumbnailViewHolder)view.getTag();
		}
		
		PhotoItem item = items.get(position);
		// hasImage chooses between the item's bitmap and the fixed drawable, so an item without an
		// image still renders.
		if(item.hasImage()) {
			holder.thumbnailView.setImageBitmap(item.getBitmap());
		} else {
			holder.thumbnailView.setImageResource(DrawableIds.post_image_btn);
		}
		
		ImageView imageView = holder.thumbnailView;
		// A new listener on each bind ties the tap to this position, since recycled views move
		// between positions.
		holder.thumbnailView.setOnClickListener(new ImageClickListener(this, position, imageView));
		return view;
	}
	
}
