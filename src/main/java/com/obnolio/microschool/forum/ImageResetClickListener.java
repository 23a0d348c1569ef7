/*
 * Left-button action while a picture is shown: it recycles the loaded bitmap, hides the photo view
 * and rebinds the button to ReturnClickListener, so the next press calls engine.goBack().
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ImageResetClickListener implements View.OnClickListener {
        final DetailHandler owner;

        ImageResetClickListener(DetailHandler handler) {
            owner = handler;
        }

        @Override
        public void onClick(View v) {
            if (owner.owner.currentBitmap != null) {
                owner.owner.currentBitmap.recycle();
            }
            owner.owner.photoView.setVisibility(View.GONE);
            owner.owner.topBar.getLeftBtn().setOnClickListener(new ReturnClickListener(owner.owner));
        }
    }
