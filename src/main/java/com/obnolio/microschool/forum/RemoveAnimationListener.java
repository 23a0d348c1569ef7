/*
 * Removes a selected contact once its removal animation ends. hasUnselectedContacts is true while
 * the animation runs and is reset at the end. The listener then refreshes both adapters and the
 * confirm button. When no selected contacts remain, it posts message 1 to the page handler after
 * 200 ms.
 */
package com.obnolio.microschool.forum;

import android.view.animation.Animation;

import com.obnolio.microschool.model.Contact;

class RemoveAnimationListener implements Animation.AnimationListener {
	final ReceiverSelectFragment page;

	private final int position;

	RemoveAnimationListener(ReceiverSelectFragment page, int position) {
		this.page = page;
		this.position = position;
	}

	public void onAnimationEnd(Animation animation) {
		// The position is read at animation end, so the list must not have shifted since the
		// animation began.
		Contact removeContact = page.selectedContacts.get(position);
		page.selectedContacts.remove(removeContact);
		page.unselectedAdapter.notifyDataSetChanged();
		page.contactAdapter.notifyDataSetChanged();

		page.hasUnselectedContacts = false;
		page.updateConfirmButton();
		if (page.selectedContacts.size() <= 0)
			page.handler10.sendEmptyMessageDelayed(1, 200L);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		page.hasUnselectedContacts = true;
	}
}
