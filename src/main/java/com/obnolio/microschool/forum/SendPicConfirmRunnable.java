/*
 * Runnable that shows a yes/no dialog asking whether to send the picture at picPath. Yes passes
 * the screen and path to DialogUrlClickListener; no only closes the dialog. Because it builds a
 * dialog, it has to run on the UI thread.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.util.LogUtil;

class SendPicConfirmRunnable implements Runnable {
	final MessageListScreen screen;

	private final String picPath;

	SendPicConfirmRunnable(MessageListScreen screen, String picPath) {
		this.screen = screen;
		this.picPath = picPath;
	}

	@Override
	public void run() {
		LogUtil.logDebug("JXT", "MessgeListScreen prepareSendPic");
		new AlertDialog.Builder(screen.context).setMessage(
				StringResources.send_pic_confirm).setPositiveButton(
						StringResources.yes,
				new DialogUrlClickListener(
						screen, picPath)).setNegativeButton(
				StringResources.no, null).show();
	}
}
