/*
 * Handler that, for code 0, loads the image at the path in the addr bundle entry and shows it in
 * the photo view. It also points the top bar's left button at closing the image and clears the
 * progress indicator.
 */
package com.obnolio.microschool.forum;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obnolio.microschool.util.BitmapUtils;

class QrImageHandler extends Handler {
	final MessageListScreen screen;

	QrImageHandler(MessageListScreen screen) {
		this.screen = screen;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				String imageAddr = (String) msg.getData().get("addr");
				// The smaller screen side is passed as the size argument; for example, 720 for a
				// 720x1280 screen in either orientation.
				screen.previewBitmap = BitmapUtils.loadBitmap(imageAddr, Math.min(
						screen.screenWidth, screen.screenHeight));

				screen.photoView.setImageBitmap(screen.previewBitmap);
				screen.photoView.setVisibility(View.VISIBLE);
				screen.topBar.getLeftBtn()
						.setOnClickListener(new CloseImageClickListener(this));
				screen.dismissProgress();
				break;
		}
	}
}
