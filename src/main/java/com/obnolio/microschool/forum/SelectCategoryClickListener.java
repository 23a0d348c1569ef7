/*
 * Copies the repository's forum list into ForumManager and picks the current forum before opening
 * screen 82: -1 when there is more than one forum, otherwise the only forum's id.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.data.ForumInfo;
import com.obnolio.microschool.data.ForumManager;
import com.obnolio.microschool.data.ForumRepository;

class SelectCategoryClickListener implements View.OnClickListener {
    final ForumPersonalPageScreen owner;

    SelectCategoryClickListener(ForumPersonalPageScreen screen) {
        owner = screen;
    }

    public void onClick(View view) {
        ForumManager.getInstance().setForums(ForumRepository.getInstance().getForums());
        if (ForumManager.getInstance().getForums().size() > 1) {
            ForumManager.getInstance().setCurrentForumId(-1L);
        } else {
            ForumManager.getInstance().setCurrentForumId(((ForumInfo) ForumRepository.getInstance().getForums().get(0)).getForumId());
        }
        owner.engine.navigateTo(82);
    }
}
