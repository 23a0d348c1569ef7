/*
 * Handler used by FavoriteDetailFragment. Message what 1 redraws the list. What 2 loads the image
 * file named by the "addr" extra and shows it in the photo view. It then rebinds the top bar's
 * left button to ImageResetClickListener, so back closes the picture first. Other what values are
 * ignored.
 */
package com.obnolio.microschool.forum;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obnolio.microschool.util.BitmapUtils;

class DetailHandler extends Handler {
        final FavoriteDetailFragment owner;

        DetailHandler(FavoriteDetailFragment fragment) {
            // The no-argument Handler constructor binds to the Looper of the thread that builds
            // the fragment.
            super();
            owner = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                owner.adapter.notifyDataSetChanged();
            } else if (msg.what == 2) {
                String fileName = (String) msg.getData().get("addr");
                // Decodes at most the shorter screen edge; for example, a 1080x1920 screen passes
                // 1080.
                owner.currentBitmap = BitmapUtils.loadBitmap(fileName,
                        Math.min(owner.screenWidth, owner.screenHeight));
                owner.photoView.setImageBitmap(owner.currentBitmap);
                owner.photoView.setVisibility(View.VISIBLE);
                owner.topBar.getLeftBtn().setOnClickListener(new ImageResetClickListener(this));
                owner.dismissProgress();
            }

        }

}
