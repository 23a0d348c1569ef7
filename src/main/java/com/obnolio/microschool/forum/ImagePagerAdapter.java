/*
 * Supplies the image browser's pages. For each position it inflates a page, attaches the
 * close-on-tap listener and starts loading that image into a PhotoView. It reads the inflater and
 * the image list directly from the fragment, so both must be set before the pager asks for pages.
 */
package com.obnolio.microschool.forum;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.util.image.ImageLoader2;
import com.obnolio.microschool.widget.photoview.PhotoView;

/**
 * One zoomable page per topic image, loaded from the full-size URL.
 */
class ImagePagerAdapter extends PagerAdapter {

	final ImageBrowseFragment screen;

	ImagePagerAdapter(ImageBrowseFragment screen) {
		this.screen = screen;
	}

	@Override
	public int getCount() {
		return screen.images == null ? 0 : screen.images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view itself is the key object returned by instantiateItem, so an identity
		// comparison is enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes a page the pager no longer keeps, matching the addView in instantiateItem.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = screen.inflater.inflate(LayoutIds.forum_image_paper, container, false);
		// The progress bar is hidden at once; the loader's default drawable shows while the image
		// arrives.
		view.findViewById(ViewIds.progressBar).setVisibility(View.GONE);
		PhotoView photoView = (PhotoView) view.findViewById(ViewIds.image_iv);
		photoView.setOnPhotoTapListener(new ImageBrowseTapListener(screen));
		new ImageLoader2(container.getContext()).load(NetworkUtil.getImageUrl(false, screen.images.get(position).imageUrl),
				photoView, 0, 0, DrawableIds.image_default);
		// The page must be added to the container before it is returned, or the pager has nothing
		// to show at this position.
		container.addView(view);
		return view;
	}
}
