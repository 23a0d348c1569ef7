/*
 * Starts the system camera for the profile fragment, but only when external storage reports
 * available; otherwise a short toast shows the storage tip. The photo URI is kept on the owner so
 * it is still known after the call returns.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.util.NetworkUtil;

class CameraCaptureClickListener implements View.OnClickListener {
    final UserInfoFragment owner;

    CameraCaptureClickListener(UserInfoFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if (!NetworkUtil.isSdCardAvailable()) {
            Toast.makeText(owner.engine.getContext(), owner.getString(StringResources.tip_sdcard_cannot_use), Toast.LENGTH_SHORT).show();
        } else {
            Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Created and stored before launch, because the camera result for request code 100
            // comes back later, outside this listener.
            owner.photoUri = owner.createPhotoUri();
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, owner.photoUri);
            owner.engine.startActivityForResult(getImageByCamera, 100);
        }
    }
}
