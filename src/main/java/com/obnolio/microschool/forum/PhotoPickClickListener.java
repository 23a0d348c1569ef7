/*
 * Opens a system picker for any image type so the user can choose an avatar from stored pictures,
 * once external storage is ready.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.util.NetworkUtil;

class PhotoPickClickListener implements View.OnClickListener 
{

	final UserInfoFragment2 screen;
	PhotoPickClickListener(UserInfoFragment2 screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onClick(View view) 
	{
		// Same storage check as the camera button, with the same toast on failure.
		if(!NetworkUtil.isSdCardReady())
        {
        	Toast.makeText(screen.engine.getContext(), screen.getString(StringResources.tip_sdcard_cannot_use), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();                    
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 200 is matched in UserInfoFragment2.onActivityResult, which turns the
        // returned Uri into a path with engine.getPathFromUri.
        screen.engine.startActivityForResult(intent, 200);
        
	}

}
