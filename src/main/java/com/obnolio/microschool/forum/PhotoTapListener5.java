/*
 * Handles a tap anywhere on the photo by calling goBack on the owning fragment's engine; the tap
 * coordinates are ignored.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.widget.photoview.OnPhotoTapListener;

class PhotoTapListener5
  implements OnPhotoTapListener
{
  final PortraitBrowserFragment owner;

  PhotoTapListener5(PortraitBrowserFragment paramPortraitBrowser)
  {
    this.owner = paramPortraitBrowser;
  }

  public void onPhotoTap(View paramView, float paramFloat1, float paramFloat2)
  {
    this.owner.engine.goBack();
  }
}
