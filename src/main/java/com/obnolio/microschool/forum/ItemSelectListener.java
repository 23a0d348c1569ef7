/*
 * Handles taps on the receiver list laid out by ReceiverListAdapter. Row 0 switches to mode 1 and
 * row 1 does nothing. Each later row maps to a class or group, and a tap toggles its check box,
 * its selected flag and a chip in the page's group container. Chips are tagged with the list
 * position so an untap can find them again, and each chip removes itself when clicked.
 */
package com.obnolio.microschool.forum;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.model.ContactGroup;

class ItemSelectListener implements AdapterView.OnItemClickListener {
	final ReceiverSelectFragment page;

	ItemSelectListener(ReceiverSelectFragment page) {
		this.page = page;
	}

	public void onItemClick(AdapterView<?> parent, View rawView, int position,
			long id) {

		// getViewTypeCount returns 3, so firstItem is 2, the number of header rows before the
		// classes. For example, with 4 classes position 5 is classes[3] and position 6 is
		// groups[0].
		int firstItem = page.groupListAdapter.getViewTypeCount() - 1;
		if (position == 0) {
			page.switchMode(1);
		} else if (position != 1) {
			ContactGroup group = null;
			if (position < firstItem + page.contactManager.getClasses().size()) {
				group = page.contactManager.getClasses().get(position
						- firstItem);
			} else {
				int groupPosition = position - firstItem
						- page.contactManager.getClasses().size();
				group = page.contactManager.getGroups().get(groupPosition);
			}

			CheckBox checkBox = (CheckBox) rawView
					.findViewById(ViewIds.is_select);
			if (checkBox.isChecked()) {
				checkBox.setChecked(false);
				group.setSelected(false);
				String tag = new StringBuilder(String.valueOf(position))
						.toString();
				// Finds the chip by the same position tag that was set when it was added.
				View view = page.groupContainer.findViewWithTag(tag);
				page.groupContainer.removeView(view);
			} else {
				checkBox.setChecked(true);
				group.setSelected(true);
				LayoutInflater layoutInflater = LayoutInflater
						.from(page.context);
				final View checkedItem = layoutInflater.inflate(
						LayoutIds.reciver_checked_group_item, null);
				checkedItem.setTag(new StringBuilder(String.valueOf(position))
						.toString());

				TextView name = (TextView) checkedItem
						.findViewById(ViewIds.checked_group_item_tv);
				name.setText(group != null ? group.name : "");
				page.groupContainer.addView(checkedItem);
				checkedItem.setOnClickListener(new CheckedItemRemoveListener(
						this, group, checkedItem));
			}
		}
	}
}
