/*
 * Handles the camera choice of the upload popup. With external storage available it closes the
 * popup, stores a fresh output URI in owner.photoUri and starts an image-capture activity with
 * request code 100; otherwise it only shows a storage toast.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.util.NetworkUtil;

class CameraClickListener implements View.OnClickListener {
    final ForumPersonalPageScreen owner;

    CameraClickListener(ForumPersonalPageScreen screen) {
        owner = screen;
    }

    public void onClick(View v) {
        if (NetworkUtil.isSdCardAvailable()) {
            owner.dismissUploadPopup();
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            owner.photoUri = owner.getCameraPhotoUri();
            // "output" is the MediaStore.EXTRA_OUTPUT key, so the camera writes the full photo to
            // this URI.
            intent.putExtra("output", owner.photoUri);
            owner.engine.startActivityForResult(intent, 100);
        } else {
            Toast.makeText(owner.engine.getActivity(), owner.getString(StringResources.tip_sdcard_cannot_use), Toast.LENGTH_SHORT).show();
        }
    }
}
