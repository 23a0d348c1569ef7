/*
 * Opens the owning fragment's save popup when the photo is long-pressed.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class ImageLongClickListener2
  implements View.OnLongClickListener
{
  final PortraitBrowserFragment owner;

  ImageLongClickListener2(PortraitBrowserFragment paramPortraitBrowser)
  {
    this.owner = paramPortraitBrowser;
  }

  public boolean onLongClick(View paramView)
  {
    this.owner.showSavePopup();
    // Returning false reports the long press as not consumed.
    return false;
  }
}
