/*
 * Footer "more" button of the personal topic list. It first puts the footer into a loading state.
 * Online, it loads more topics when some are already loaded, or shows an empty tip and restores
 * the footer when none are. Offline, it requests topic ids if the total count is 0 and otherwise
 * appends a page.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.util.NetworkUtil;

class LoadMoreClickListener2 implements View.OnClickListener {
    final ForumPersonalPageScreen owner;

    LoadMoreClickListener2(ForumPersonalPageScreen screen) {
        owner = screen;
    }

    public void onClick(View v) {
        owner.footerView.setMoreTextContent(owner.getString(StringResources.text_loading));
        owner.footerView.setProgressBarVisible(0);
        if (NetworkUtil.isNetworkAvailable(owner.engine.getActivity())) {
            if (owner.topicManager.getTopics().size() > 0) {
                owner.loadPersonalTopics(false);
            } else {
                Toast.makeText(owner.engine.getActivity(), owner.getString(StringResources.forum_get_next_page_data_empty_tip), Toast.LENGTH_SHORT).show();
                owner.footerView.setMoreTextContent(owner.getString(StringResources.more));
                // 0 and 8 are View.VISIBLE and View.GONE: the spinner is hidden while the footer
                // itself stays shown.
                owner.footerView.setProgressBarVisible(8);
                owner.footerView.setSelfVisible(0);
                owner.listView.setFooterDividersEnabled(true);
            }
        } else if (owner.topicManager.getTotalCount() == 0) {
            owner.requestTopicIds(true);
        } else {
            owner.appendPage();
        }
    }
}
