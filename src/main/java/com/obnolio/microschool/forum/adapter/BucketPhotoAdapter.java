/*
 * Grid adapter for picking photos. Each ChapterInfo becomes a thumbnail whose check box mirrors
 * the item's downloaded flag, and a tap goes to a PictureCheckListener built on each bind. Checked
 * photos also appear in a separate container, which CheckedPhotoHandler fills and empties, and the
 * done button shows their count. A fixed pool of three threads is created per adapter and handed
 * out by getExecutor.
 */
package com.obnolio.microschool.forum.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.cache.ChapterInfo;
import com.obnolio.microschool.util.ImageCache;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.MyImageView;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BucketPhotoAdapter extends BaseAdapter {
	protected LayoutInflater inflater;
	List<ChapterInfo> photos;
	Context context;
	private Point thumbSize; 
	LinearLayout checkedContainer;
	private Button doneButton;
	/**
	 * Side length in pixels for each thumbnail; the constructor always replaces the 100 default
	 * with its argument.
	 */
	private int thumbSizePx = 100;
	
	final private int addWhat = 1;
	final private int removeWhat = 2;
	ExecutorService executor;
	
	/**
	 * Built with the adapter, so its messages run on the thread that constructed the adapter.
	 */
	Handler handler = new CheckedPhotoHandler(this);
	
	public BucketPhotoAdapter(Context context, List<ChapterInfo> photos, LinearLayout checkedContainer, 
			Button doneButton, int thumbSize) {
		super();
		this.photos = photos;
		this.checkedContainer = checkedContainer;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.doneButton = doneButton;
		this.thumbSizePx = thumbSize;
		this.thumbSize = new Point(thumbSize, thumbSize);
		executor = Executors.newFixedThreadPool(3);
	}
	
	/**
	 * A positive count is added in parentheses, so 3 gives 完成(3); zero or less shows the bare
	 * label.
	 */
	final void updateDoneButton(int checkedCount) {
		if(checkedCount >0) {
			this.doneButton.setText("完成("+checkedCount+")");
		} else {
			this.doneButton.setText("完成");
		}
	}
	public ExecutorService getExecutor() {
		return executor;
	}
	
	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String path = photos.get(position).getTitle();
		LogUtil.logDebug("dcc", " getView , position = " + position + ", child path=" + path); 
		
		final PictureViewHolder pictureViewHolder;
		if(convertView == null) {
			convertView = inflater.inflate(LayoutIds.bucket_photo_item, null);
			pictureViewHolder = new PictureViewHolder(this);
			pictureViewHolder.thumbnail = (MyImageView)convertView.findViewById(ViewIds.child_image);
			pictureViewHolder.checkBox = (CheckBox)convertView.findViewById(ViewIds.child_checkbox);
			convertView.setTag(pictureViewHolder);
		} else {
			// A recycled row first falls back to the placeholder, so the previous row's picture
			// does not show while this one loads.
			pictureViewHolder = (PictureViewHolder)convertView.getTag();
			pictureViewHolder.thumbnail.setImageResource(DrawableIds.friends_sends_pictures_no);
		}
		// Tag and size are reset on every bind, since a recycled view may still carry another
		// row's path and size.
		pictureViewHolder.thumbnail.setTag(path);
		pictureViewHolder.thumbnail.getLayoutParams().width = thumbSizePx;
		pictureViewHolder.thumbnail.getLayoutParams().height = thumbSizePx;
		
		// The box follows isDownloaded, and setChecked runs only when the state differs.
		if(photos.get(position).isDownloaded()) {
			LogUtil.logDebug("dcc", "position=" + position + "view set checke true.");
			if(!pictureViewHolder.checkBox.isChecked()) {
				pictureViewHolder.checkBox.setChecked(true);
			}
		} else {
			LogUtil.logDebug("dcc", "position=" + position + "view set checke false.");
			if(pictureViewHolder.checkBox.isChecked()) {
				pictureViewHolder.checkBox.setChecked(false);
			}
		}
		
		
		// Returns a bitmap when one is ready and null otherwise; the callback is built around this
		// holder.
		Bitmap image = ImageCache.getInstance().loadNativeImage2(context, photos.get(position).getId(), path, thumbSize, new ImageHolderCallback(this, pictureViewHolder));
		LogUtil.logDebug("dcc", "position="+position + ", bitmap=" + image);
		if(image != null) {
			pictureViewHolder.thumbnail.setImageBitmap(image);
			pictureViewHolder.thumbnail.setBackgroundDrawable(null);
		} else {
			pictureViewHolder.thumbnail.setImageBitmap(null);
			pictureViewHolder.thumbnail.setBackgroundResource(DrawableIds.friends_sends_pictures_no);
		}
		
		// A fresh callback and listener on each bind tie the tap to the current position, since
		// recycled views move between positions.
		DownloadFinishCallback finishCallback = new DownloadFinishCallback(this, position);
		pictureViewHolder.thumbnail.setOnClickListener(new PictureCheckListener(this, pictureViewHolder, position, finishCallback));
		
		return convertView;
	}
	
}
