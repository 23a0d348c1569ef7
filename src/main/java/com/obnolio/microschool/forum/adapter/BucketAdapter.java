/*
 * Shows a list of photo albums, one row per BookInfo, with a thumbnail, the album name and the
 * picture count. The BookInfo fields carry album data: author holds the first image url, name
 * holds the numeric album id, publisher the name and status the count. getView recycles rows
 * through a PhotoViewHolder kept in the view tag. It asks ImageCache for a square thumbnail at the
 * pixel size read in the constructor, passing an ImageLoadCallback tied to that row's holder.
 */
package com.obnolio.microschool.forum.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolio.microschool.DimenIds;
import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.cache.BookInfo;
import com.obnolio.microschool.util.ImageCache;

import java.util.List;

public class BucketAdapter extends BaseAdapter {

	protected LayoutInflater inflater;
	private List<BookInfo> groups;
	private Context context;
	private int thumbSize = 100;
	/**
	 * Square size handed to ImageCache; the default of 100 for thumbSize is replaced in the
	 * constructor by the forum_image_thumb_dimen size in pixels.
	 */
	private Point thumbSizePoint;
	private ListView listView;

	/**
	 * 
	 * @param context
	 * @param groups
	 *            每一项对应一个相册信息<br>
	 *            一个相册拥有一个id，名字，第一张图片的url，相册图片数量
	 * @param listView
	 */
	public BucketAdapter(Context context, List<BookInfo> groups,
			ListView listView) {
		super();
		this.groups = groups;
		this.listView = listView;
		inflater = LayoutInflater.from(context);
		thumbSize = context.getResources().getDimensionPixelSize(
				DimenIds.forum_image_thumb_dimen);
		this.context = context;
		thumbSizePoint = new Point(thumbSize, thumbSize);
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply the list positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoViewHolder holder = null;
		BookInfo dataMap = groups.get(position);
		// 相册第一张图片的url
		String url = dataMap.getAuthor();
		// The album id is parsed from the name field, so a name that is not a decimal long throws
		// NumberFormatException here.
		long bucketId = Long.parseLong(dataMap.getName());
		if (convertView == null) {
			holder = new PhotoViewHolder(this);
			convertView = inflater.inflate(LayoutIds.bucket_item_lv, null);
			holder.image = (ImageView) convertView.findViewById(ViewIds.group_image);
			holder.nameTv = (TextView) convertView.findViewById(ViewIds.group_title);
			holder.countTv = (TextView) convertView.findViewById(ViewIds.group_count);
			convertView.setTag(holder);
		} else {
			// A recycled row first gets the placeholder picture; the thumbnail branch below then
			// either sets the cached bitmap or clears the image.
			holder = (PhotoViewHolder) convertView.getTag();
			// 相册图片
			holder.image
					.setImageResource(DrawableIds.friends_sends_pictures_no);
		}
		// 相册名字
		holder.nameTv.setText(dataMap.getPublisher());
		// 相册图片数量
		holder.countTv.setText(Integer.toString(dataMap.getStatus()));

		// 相册图片
		Bitmap photo = ImageCache.getInstance().loadNativeImage2(context,
				bucketId, url, thumbSizePoint,
				new ImageLoadCallback(this, holder));
		// A bitmap already in the cache is shown at once with no background. On null the image is
		// cleared and the placeholder is drawn as the background instead.
		if (photo != null) {
			holder.image.setImageBitmap(photo);
			holder.image.setBackgroundDrawable(null);
		} else {
			holder.image.setImageBitmap(null);
			holder.image
					.setBackgroundResource(DrawableIds.friends_sends_pictures_no);
		}
		return convertView;
	}

}
