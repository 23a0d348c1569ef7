/*
 * Positive-button handler of the flower dialog. It builds a type 8 message with content flower,
 * the current time and the current user as sender, and passes it to the screen's sendMessage with
 * a null second argument.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

import com.obnolio.microschool.message.Message2;
import com.obnolio.microschool.model.UserManager;

import java.util.Date;

class SendFlowerConfirmListener implements DialogInterface.OnClickListener {
	final FlowerClickListener clickListener;

	SendFlowerConfirmListener(FlowerClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Message2 msg = new Message2();
		msg.content = "flower";
		msg.sendTime = new Date(System.currentTimeMillis());
		msg.messageType = 8;
		msg.senderId = UserManager.getInstance().getCurrentUser()
				.getUserId();
		clickListener.adapter.screen.sendMessage(msg, null);
	}
}
