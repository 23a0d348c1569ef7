/*
 * Keeps the browser's shared current index, title counter and indicator dots in step with
 * whichever page the pager selects.
 */
package com.obnolio.microschool.forum;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.obnolio.microschool.DrawableIds;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final PublishImageBrowseScreen screen;

    PageChangeListener(PublishImageBrowseScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        screen.currentIndex = position;
        // The counter is 1-based: position 0 of 3 photos reads "1 / 3".
        screen.topBar.getTilte().setText(
                new StringBuilder(String.valueOf(screen.currentIndex + 1)).append(" / ").append(screen.photoStore.getCount()).toString());

        // Dots exist only when there were at least two photos. All dots are reset before the
        // selected one is highlighted.
        if (screen.dotViews.size() > 1) {
            for (int i = 0; i < screen.dotViews.size(); i++) {
                ((ImageView) screen.dotViews.get(i)).setBackgroundResource(DrawableIds.page_indicator);
            }

            ((ImageView) screen.dotViews.get(position)).setBackgroundResource(DrawableIds.page_indicator_focused);
        }
    }

}
