/*
 * Undoes one pick when its strip thumbnail is tapped. The strip child is found again by its id tag
 * instead of being taken from the clicked view. The image then leaves ImageCache's list, and its
 * matching chapter is marked not downloaded and removed from BookCache's chapters. Finally the
 * grid adapter and the confirm count are refreshed from the new state.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.cache.BookCache;
import com.obnolio.microschool.cache.ChapterInfo;
import com.obnolio.microschool.cache.ImageCache;
import com.obnolio.microschool.cache.ImageItem;

class SelectedPhotoRemoveListener implements View.OnClickListener {
	final PhotoSelectFragment fragment;
	private final ImageItem photo;

	SelectedPhotoRemoveListener(PhotoSelectFragment fragment, ImageItem photo){
		this.fragment = fragment;
		this.photo = photo;
	}

	public void onClick(View selectedImage) {
		// remove a selected photo
		View container = fragment.selectedContainer.findViewWithTag(photo.getId()+"");
		if(container != null) {
			fragment.selectedContainer.removeView(container);
		}

		ImageCache.getInstance().getImages().remove(photo);
		ChapterInfo chapter = BookCache.getInstance().findChapter(photo.getId());
		if(chapter != null) {
			chapter.setDownloaded(false);
			BookCache.getInstance().getChapters().remove(chapter);
		}
		 fragment.adapter.notifyDataSetChanged();
		fragment.updateConfirmText(ImageCache.getInstance().getImages().size());
	}
}
