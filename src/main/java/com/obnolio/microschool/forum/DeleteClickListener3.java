/*
 * Deletes the photo shown in the browser. It drops that photo's indicator dot, jumps to the last
 * remaining page, refreshes the dots, the title and the pages, and leaves the browser once the
 * store is empty.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.ImageView;

import com.obnolio.microschool.DrawableIds;

class DeleteClickListener3 implements View.OnClickListener {

    final PublishImageBrowseScreen screen;

    DeleteClickListener3(PublishImageBrowseScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when the store reports no photos.
        if (screen.photoStore.getCount() > 0) {
            if (screen.dotViews.size() >= 1) {
                screen.dotViews.remove(screen.currentIndex);
                screen.dotGroup.removeViewAt(screen.currentIndex);
            }

            screen.photoList.remove(screen.currentIndex);
            // The selection moves to the last page: an adapter count of 3 gives index 2, and a
            // count of 0 gives −1, which is why the pager is only moved when the index is not
            // negative.
            screen.currentIndex = screen.adapter.getCount() - 1;

            if (screen.currentIndex >= 0) {
                screen.pager.setCurrentItem(screen.currentIndex);
            }

            if (screen.dotViews.size() > 1) {
                for (int i = 0; i < screen.dotViews.size(); i++) {
                    ((ImageView) screen.dotViews.get(i)).setBackgroundResource(DrawableIds.page_indicator);
                }

                ((ImageView) screen.dotViews.get(screen.currentIndex)).setBackgroundResource(DrawableIds.page_indicator_focused);
            } else if (screen.dotViews.size() == 1) {
                ((ImageView) screen.dotViews.get(0)).setVisibility(View.GONE);
            }

            // The adapter reports every page as POSITION_NONE, so this rebuilds all pages,
            // dropping the deleted one.
            screen.adapter.notifyDataSetChanged();
            screen.topBar.getTilte().setText(
                    screen.currentIndex + 1 + " / " + screen.photoStore.getCount());
            // Once the last photo is removed, the browser is left.
            if (screen.photoStore.getCount() == 0) {
                screen.disconnect();
            }
        }
    }

}
