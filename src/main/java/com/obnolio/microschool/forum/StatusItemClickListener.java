/*
 * Handles taps on a status grid item: it looks up the attachment by this listener's group index
 * and the tapped position, and shows the owner's popup with that attachment's url only when the
 * group is 1 and the fileType is 5.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.AdapterView;

class StatusItemClickListener implements AdapterView.OnItemClickListener {
	final MessageStateAdapter adapter;
	private final int groupIndex;
	
	StatusItemClickListener(MessageStateAdapter adapter, int groupIndex) {
		this.adapter = adapter;
		this.groupIndex = groupIndex;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos,
			long arg3) {
		short fileType = this.adapter.owner.groups.get(groupIndex).get(pos).fileType;
		String url = this.adapter.owner.groups.get(groupIndex).get(pos).url;
		// All other groups and types ignore the tap; e.g. a fileType 4 item in group 1 shows
		// nothing.
		if (groupIndex == 1 && fileType == 5) {
			this.adapter.owner.showStatusPopup(view, url, pos);
		}
	}
}
