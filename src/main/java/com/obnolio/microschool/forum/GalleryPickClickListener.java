/*
 * Opens the system picker for any image type with ACTION_GET_CONTENT and request code 200, but
 * only when external storage reports available; otherwise the storage tip shows as a short toast.
 * Unlike the camera path, no output URI is prepared.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.util.NetworkUtil;

class GalleryPickClickListener implements View.OnClickListener {
    final UserInfoFragment owner;

    GalleryPickClickListener(UserInfoFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if (!NetworkUtil.isSdCardAvailable()) {
            Toast.makeText(owner.engine.getContext(), owner.getString(StringResources.tip_sdcard_cannot_use), Toast.LENGTH_SHORT).show();
        } else {
            Intent getImage = new Intent();
            getImage.setType("image/*");
            getImage.setAction(Intent.ACTION_GET_CONTENT);
            owner.engine.startActivityForResult(getImage, 200);
        }
    }
}
