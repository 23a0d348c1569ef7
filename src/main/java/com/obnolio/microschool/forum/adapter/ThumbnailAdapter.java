/*
 * Grid adapter that shows a topic's images as square thumbnails loaded from their URLs. Each bind
 * hands the cell's image view to a new ImageLoader2, with the thumbnail side taken from a
 * dimension resource and image_default as the placeholder.
 */
package com.obnolio.microschool.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obnolio.microschool.DimenIds;
import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.data.TopicImage;
import com.obnolio.microschool.util.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private List<TopicImage> items = new ArrayList<TopicImage>();
	/**
	 * Side in pixels; the constructor replaces the 100 default with the forum_image_thumb_dimen
	 * dimension.
	 */
	private int thumbSize = 100;
	
	public ThumbnailAdapter(Context context, List<TopicImage> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		this.thumbSize = context.getResources().getDimensionPixelSize(DimenIds.forum_image_thumb_dimen);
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
		ThumbnailViewHolder holder = null;
		// A new cell inflates the layout once and keeps its image view in the tag for later reuse.
		if(convertView == null) {
			holder = new ThumbnailViewHolder(this);
			view = inflater.inflate(LayoutIds.forum_topic_list_item_thumbnail, null);
			holder.thumbnailView = (ImageView)view.findViewById(ViewIds.thumbnailIv);
			view.setTag(holder);
		} else {
			holder = (ThumbnailViewHolder)view.getTag();
		}
		
		TopicImage topicImage = items.get(position);
		// A loader is created on each bind, and the same thumbSize is passed for width and height,
		// so the request is square.
		ImageLoader2 imageLoader = new ImageLoader2(context);
		imageLoader.loadImage(topicImage.getUrl(), holder.thumbnailView, thumbSize, thumbSize, DrawableIds.image_default);
		return view;
	}
	
}
