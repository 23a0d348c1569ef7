/*
 * Gives the browser pager one zoomable page per photo, decoded from the bytes held in
 * PhotoItemHolder. The page count comes from the screen's photo store. Each page is a view that
 * this adapter adds to the pager container and removes from it.
 */
package com.obnolio.microschool.forum;

import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.data.PhotoItemHolder;
import com.obnolio.microschool.widget.photoview.PhotoView;

class ImagePagerAdapter2 extends PagerAdapter {

    final PublishImageBrowseScreen screen;

    ImagePagerAdapter2(PublishImageBrowseScreen screen) {
        this.screen = screen;
    }

    @Override
    public int getCount() {
        return screen.photoStore.getCount();
    }

    @Override
    public int getItemPosition(Object object) {
        // Marking every page as gone makes notifyDataSetChanged recreate all pages, which the
        // delete handler depends on.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the page view itself.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // Positions at or beyond the holder's image array length get no view, and null is returned
        // for them.
        if (position < PhotoItemHolder.getInstance().getImageArray().length) {
            view = screen.inflater.inflate(LayoutIds.forum_image_paper, null);
            PhotoView photoView = (PhotoView) view
                    .findViewById(ViewIds.image_iv);
            photoView.setOnPhotoTapListener(new PhotoTapListener3(this));

            final ProgressBar progressBar = (ProgressBar) view
                    .findViewById(ViewIds.progressBar);
            // The bytes are already in memory and are decoded right here, so the progress bar is
            // hidden at once.
            progressBar.setVisibility(View.GONE);
            byte[] bytes = PhotoItemHolder.getInstance().getPhotos().get(position).getBytes();
            photoView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
          
            ((ViewPager) container).addView(view);
        }
        return view;
    }

}
