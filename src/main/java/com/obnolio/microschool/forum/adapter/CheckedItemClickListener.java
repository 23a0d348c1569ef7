package com.obnolio.microschool.forum.adapter;

import android.view.View;

import com.obnolio.microschool.cache.BookCache;
import com.obnolio.microschool.cache.ChapterInfo;
import com.obnolio.microschool.cache.ImageCache;
import com.obnolio.microschool.cache.ImageItem;

/**
 * Click listener on an item in the checked-photo strip that undoes the selection. It removes its
 * strip view by the id tag, drops the photo from the image cache list and drops the chapter from
 * BookCache.
 */
class CheckedItemClickListener implements View.OnClickListener {
	private final ImageItem photo;
	
	CheckedItemClickListener(CheckedPhotoHandler handler, ImageItem photo) {
		this.handler = handler;
		this.photo = photo;
	}
	@Override
	public void onClick(View v) {
		View view = handler.adapter.checkedContainer.findViewWithTag(photo.getId() + "");
		if(view != null) {
			handler.adapter.checkedContainer.removeView(view);
		}
		ImageCache.getInstance().getImages().remove(photo);
		ChapterInfo chapterInfo = BookCache.getInstance().findChapter(photo.getId());
		if(chapterInfo != null) {
			// The downloaded flag is cleared before notifyDataSetChanged because the grid's check
			// boxes are drawn from that flag when rows rebind.
			chapterInfo.setDownloaded(false);
			BookCache.getInstance().getChapters().remove(chapterInfo);
		}
		handler.adapter.notifyDataSetChanged();
		handler.adapter.updateDoneButton(ImageCache.getInstance().getImages().size());
	}
	
	final CheckedPhotoHandler handler;
}
