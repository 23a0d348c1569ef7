/*
 * Starts the system camera for a new avatar photo, but only when external storage is ready.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.util.NetworkUtil;

class CameraClickListener6 implements View.OnClickListener
{

	final UserInfoFragment2 screen;
	
	CameraClickListener6(UserInfoFragment2 screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onClick(View view) 
	{
		// Without usable storage there is no place for the photo file, so a toast is shown and
		// nothing is launched.
		if(!NetworkUtil.isSdCardReady())
        {
        	Toast.makeText(screen.engine.getContext(), screen.getString(StringResources.tip_sdcard_cannot_use), Toast.LENGTH_SHORT).show();
           return;
        }
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // newPhotoUri also sets the fragment's photoPath, which onActivityResult later copies to
        // engine.imagePath; both may be null if the directory cannot be made.
        screen.photoUri = screen.newPhotoUri();
        it.putExtra(MediaStore.EXTRA_OUTPUT, screen.photoUri);                    
         // Request code 100 is the value UserInfoFragment2.onActivityResult checks for camera
         // results.
         screen.engine.startActivityForResult(it, 100);
	}


}
