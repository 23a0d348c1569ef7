/*
 * Handles the gallery choice of the upload popup: with external storage available it closes the
 * popup and starts a GET_CONTENT picker for any image type with request code 200, which tells its
 * result apart from the camera's 100; otherwise it only shows a storage toast.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.util.NetworkUtil;

class GalleryClickListener implements View.OnClickListener {
    final ForumPersonalPageScreen owner;

    GalleryClickListener(ForumPersonalPageScreen screen) {
        owner = screen;
    }

    public void onClick(View v) {
        if (NetworkUtil.isSdCardAvailable()) {
            owner.dismissUploadPopup();
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            owner.engine.startActivityForResult(intent, 200);
        } else {
            Toast.makeText(owner.engine.getActivity(), owner.getString(StringResources.tip_sdcard_cannot_use), Toast.LENGTH_SHORT).show();
        }
    }
}
