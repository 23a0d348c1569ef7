/*
 * Switches the bottom tab bar between its four tabs when either a tab's button or its image is
 * tapped. Taps are ignored while needRefresh on the BottomTabFragment is false, and tapping the
 * already selected tab does nothing. Otherwise it clears needRefresh, highlights the new icon,
 * resets only the previously selected icon, stores selectedTab and opens the tab's page or screen.
 * updateTabColors then runs with the stored index, also when the view matched no tab.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.ViewIds;

// Tabs: 0 message, 1 contact, 2 class, 3 config
public class TabClickListener implements View.OnClickListener {
	final BottomTabFragment mainFragment;

	public TabClickListener(BottomTabFragment mainFragment) {
		this.mainFragment = mainFragment;
	}

	@Override
	public void onClick(View v) {
		// needRefresh is a gate shared with BottomTabFragment. Every switch below sets it false,
		// and nothing in this class sets it true, so taps are dropped until other code does.
		if(!this.mainFragment.needRefresh){
			return;
		}
		if (v.getId() == ViewIds.tab_message_btn
				|| v.getId() == ViewIds.img_message) {

			// Returning here also skips updateTabColors at the end.
			if (this.mainFragment.selectedTab == 0) {
				return;
			}
			this.mainFragment.needRefresh = false;
			this.mainFragment.messageIcon.setImageResource(DrawableIds.tab_message_highlight);
			if (this.mainFragment.selectedTab == 1) {
				this.mainFragment.contactIcon
						.setImageResource(DrawableIds.tab_contact_normal);
			} else if (this.mainFragment.selectedTab == 2) {
				this.mainFragment.classIcon
						.setImageResource(DrawableIds.tab_class_normal);
			} else if (this.mainFragment.selectedTab == 3) {
				this.mainFragment.configIcon
						.setImageResource(DrawableIds.tab_config_normal);
			}
			
			this.mainFragment.selectedTab = 0;
			// The message and contact tabs open pages 2 and 3 with openPage, while the class and
			// config tabs use openScreen with 66 and 11.
			this.mainFragment.engine.openPage(2, false);
		}
		if (v.getId() == ViewIds.tab_contact_btn
				|| v.getId() == ViewIds.img_contact) {
			if (this.mainFragment.selectedTab == 1) {
				return;
			}
			this.mainFragment.needRefresh = false;
			this.mainFragment.contactIcon
					.setImageResource(DrawableIds.tab_contact_highlight);
			if (this.mainFragment.selectedTab == 0) {
				this.mainFragment.messageIcon
						.setImageResource(DrawableIds.tab_message_normal);
			} else if (this.mainFragment.selectedTab == 2) {
				this.mainFragment.classIcon
						.setImageResource(DrawableIds.tab_class_normal);
			} else if (this.mainFragment.selectedTab == 3) {
				this.mainFragment.configIcon
						.setImageResource(DrawableIds.tab_config_normal);
			}
			
			this.mainFragment.selectedTab = 1;
			this.mainFragment.engine.openPage(3, false);
		}
		if (v.getId() == ViewIds.tab_class_btn
				|| v.getId() == ViewIds.img_class) {
			if (this.mainFragment.selectedTab == 2) {
				return;
			}
			this.mainFragment.needRefresh = false;
			this.mainFragment.classIcon
					.setImageResource(DrawableIds.tab_class_highlight);
			if (this.mainFragment.selectedTab == 0) {
				this.mainFragment.messageIcon
						.setImageResource(DrawableIds.tab_message_normal);
			} else if (this.mainFragment.selectedTab == 1) {
				this.mainFragment.contactIcon
						.setImageResource(DrawableIds.tab_contact_normal);
			} else if (this.mainFragment.selectedTab == 3) {
				this.mainFragment.configIcon
						.setImageResource(DrawableIds.tab_config_normal);
			}
			
			this.mainFragment.selectedTab = 2;
			// Only the class tab prepares the fragment's image cache, and it does so before screen
			// 66 opens.
			this.mainFragment.initImageCache();
			this.mainFragment.engine.openScreen(66);
		}
		if (v.getId() == ViewIds.tab_config_btn
				|| v.getId() == ViewIds.img_config) {
			if (this.mainFragment.selectedTab == 3) {
				return;
			}
			this.mainFragment.needRefresh = false;
			this.mainFragment.configIcon
					.setImageResource(DrawableIds.tab_config_highlight);
			if (this.mainFragment.selectedTab == 0) {
				this.mainFragment.messageIcon
						.setImageResource(DrawableIds.tab_message_normal);
			} else if (this.mainFragment.selectedTab == 1) {
				this.mainFragment.contactIcon
						.setImageResource(DrawableIds.tab_contact_normal);
			} else if (this.mainFragment.selectedTab == 2) {
				this.mainFragment.classIcon
						.setImageResource(DrawableIds.tab_class_normal);
			}
			
			this.mainFragment.selectedTab = 3;
			this.mainFragment.engine.openScreen(11);
		}
		// Reached after a switch or when the view matched no tab id; e.g. switching from tab 1 to
		// tab 3 passes 3.
		this.mainFragment.updateTabColors(this.mainFragment.selectedTab);
	}

}
